package app.support;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's live activities, oldest first (BaseActivity adds each in onCreate and removes it
 * in onDestroy).
 */
public class ActivityStackUtils {
    private static final List<Activity> ACTIVITIES = new ArrayList<>();

    public static synchronized void add(Activity activity, Class<?> type) {
        if (activity != null && !ACTIVITIES.contains(activity)) {
            ACTIVITIES.add(activity);
        }
    }

    public static synchronized void remove(Activity activity) {
        ACTIVITIES.remove(activity);
    }

    /** The newest live activity of exactly this class, or null. */
    public static synchronized Activity getActivity(Class<?> type) {
        for (int i = ACTIVITIES.size() - 1; i >= 0; i--) {
            Activity activity = ACTIVITIES.get(i);
            if (activity.getClass() == type && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    public static synchronized boolean hasActivity(Class<?> type) {
        return getActivity(type) != null;
    }

    public static boolean isRunning(Class<?> type) {
        return hasActivity(type);
    }

    public static boolean isActivityInvalid(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static synchronized void finishAllActivities() {
        List<Activity> copy = new ArrayList<>(ACTIVITIES);
        ACTIVITIES.clear();
        for (Activity activity : copy) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
