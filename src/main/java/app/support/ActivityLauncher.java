package app.support;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Starts an activity from any context, also from a service or receiver: outside an activity the intent gets
 * {@link Intent#FLAG_ACTIVITY_NEW_TASK}; if the plain start is refused, it is sent once more through a
 * {@link PendingIntent}.
 */
public final class ActivityLauncher {
    private static final String TAG = "ActivityLauncher";
    private static final ActivityLauncher INSTANCE = new ActivityLauncher();

    private ActivityLauncher() {
    }

    public static ActivityLauncher getInstance() {
        return INSTANCE;
    }

    /**
     * @param target the activity class, used when {@code intent} is null or names no component
     * @return whether the start was handed to the system
     */
    public boolean startActivity(Context context, Class<?> target, Intent intent) {
        if (context == null) {
            return false;
        }
        Intent start = intent != null ? intent : new Intent();
        if (start.getComponent() == null && target != null) {
            start.setClass(context, target);
        }
        if (!(context instanceof Activity)) {
            start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(start);
            return true;
        } catch (RuntimeException e) {
            Log.w(TAG, "start refused, trying a pending intent: " + e);
        }
        try {
            PendingIntent.getActivity(context, 0, start,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE).send();
            return true;
        } catch (PendingIntent.CanceledException | RuntimeException e) {
            Log.w(TAG, "could not start " + start.getComponent() + ": " + e);
            return false;
        }
    }
}
