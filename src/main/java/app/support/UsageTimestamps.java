/*
 * Stores the last time the lock-screen news page was shown, as a long in a private preferences
 * file, through one lazily created instance.
 */
package app.support;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 锁屏新闻页的展示时间
 */
public class UsageTimestamps {
    private static final String PREFS_NAME = "usage_timestamps";
    private static final String KEY_LAST_SHOW_TIME = "last_show_time";
    private static UsageTimestamps instance;
    private final SharedPreferences prefs;

    private UsageTimestamps(Context context) {
        // The application context is kept so that the singleton does not hold the caller's
        // activity.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Only the first caller's context is used; later arguments are ignored.
     */
    public static synchronized UsageTimestamps getInstance(Context context) {
        if (instance == null) {
            instance = new UsageTimestamps(context);
        }
        return instance;
    }

    public void setLastShowTime(long time) {
        prefs.edit().putLong(KEY_LAST_SHOW_TIME, time).apply();
    }
}
