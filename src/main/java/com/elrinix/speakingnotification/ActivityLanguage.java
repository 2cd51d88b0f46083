/*
 * Shows a screen listing speech languages. onCreate first tints the system bars and paints the
 * window background through setStatusBarGradiant. It then inflates the layout, sets up the toolbar
 * with its own title TextView, and fills the list from the listlang string array through
 * DataAdapter. The toolbar and list setup must come after setContentView, because both look up
 * views in the inflated layout.
 */
package com.elrinix.speakingnotification;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrinix.speakingnotification.adapter.DataAdapter;

public class ActivityLanguage extends AppCompatActivity{

	ActionBar actionBar;
	ListView lv_language_accent;
	Toolbar toolbar;
	private TextView txt_actionTitle;
	private RelativeLayout app_layout,language_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBarGradiant(ActivityLanguage.this);
		setContentView(R.layout.activity_language);
		setupActionbar();
		setview();
		
	}
	
	private void setview(){
		lv_language_accent=(ListView)findViewById(R.id.lv_language_accent);
		// The rows come from the listlang string array in resources, and DataAdapter decides how
		// each row is drawn and what choosing it does.
		lv_language_accent.setAdapter(new DataAdapter(ActivityLanguage.this,getResources().getStringArray(R.array.listlang)));

	}
	
	/**
	 * Does anything only on API 21 or newer. It asks the window to draw the system bar
	 * backgrounds, makes the status and navigation bars transparent, and sets gradient_bar as the
	 * window background so it shows behind them. It is static so it takes any Activity.
	 */
	@TargetApi(21)
    public static void setStatusBarGradiant(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            Drawable background = activity.getResources().getDrawable(R.drawable.gradient_bar);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(R.color.transparent));
            window.setNavigationBarColor(activity.getResources().getColor(R.color.transparent));
            window.setBackgroundDrawable(background);
        }
    }
	
	private void setupActionbar(){
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
		txt_actionTitle = (TextView) findViewById(R.id.toolbar_title);
		// The title is shown in the toolbar's own TextView, so the action bar's built-in title is
		// switched off below to keep it from appearing twice.
		txt_actionTitle.setText("Speech Language");
		setSupportActionBar(toolbar);

		// getSupportActionBar wraps the toolbar only after setSupportActionBar, so these two calls
		// must stay in this order.
		actionBar= getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
	}
}
