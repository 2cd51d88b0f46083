/*
 * Checks the speech helper's stored choices: language, phone mode, speech rate and the visibility
 * flag. Each starts at its default (US, NORMAL, NORMAL). Each setter persists, so a read
 * afterwards returns the new value. Everything is kept in a preferences file of its own named by
 * whatsupA, not in the default shared preferences.
 */
package com.elrinix.speakingnotification.utils;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SpeakHelperTest {

    @Test
    public void keepsLanguageModeRateAndKeysInItsOwnFile() {
        Context context = RuntimeEnvironment.getApplication();
        SpeakHelper helper = SpeakHelper.whatsapps(context);
        assertEquals(SpeakHelper.language.US, helper.langs(context));
        assertEquals(SpeakHelper.phonemode.NORMAL, helper.modes(context));
        assertEquals(SpeakHelper.speeachrate.NORMAL, helper.speechrate(context));

        helper.lang(context, SpeakHelper.language.JAPAN);
        helper.phonemode(context, SpeakHelper.phonemode.VIBRATE);
        helper.rate(context, SpeakHelper.speeachrate.FAST);
        // The static overload stores a string under a key. matchString must then be true for
        // visibility set to on, and false for firstTime, which was never set.
        SpeakHelper.whatsapps(context, SpeakHelper.visibility, "on");

        assertEquals(SpeakHelper.language.JAPAN, helper.langs(context));
        assertEquals(SpeakHelper.phonemode.VIBRATE, helper.modes(context));
        assertEquals(SpeakHelper.speeachrate.FAST, helper.speechrate(context));
        assertTrue(SpeakHelper.matchString(context, SpeakHelper.visibility));
        assertFalse(SpeakHelper.matchString(context, SpeakHelper.firstTime));
        // The language is saved by enum name, under the key lang in the whatsupA file.
        assertEquals("JAPAN", context.getSharedPreferences(SpeakHelper.whatsupA, Context.MODE_PRIVATE).getString("lang", null));
        // The default preferences must not receive that key.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).contains("lang"));
    }
}
