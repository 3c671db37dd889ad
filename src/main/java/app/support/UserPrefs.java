package app.support;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.booster.app.BoostApplication;

/**
 * The user's own timestamps (kept in their own preferences file, one key per value, so no type clash).
 * {@link #getLastOpenTime()} is the last time the app was opened by the user, recorded with {@link #recordOpen()};
 * 0 when never recorded.
 */
public final class UserPrefs {
    private static final String FILE = "user_prefs";
    private static final String KEY_LAST_OPEN_TIME = "last_open_time";
    private static volatile UserPrefs instance;

    private final SharedPreferences prefs;

    private UserPrefs(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static UserPrefs getInstance() {
        if (instance == null) {
            synchronized (UserPrefs.class) {
                if (instance == null) {
                    instance = new UserPrefs(BoostApplication.getContext());
                }
            }
        }
        return instance;
    }

    public long getLastOpenTime() {
        return prefs.getLong(KEY_LAST_OPEN_TIME, 0L);
    }

    public void setLastOpenTime(long time) {
        prefs.edit().putLong(KEY_LAST_OPEN_TIME, time).apply();
    }

    /** Records now as the last time the app was opened. */
    public void recordOpen() {
        setLastOpenTime(System.currentTimeMillis());
    }
}
