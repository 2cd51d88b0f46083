/*
 * Backs the speech settings screen. setview loads saved speed, pitch and the "before" and "after"
 * texts from PreferencesValue into the widgets, then attaches listeners that write every change
 * straight back. The speaker buttons play a text through a TextToSpeech engine created in setview
 * and shut down in onDestroy. Test reads the language, speed and pitch from preferences on every
 * playback, so changes take effect at once. A banner ad is shown, and an interstitial is created
 * in setview, loaded in onResume and again after each dismissal, and shown only when already
 * loaded.
 */
package com.elrinix.speakingnotification;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.elrinix.speakingnotification.utils.PreferencesValue;

import java.util.Locale;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class ActivitySetting extends AppCompatActivity implements TextToSpeech.OnInitListener{


	private DiscreteSeekBar sb_speed, sb_pitch;
	/**
	 * These hold the stored seek bar values as raw ints; Test divides them by 10 before handing
	 * them to the speech engine.
	 */
	private int mspeech_speed,mspeech_pitch;
	private EditText txt_before_min,txt_after_min;
	private ImageView speak_before,speak_after;
	AudioManager audioManager;
	TextToSpeech textToSpeech;
	private RelativeLayout app_layout,language_layout;
	private InterstitialAd interstitialAd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBarGradiant(ActivitySetting.this);
		setContentView(R.layout.activity_setting);
		setview();
	}

	@Override
	protected void onResume() {
		// onResume always follows onCreate, so the interstitial built in setview exists by the
		// time it is loaded here.
		loadFBInterstitial();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Releases the speech engine bound in setview.
		textToSpeech.shutdown();
		super.onDestroy();
	}
	
	private void setview(){
		
		initFBInterstitial(ActivitySetting.this);

		AdView adView = new AdView(ActivitySetting.this, "BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
		LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container001);
		adContainer.addView(adView);
		adView.loadAd();
		
		adView.setAdListener(new AdListener() {
			@Override
			public void onError(Ad ad, AdError adError) {
			}

			@Override
			public void onAdLoaded(Ad ad) {
			}

			@Override
			public void onAdClicked(Ad ad) {

			}

			@Override
			public void onLoggingImpression(Ad ad) {
			}

		});

		mspeech_speed= PreferencesValue.getSelectInt("SPEACH_SPEED", ActivitySetting.this);
		mspeech_pitch= PreferencesValue.getSelectInt("SPEACH_PITCH", ActivitySetting.this);

		app_layout=(RelativeLayout)findViewById(R.id.app_layout);
		language_layout=(RelativeLayout)findViewById(R.id.language_layout);

		sb_speed = (DiscreteSeekBar)findViewById(R.id.sb_speed);
		sb_pitch = (DiscreteSeekBar)findViewById(R.id.sb_pitch);

		txt_before_min=(EditText)findViewById(R.id.txt_before_min);
		txt_after_min=(EditText)findViewById(R.id.txt_after_min);
		speak_before=(ImageView)findViewById(R.id.speak_before);
		speak_after=(ImageView)findViewById(R.id.speak_after);

		audioManager=(AudioManager)getSystemService(AUDIO_SERVICE);
		// Sets the ring stream volume to 10 with no UI flags, every time the screen is built.
		audioManager.setStreamVolume(AudioManager.STREAM_RING, 10, 0);
		// The engine starts up asynchronously and reports to this class's onInit.
		textToSpeech=new TextToSpeech(this, this);
		// The saved values are applied before the progress listeners are attached further down, so
		// restoring them writes nothing back to preferences.
		sb_speed.setProgress(mspeech_speed);
		sb_pitch.setProgress(mspeech_pitch);
		speak_before.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Test(txt_before_min.getText().toString());
			}
		});
		speak_after.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Test(txt_after_min.getText().toString());
			}
		});
		String after=PreferencesValue.getSelectItemName("AFTER_TEXT", getApplicationContext());
		String before=PreferencesValue.getSelectItemName("BEFORE_TEXT", getApplicationContext());


		// An empty or missing saved text falls back to a default. The default is not saved,
		// because the text watchers are attached only after these setText calls; it is stored only
		// once the user edits the field.
		if (before != null && before.length()> 0) {
			txt_before_min.setText(before);
		} else {
			txt_before_min.setText("Notification.");
		}

		if (after.length()>0) {
			txt_after_min.setText(after);
		} else {
			txt_after_min.setText("Thank you.");
		}

		// Puts the cursor at the end of each restored text.
		txt_before_min.setSelection(txt_before_min.length());
		txt_after_min.setSelection(txt_after_min.length());

		txt_before_min.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}
			public void afterTextChanged(Editable s)
			{
				// Every keystroke saves the whole current text.
				PreferencesValue.setSelectItemName("BEFORE_TEXT",s.toString(), getApplicationContext());
			}
		});

		txt_after_min.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}
			public void afterTextChanged(Editable s)
			{
				PreferencesValue.setSelectItemName("AFTER_TEXT",s.toString(), getApplicationContext());
			}
		});

		sb_speed.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
			@Override
			public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int i, boolean b) {
				// Each step of the bar is saved as it moves, not only when the touch ends.
				PreferencesValue.setSelectInt("SPEACH_SPEED", i,ActivitySetting.this);
			}

			@Override
			public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {

			}

			@Override
			public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {

			}
		});

		sb_pitch.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
			@Override
			public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int i, boolean b) {
				PreferencesValue.setSelectInt("SPEACH_PITCH", i,ActivitySetting.this);
			}

			@Override
			public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {

			}

			@Override
			public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {

			}
		});
		app_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows the interstitial only if one has finished loading, then opens the app
				// screen either way.
				showFBInterstitial();
				startActivity(new Intent(ActivitySetting.this,ActivityApp.class));
			}
		});
		language_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ActivitySetting.this,ActivityLanguage.class));
			}
		});

	}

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

	/**
	 * Nothing is done on startup status; Test calls the engine regardless.
	 */
	@Override
	public void onInit(int status) {

	}
	
    private void initFBInterstitial(final Context context) {
        interstitialAd = new InterstitialAd(ActivitySetting.this, "INTERSTITIAL_PLACEMENT_ID");

        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Loads a fresh ad after each dismissal so the next showFBInterstitial has one
                // ready.
                loadFBInterstitial();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
			public void onLoggingImpression(Ad ad) {
            }
        });
    }

    private void loadFBInterstitial() {
        if(interstitialAd != null) {
            interstitialAd.loadAd();
        }
    }

    public void showFBInterstitial() {
        // The show is skipped while no ad has loaded, so callers never wait for one.
        if(interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }
    
    /**
     * Matches the language name stored under "LANGUAGE" against six fixed names and picks the
     * Locale for it; any other name falls back to Locale.US.
     */
    private void Test(String text) {
		String language= PreferencesValue.getSelectItemName("LANGUAGE", getApplicationContext());
		if (language.equals("English(US)")) {
			textToSpeech.setLanguage(Locale.US);
		} else if (language.equals("English(UK)")) {
			textToSpeech.setLanguage(Locale.UK);
		} else if (language.equals("French")){
			textToSpeech.setLanguage(Locale.FRANCE);
		} else if (language.equals("German")){
			textToSpeech.setLanguage(Locale.GERMANY);
		} else if (language.equals("Japanese")){
			textToSpeech.setLanguage(Locale.JAPAN);
		} else if (language.equals("Chinese")){
			textToSpeech.setLanguage(Locale.CHINA);
		} else {
			textToSpeech.setLanguage(Locale.US);
		}
		// A stored value of 10 gives a rate of 1.0, the engine's normal speed; 15 gives 1.5, and
		// pitch is scaled the same way.
		textToSpeech.setSpeechRate(PreferencesValue.getSelectInt("SPEACH_SPEED", getApplicationContext())/10.0f);
		textToSpeech.setPitch(PreferencesValue.getSelectInt("SPEACH_PITCH",getApplicationContext())/10.0f);

		// QUEUE_FLUSH drops whatever is still being spoken, so pressing a speaker again restarts
		// playback with the new text.
		textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed already begins closing the activity; BackScreen then shows a loaded
		// interstitial and calls finish.
		super.onBackPressed();
		BackPressedAd();
	}

	private void BackPressedAd() {
		BackScreen();
	}
	
	protected void BackScreen() {
		showFBInterstitial();
		finish();
	}
}
