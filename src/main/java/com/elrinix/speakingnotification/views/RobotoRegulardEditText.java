/*
 * An EditText whose three constructors each call init, so views inflated from XML and views
 * created in code both get the Roboto-Regular asset font with a bold style.
 */
package com.elrinix.speakingnotification.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

public class RobotoRegulardEditText extends EditText {
    public RobotoRegulardEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public RobotoRegulardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RobotoRegulardEditText(Context context) {
        super(context);
        init();
    }

    public void init() {
        // The typeface is a regular font, but the bold style is requested, so Android may
        // synthesize bold on top of it. Each instance reloads the asset.
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "Roboto-Regular.ttf"), Typeface.BOLD);
    }


}
