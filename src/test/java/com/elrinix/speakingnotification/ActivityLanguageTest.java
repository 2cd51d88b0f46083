/*
 * Checks the speech-language screen: its list of six names with one radio checked, its toolbar,
 * and the language it stores. In the last test the settings screen speaks with that language. Each
 * test reaches the screen by tapping the language row on the settings screen, so reopening from
 * the same settings activity shows what was stored.
 */
package com.elrinix.speakingnotification;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elrinix.speakingnotification.utils.PreferencesValue;
import com.elrinix.speakingnotification.views.PoppinsBoldTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityLanguageTest {

    /**
     * The names in on-screen row order; index 2, French, is the row the tests tap.
     */
    private static final String[] NAMES = {"English(US)", "English(UK)", "French", "German", "Japanese", "Chinese"};
    private final Context context = RuntimeEnvironment.getApplication();

    private static Activity openLanguage(Activity settings) throws Exception {
        settings.findViewById(R.id.language_layout).performClick();
        return AppStart.next(settings);
    }

    private static void assertOnlyChecked(ListView list, int checked) {
        // All six rows must be laid out, since rows are read by child index.
        assertEquals(NAMES.length, list.getChildCount());
        for (int i = 0; i < NAMES.length; i++) {
            assertEquals(NAMES[i], ((TextView) list.getChildAt(i).findViewById(R.id.txtFont)).getText().toString());
            ImageView radio = (ImageView) list.getChildAt(i).findViewById(R.id.img_rb);
            // Passing -1 as checked means no row may show radio_check, which is the state before
            // any language is stored.
            assertEquals(NAMES[i], i == checked ? R.drawable.radio_check : R.drawable.radio_uncheck,
                    shadowOf(radio.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void tapStoresLanguageAndOnlyThatRowIsChecked() throws Exception {
        Activity settings = AppStart.launcher();
        ListView list = (ListView) openLanguage(settings).findViewById(R.id.lv_language_accent);
        assertOnlyChecked(list, -1);

        list.getChildAt(2).performClick();
        // Idling lets the list redraw after the click before its radios are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("French", PreferencesValue.getSelectItemName("LANGUAGE", context));
        assertOnlyChecked(list, 2);
        // The reopened screen must check French again, read from the stored LANGUAGE value.
        assertOnlyChecked((ListView) openLanguage(settings).findViewById(R.id.lv_language_accent), 2);
    }

    @Test
    public void toolbarReadsSpeechLanguageWithUpToSettings() throws Exception {
        ActivityLanguage language = (ActivityLanguage) openLanguage(AppStart.launcher());

        TextView title = (TextView) language.findViewById(R.id.toolbar_title);
        assertEquals("Speech Language", title.getText().toString());
        assertTrue(title instanceof PoppinsBoldTextView);
        // A plain TextView's default typeface is the baseline; a different one shows that the bold
        // custom font was applied.
        assertNotEquals(new TextView(language).getTypeface(), title.getTypeface());
        assertNotNull(((Toolbar) language.findViewById(R.id.toolbar_actionbar)).getNavigationIcon());
        // The parent comes from the activity's declared parent, and navigating up must report that
        // it was handled.
        assertEquals(ActivitySetting.class.getName(), NavUtils.getParentActivityIntent(language).getComponent().getClassName());
        assertTrue(language.onSupportNavigateUp());
    }

    @Test
    public void chosenLanguageIsSpokenBySettingsScreen() throws Exception {
        Activity settings = AppStart.launcher();
        Activity language = openLanguage(settings);
        ((ListView) language.findViewById(R.id.lv_language_accent)).getChildAt(2).performClick();
        // Back returns to settings, which must read the newly stored language when it speaks.
        language.onBackPressed();

        settings.findViewById(R.id.speak_before).performClick();

        TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertEquals("Notification.", shadowOf(speech).getLastSpokenText());
        // The stored name French must map to Locale.FRANCE.
        assertEquals(Locale.FRANCE, shadowOf(speech).getCurrentLanguage());
    }
}
