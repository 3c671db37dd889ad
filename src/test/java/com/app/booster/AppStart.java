package com.app.booster;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.startup.InitializationProvider;

import com.app.booster.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The app's own start for tests: launcher → consent → main screen, and following the activities a click starts. */
public final class AppStart {
    private AppStart() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the launcher activity as the system would, accepts the consent dialog and returns the main screen. */
    public static MainActivity toMain() {
        Robolectric.setupContentProvider(InitializationProvider.class, "com.app.booster.androidx-startup");
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity splash = start(launch);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        idle(6000);
        Activity main = follow(splash);
        assertNotNull("the splash screen started nothing", main);
        return (MainActivity) main;
    }

    /** Builds, starts and resumes the activity an intent names, then lets its queued work run. */
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle(500);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity the app started (from any screen), built and resumed; null when none was started. */
    public static Activity follow(Activity from) {
        Intent next = shadowOf(app()).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(from).getNextStartedActivity();
        }
        return next == null ? null : start(next);
    }

    /** Clicks the view with this id on the activity's screen and returns the activity it started (built), or null. */
    public static Activity clickAndFollow(Activity on, int id) {
        View v = on.findViewById(id);
        assertNotNull("no view " + on.getResources().getResourceEntryName(id), v);
        v.performClick();
        idle(500);
        return follow(on);
    }

    /** Runs the main looper for this much (virtual) time, in steps, so delayed work and animations run. */
    public static void idle(long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Waits (bounded, in real time) for background work to post its result, idling the main looper meanwhile. */
    public static void waitFor(java.util.function.BooleanSupplier done, long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
