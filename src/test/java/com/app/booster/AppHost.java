/*
 * Runs the app from its launcher under Robolectric and prints a trace of each screen it reaches.
 * Each activity is built and resumed, and its queued main-looper work is run. If an AlertDialog is
 * showing, its positive button is clicked. The activity name and every visible text in its window
 * are printed. Then the walk moves to the next activity the application started. It stops when
 * nothing was started or after eight screens.
 */
package com.app.booster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.startup.InitializationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of a start (README: "Start the program"): resolves the manifest's launcher, starts it, accepts the
 * consent dialog, follows each activity that is started and prints, per screen, the activity and its visible texts.
 * Run with: mvn -B -q test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    /**
     * Bounds the walk, so screens that keep starting one another cannot loop forever.
     */
    private static final int MAX_SCREENS = 8;

    @Test
    public void start() throws Exception {
        // Creates the androidx startup provider under the app's authority, so its initializers run
        // before the first activity.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.app.booster.androidx-startup");
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int screen = 0; intent != null && screen < MAX_SCREENS; screen++) {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // getLatestDialog can return a dialog that has since closed, so only one still showing
            // is answered.
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                print("dialog on " + type.getSimpleName(), dialog.getWindow().getDecorView());
                Button ok = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
                System.out.println("  -> " + ok.getText());
                ok.performClick();
                settle();
            }
            // An activity that already called finish is tagged, which tells forwarding screens
            // apart from ones that stay.
            print(type.getName() + (activity.isFinishing() ? " (finished)" : ""),
                    activity.getWindow().getDecorView());
            intent = shadowOf(app).getNextStartedActivity();
        }
    }

    /** Lets the screen's delayed work run (splash timers, animations, background loads). */
    private static void settle() {
        // Ten one-second steps advance ten seconds of virtual time, running posted and delayed
        // tasks as their times arrive.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        }
    }

    private static void print(String title, View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("== " + title);
        for (String t : texts) {
            System.out.println("  " + t);
        }
    }

    private static void collect(View v, List<String> out) {
        // A view that is not visible cuts off its whole subtree, so hidden children are never
        // collected.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                // Blank texts are skipped and line breaks flattened, so each text prints on one
                // line.
                out.add(t.toString().trim().replace('\n', ' '));
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
