/*
 * Relays a launch. It reads an Intent carried as a parcelable extra and starts it in a new task.
 * If the start throws, it records a usage entry; when a target was present, it also records an
 * event. It then finishes itself three seconds later. The finish runs through a main-looper
 * Handler that holds the activity weakly, so a pending message does not keep a destroyed activity
 * in memory.
 */
package com.app.booster.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.ref.WeakReference;

import app.support.EventTracker;
import app.support.UsageReporter;
import app.support.StringCipher;

public class EptActivity extends AppCompatActivity {
    public static final String EXTRA_TARGET_INTENT = StringCipher.decrypt("");
    private final FinishHandler delayedFinishHandler;

    public EptActivity() {
        delayedFinishHandler = new FinishHandler(this);
    }

    /**
     * Any message finishes the referenced activity; its what, arg and object fields are ignored.
     */
    public static class FinishHandler extends Handler {
        private final WeakReference<Activity> activityRef;

        public FinishHandler(Activity activity) {
            super(Looper.getMainLooper());
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Activity activity = activityRef.get();
            // The weak reference is empty once the activity has been collected, so a late message
            // does nothing.
            if (activity != null) {
                activity.finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            Intent target = getIntent().getParcelableExtra(EXTRA_TARGET_INTENT);
            if (target != null) {
                target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(target);
                } catch (Exception e) {
                    // A failed start is only reported, and execution goes on, so the delayed
                    // finish is still scheduled.
                    UsageReporter.getInstance(EptActivity.this).putString(StringCipher.decrypt(""), StringCipher.decrypt(""));
                }
                EventTracker.onEvent(StringCipher.decrypt(""), StringCipher.decrypt(""), "");
            }
        }
        // This runs whether or not a target was found, so the screen always closes after 3000 ms.
        delayedFinishHandler.sendEmptyMessageDelayed(0, 3000);
        // Zero resources turn off both the enter and the exit animation for this transition.
        overridePendingTransition(0, 0);
    }
}
