package com.elrinix.speakingnotification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts screens the way the app does: the launcher from the manifest's MAIN/LAUNCHER intent, and
 * each next screen from the intent that the current one started.
 */
final class AppStart {

    static Activity launcher() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no screen was started");
        }
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) throws Exception {
        // Background loads run at once; their results reach the screen when the main looper idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
