package app.support;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.booster.app.BoostApplication;

import java.util.HashSet;
import java.util.Set;

/**
 * The app lock's settings: the password and its kind (PIN or pattern), the locked apps, the
 * pattern display options, the lock screen's ad counters, and a few values other lock classes
 * keep here under their own keys. Kept in preferences of their own (typed, see
 * BoostApplication), with plain keys.
 */
public class AppLockSettings {
    private static final String PREFS = "app_lock_settings";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_LOCK_TYPE = "lock_type";
    private static final String KEY_LOCKED_APPS = "locked_apps";
    private static final String KEY_HIDDEN = "pattern_hidden";
    private static final String KEY_RETRY_COUNT = "retry_count";
    private static final String KEY_SHOWN_COUNT = "shown_count";
    private static final String KEY_LAST_LOCK_TIME = "last_lock_time";
    private static final String KEY_UNLOCK_PREFIX = "unlocked:";
    private static final String KEY_CONFIRM_PREFIX = "confirmed:";
    /** Shortest PIN / pattern accepted. */
    private static final int MIN_LENGTH = 4;

    private static AppLockSettings instance;
    private final SharedPreferences prefs;

    private AppLockSettings(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized AppLockSettings getInstance() {
        if (instance == null) {
            instance = new AppLockSettings(BoostApplication.getInstance());
        }
        return instance;
    }

    private static SharedPreferences prefs(Context context) {
        return getInstance().prefs;
    }

    // ---- password ----

    public String getPassword() {
        return prefs.getString(KEY_PASSWORD, "");
    }

    public void setPassword(String password) {
        prefs.edit().putString(KEY_PASSWORD, password).apply();
    }

    /** 0: pattern, 1: PIN (LockSetActivity's mode). */
    public int getLockType() {
        return prefs.getInt(KEY_LOCK_TYPE, 0);
    }

    public void setLockType(int type) {
        prefs.edit().putInt(KEY_LOCK_TYPE, type).apply();
    }

    public int getMinLength() {
        return MIN_LENGTH;
    }

    // ---- pattern display ----

    /** The pattern is drawn without its trail. */
    public boolean isHidden() {
        return prefs.getBoolean(KEY_HIDDEN, false);
    }

    public void setHidden(boolean hidden) {
        prefs.edit().putBoolean(KEY_HIDDEN, hidden).apply();
    }

    public boolean isPatternVisible() {
        return !isHidden();
    }

    public boolean isPatternLineEnabled() {
        return !isHidden();
    }

    // ---- locked apps ----

    public static Set<String> getLockedApps(Context context) {
        return new HashSet<>(prefs(context).getStringSet(KEY_LOCKED_APPS, new HashSet<>()));
    }

    public static void addLockedApp(Context context, String packageName) {
        Set<String> apps = getLockedApps(context);
        if (packageName != null && apps.add(packageName)) {
            prefs(context).edit().putStringSet(KEY_LOCKED_APPS, apps).apply();
        }
    }

    public static void removeLockedApp(Context context, String packageName) {
        Set<String> apps = getLockedApps(context);
        if (apps.remove(packageName)) {
            prefs(context).edit().putStringSet(KEY_LOCKED_APPS, apps).apply();
        }
    }

    public static boolean isLocked(Context context, String packageName) {
        return getLockedApps(context).contains(packageName);
    }

    /** Records that the user unlocked the app now. */
    public static void recordUnlock(Context context, String packageName) {
        if (packageName != null) {
            prefs(context).edit().putLong(KEY_UNLOCK_PREFIX + packageName, System.currentTimeMillis()).apply();
        }
    }

    /** The unlock was confirmed (the verify screen passed). */
    public static void confirmUnlock(Context context, String packageName) {
        recordUnlock(context, packageName);
        if (packageName != null) {
            prefs(context).edit().putLong(KEY_CONFIRM_PREFIX + packageName, System.currentTimeMillis()).apply();
        }
    }

    public static long getLastUnlockTime(Context context, String packageName) {
        return prefs(context).getLong(KEY_UNLOCK_PREFIX + packageName, 0L);
    }

    // ---- lock screen ad counters ----

    /** Wrong tries since the last unlock. */
    public int getRetryCount() {
        return prefs.getInt(KEY_RETRY_COUNT, 0);
    }

    public void addRetry() {
        prefs.edit().putInt(KEY_RETRY_COUNT, getRetryCount() + 1).apply();
    }

    /** Clears the wrong tries. */
    public void resetState() {
        prefs.edit().putInt(KEY_RETRY_COUNT, 0).apply();
    }

    /** Lock screen ads shown today. */
    public int getShownCount() {
        return prefs.getInt(KEY_SHOWN_COUNT, 0);
    }

    /** When the lock screen last unlocked after its ad. */
    public long getLastLockTime() {
        return prefs.getLong(KEY_LAST_LOCK_TIME, 0L);
    }

    /** The lock screen's ad was shown and the app unlocked: counts it and notes the time. */
    public void markUnlocked() {
        prefs.edit().putInt(KEY_SHOWN_COUNT, getShownCount() + 1)
                .putLong(KEY_LAST_LOCK_TIME, System.currentTimeMillis()).apply();
    }

    /** A new day: the daily ad count starts again. */
    public void reset() {
        prefs.edit().putInt(KEY_SHOWN_COUNT, 0).apply();
    }

    // ---- values other classes keep here ----

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public String getStringOrDefault(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public boolean getFlag(String key, boolean defValue) {
        return getBoolean(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void saveString(String key, String value) {
        putString(key, value);
    }

    public void putValue(String key, String value) {
        putString(key, value);
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
