package com.elrinix.speakingnotification;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.widget.LinearLayout;

import com.facebook.ads.AdView;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivitySettingTest {

    @Test
    public void launcherOpensSettingsScreen() throws Exception {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        shadowOf(audio).setStreamMaxVolume(15);

        Activity activity = AppStart.launcher();

        assertTrue(activity instanceof ActivitySetting);
        assertNotNull((DiscreteSeekBar) activity.findViewById(R.id.sb_speed));
        assertNotNull((DiscreteSeekBar) activity.findViewById(R.id.sb_pitch));
        assertNotNull(activity.findViewById(R.id.txt_before_min));
        assertNotNull(activity.findViewById(R.id.txt_after_min));
        LinearLayout banner = (LinearLayout) activity.findViewById(R.id.banner_container001);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertEquals(10, audio.getStreamVolume(AudioManager.STREAM_RING));
    }
}
