package app.support;

import android.app.Activity;
import android.util.Log;

/**
 * Handles an activity for the caller each time it is asked, with a hook to report what was handled.
 */
public abstract class ActivityHandler {
    private static final String TAG = "ActivityHandler";

    /**
     * Handles {@code activity} for {@code listener}; {@code curCount} is how many times it has been asked so far.
     */
    public abstract void handleOnce(Activity activity, ActivityCallback listener, ActivityInfo info, int curCount);

    /**
     * Reports that the activity {@code name} was handled ({@code event}) at the {@code count}-th call.
     */
    public void report(String name, String event, int count) {
        Log.i(TAG, "report " + name + " " + event + " " + count);
    }
}
