/*
 * A TextView whose three constructors each call init, so views inflated from XML and views created
 * in code both get the Poppins-SemiBold asset font with a bold style.
 */
package com.elrinix.speakingnotification.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class PoppinsBoldTextView extends TextView {
    public PoppinsBoldTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public PoppinsBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PoppinsBoldTextView(Context context) {
        super(context);
        init();
    }

    public void init() {
        // Each new instance loads the font file from assets again. Because the bold style is
        // requested explicitly, Android may synthesize extra boldness if the typeface lacks it.
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "Poppins-SemiBold.ttf"), Typeface.BOLD);
    }
}
