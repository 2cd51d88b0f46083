/*
 * Covers the settings screen as the launcher opens it: its seek bars, phrase fields, banner and
 * ring volume, and the speech it produces. Values are stored through PreferencesValue before a
 * launch to check that they are restored. Values changed on screen are read back from
 * PreferencesValue and from a second launch to check that each change is stored at once.
 */
package com.elrinix.speakingnotification;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.elrinix.speakingnotification.utils.PreferencesValue;
import com.elrinix.speakingnotification.views.RobotoRegulardEditText;
import com.facebook.ads.AdView;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivitySettingTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void launcherOpensSettingsScreen() throws Exception {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The maximum ring volume is set to 15 before launch, and the test expects the screen to
        // leave the ring volume at 10.
        shadowOf(audio).setStreamMaxVolume(15);

        Activity activity = AppStart.launcher();

        assertTrue(activity instanceof ActivitySetting);
        assertNotNull((DiscreteSeekBar) activity.findViewById(R.id.sb_speed));
        assertNotNull((DiscreteSeekBar) activity.findViewById(R.id.sb_pitch));
        EditText before = (EditText) activity.findViewById(R.id.txt_before_min);
        assertTrue(before instanceof RobotoRegulardEditText);
        // A plain EditText's default typeface is the baseline; a different one shows the custom
        // font was applied.
        assertNotEquals(new EditText(activity).getTypeface(), before.getTypeface());
        assertTrue(activity.findViewById(R.id.txt_after_min) instanceof RobotoRegulardEditText);
        LinearLayout banner = (LinearLayout) activity.findViewById(R.id.banner_container001);
        // The banner container must hold an AdView as its first child.
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertEquals(10, audio.getStreamVolume(AudioManager.STREAM_RING));
    }

    @Test
    public void seekbarsRestoreAndStoreSpeedAndPitch() throws Exception {
        // Values stored before launch must come back as the seek bar positions.
        PreferencesValue.setSelectInt("SPEACH_SPEED", 15, context);
        PreferencesValue.setSelectInt("SPEACH_PITCH", 8, context);
        Activity activity = AppStart.launcher();
        DiscreteSeekBar speed = (DiscreteSeekBar) activity.findViewById(R.id.sb_speed);
        DiscreteSeekBar pitch = (DiscreteSeekBar) activity.findViewById(R.id.sb_pitch);
        assertEquals(15, speed.getProgress());
        assertEquals(8, pitch.getProgress());

        // setProgress reports the change to the listener with fromUser false, so storing must not
        // depend on a user touch.
        speed.setProgress(12);
        pitch.setProgress(4);

        assertEquals(12, PreferencesValue.getSelectInt("SPEACH_SPEED", context));
        assertEquals(4, PreferencesValue.getSelectInt("SPEACH_PITCH", context));
        Activity again = AppStart.launcher();
        assertEquals(12, ((DiscreteSeekBar) again.findViewById(R.id.sb_speed)).getProgress());
        assertEquals(4, ((DiscreteSeekBar) again.findViewById(R.id.sb_pitch)).getProgress());
    }

    @Test
    public void phrasesShowDefaultsWhenEmptyAndStoreEachEdit() throws Exception {
        Activity activity = AppStart.launcher();
        EditText before = (EditText) activity.findViewById(R.id.txt_before_min);
        EditText after = (EditText) activity.findViewById(R.id.txt_after_min);
        assertEquals("Notification.", before.getText().toString());
        assertEquals("Thank you.", after.getText().toString());

        before.setText("New message.");
        // An empty phrase is stored as an empty string, yet the next launch must show the default
        // Thank you. in its place.
        after.setText("");

        assertEquals("New message.", PreferencesValue.getSelectItemName("BEFORE_TEXT", context));
        assertEquals("", PreferencesValue.getSelectItemName("AFTER_TEXT", context));
        Activity again = AppStart.launcher();
        assertEquals("New message.", ((EditText) again.findViewById(R.id.txt_before_min)).getText().toString());
        assertEquals("Thank you.", ((EditText) again.findViewById(R.id.txt_after_min)).getText().toString());
    }

    @Test
    public void speakIconSpeaksPhraseWithStoredLanguageSpeedAndPitch() throws Exception {
        PreferencesValue.setSelectItemName("LANGUAGE", "German", context);
        PreferencesValue.setSelectInt("SPEACH_SPEED", 15, context);
        PreferencesValue.setSelectInt("SPEACH_PITCH", 5, context);
        Activity activity = AppStart.launcher();

        activity.findViewById(R.id.speak_after).performClick();

        TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertEquals("Thank you.", shadowOf(speech).getLastSpokenText());
        assertEquals(Locale.GERMANY, shadowOf(speech).getCurrentLanguage());
        // TextToSpeech keeps rate and pitch as 100 times the float that was set. So 150 and 50
        // mean 1.5 and 0.5, which are the stored 15 and 5 divided by 10.
        Bundle params = ReflectionHelpers.getField(speech, "mParams");
        assertEquals(150, params.getInt("rate"));
        assertEquals(50, params.getInt("pitch"));
    }

    @Test
    public void languageOutsideListSpeaksUsEnglish() throws Exception {
        // A name outside the language list must fall back to Locale.US.
        PreferencesValue.setSelectItemName("LANGUAGE", "Klingon", context);
        Activity activity = AppStart.launcher();

        activity.findViewById(R.id.speak_before).performClick();

        TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertEquals("Notification.", shadowOf(speech).getLastSpokenText());
        assertEquals(Locale.US, shadowOf(speech).getCurrentLanguage());
    }

    @Test
    public void rowsOpenAppAndLanguageScreensAndBackCloses() throws Exception {
        Activity activity = AppStart.launcher();

        activity.findViewById(R.id.app_layout).performClick();
        assertTrue(AppStart.next(activity) instanceof ActivityApp);
        activity.findViewById(R.id.language_layout).performClick();
        assertTrue(AppStart.next(activity) instanceof ActivityLanguage);
        // Back on the settings screen must finish it.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
