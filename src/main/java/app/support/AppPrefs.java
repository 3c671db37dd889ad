/*
 * Keeps the app's persisted settings, flags, counters and timestamps in one private
 * SharedPreferences file behind a singleton. init must run with a Context before getInstance or
 * any static helper; otherwise getInstance throws IllegalStateException. Instance accessors and
 * static helpers all read and write through the same prefs field. Every write goes through an
 * editor committed with apply(), so the next read sees the new value at once while the disk write
 * happens later. A few methods combine several keys in one edit or derive a value, such as the
 * first-read white list, the new-user window and the freed-memory figure.
 */
package app.support;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.booster.utils.AppTaskUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * 应用配置管理类
 * 统一管理所有SharedPreferences的读写操作
 */
public class AppPrefs {
    /**
     * Created by init and returned by getInstance. Both methods are synchronized on the class, so
     * two concurrent first calls cannot build two instances.
     */
    private static AppPrefs instance;
    /**
     * Context from the init call that created the instance. getStringSetValueY needs it to ask
     * AppTaskUtils for the allowed apps, and later init calls leave it unchanged.
     */
    private static Context appContext;
    /**
     * The one preferences file that every accessor in the class uses; it is opened in the
     * constructor and never replaced.
     */
    private final SharedPreferences prefs;

    /**
     * StringDecoder.decode produces these key names when the class is initialised, so each is
     * computed once per class load. Each accessor below either names one of them or decodes its
     * key inline.
     */
    private static final String KEY_UNUSED_J = StringDecoder.decode("");
    private static final String KEY_STRING_M = StringDecoder.decode("");
    private static final String KEY_CLEAN_DONE_FLAG = StringDecoder.decode("");
    private static final String KEY_SHORTCUT_ADDED = StringDecoder.decode("");
    private static final String KEY_NOTIFICATION_ENABLED = StringDecoder.decode("");
    private static final String KEY_PERMISSION_GRANTED = StringDecoder.decode("");
    private static final String KEY_RATED = StringDecoder.decode("");
    private static final String KEY_WIDGET_SHOWN = StringDecoder.decode("");
    private static final String KEY_BATTERY_TIP_SHOWN = StringDecoder.decode("");
    private static final String KEY_CLEAN_DONE = StringDecoder.decode("");
    private static final String KEY_GUIDE_SHOWN = StringDecoder.decode("");
    private static final String KEY_AUTO_CLEAN_ENABLED = StringDecoder.decode("");
    private static final String KEY_CLICK_COUNT = StringDecoder.decode("");
    private static final String KEY_LAUNCH_COUNT = StringDecoder.decode("");
    private static final String KEY_FIRST_RUN = StringDecoder.decode("");
    private static final String KEY_START_COUNT = StringDecoder.decode("");
    private static final String KEY_BOOT_TIME = StringDecoder.decode("");
    private static final String KEY_INT_C = StringDecoder.decode("");
    private static final String KEY_INT_D = StringDecoder.decode("");
    private static final String KEY_UNUSED_E = StringDecoder.decode("");
    private static final String KEY_FLAG_F = StringDecoder.decode("");
    private static final String KEY_LONG_G = StringDecoder.decode("");
    private static final String KEY_LONG_H = StringDecoder.decode("");
    private static final String KEY_FLAG_I = StringDecoder.decode("");
    private static final String KEY_LONG_J = StringDecoder.decode("");
    private static final String KEY_LONG_K = StringDecoder.decode("");
    private static final String KEY_INT_L = StringDecoder.decode("");
    private static final String KEY_LONG_M = StringDecoder.decode("");
    private static final String KEY_FLAG_N = StringDecoder.decode("");
    private static final String KEY_LONG_O = StringDecoder.decode("");
    private static final String KEY_FLAG_P = StringDecoder.decode("");
    private static final String KEY_INT_Q = StringDecoder.decode("");
    private static final String KEY_LONG_R = StringDecoder.decode("");
    private static final String KEY_LONG_S = StringDecoder.decode("");
    private static final String KEY_INT_T = StringDecoder.decode("");
    private static final String KEY_LONG_U = StringDecoder.decode("");
    private static final String KEY_FLAG_V = StringDecoder.decode("");
    private static final String KEY_LONG_W = StringDecoder.decode("");
    private static final String KEY_LONG_X = StringDecoder.decode("");
    private static final String KEY_LAST_CHECK_TIME = StringDecoder.decode("");
    private static final String KEY_FLAG_Z = StringDecoder.decode("");
    private static final String KEY_INT_A0 = StringDecoder.decode("");
    private static final String KEY_LONG_B0 = StringDecoder.decode("");
    private static final String KEY_LONG_C0 = StringDecoder.decode("");
    private static final String KEY_RECORD_TIME = StringDecoder.decode("");
    private static final String KEY_INT_E0 = StringDecoder.decode("");
    private static final String KEY_FLAG_F0 = StringDecoder.decode("");
    private static final String KEY_INT_G0 = StringDecoder.decode("");
    private static final String KEY_FLAG_H0 = StringDecoder.decode("");
    private static final String KEY_FLAG_I0 = StringDecoder.decode("");
    private static final String KEY_INT_J0 = StringDecoder.decode("");
    /**
     * The keys from here to KEY_INT_S0 are public, so other classes can refer to them, for
     * instance to pass one to removeKey.
     */
    public static final String KEY_FLAG_K0 = StringDecoder.decode("");
    public static final String KEY_LONG_L0 = StringDecoder.decode("");
    public static final String KEY_FLAG_M0 = StringDecoder.decode("");
    public static final String KEY_FLAG_N0 = StringDecoder.decode("");
    public static final String KEY_FLAG_O0 = StringDecoder.decode("");
    public static final String KEY_FLAG_P0 = StringDecoder.decode("");
    public static final String KEY_INT_Q0 = StringDecoder.decode("");
    public static final String KEY_FLAG_R0 = StringDecoder.decode("");
    public static final String KEY_INT_S0 = StringDecoder.decode("");
    private static final String KEY_LONG_T0 = StringDecoder.decode("");
    private static final String KEY_FLAG_U0 = StringDecoder.decode("");

    /**
     * Static key fields used by both the instance accessors and the static helpers. They are not
     * final, but no method in this class reassigns them.
     */
    private static String lastAccessTimeKey = StringDecoder.decode("");
    private static String lastScanTimeKey = StringDecoder.decode("");
    private static String lastCleanTimeKey = StringDecoder.decode("");
    private static String scanIntervalKey = StringDecoder.decode("");
    private static String lastBoostTimeKey = StringDecoder.decode("");
    private static String lastTimestampKey = StringDecoder.decode("");

    /**
     * Instance key fields, decoded when the singleton is constructed. keyIntB backs the risk
     * threshold and keyFlagE backs the one-shot flag read by consumeFlagE.
     */
    private final String keyIntB = StringDecoder.decode("");
    private final String keyIntC = StringDecoder.decode("");
    private final String keyFlagD = StringDecoder.decode("");
    private final String keyFlagE = StringDecoder.decode("");
    private final String keyFlagF2 = StringDecoder.decode("");
    private final String keyFlagG = StringDecoder.decode("");
    private final String keyFlagH = StringDecoder.decode("");
    private final String keyFlagI = StringDecoder.decode("");

    /**
     * 构造函数
     */
    private AppPrefs(Context context) {
        // MODE_PRIVATE keeps the file private to this app's user ID. The file name is decoded
        // here, once per construction.
        prefs = context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
    }

    /**
     * 初始化
     */
    public static synchronized void init(Context context) {
        // Only the first call creates the instance. A later call with another Context is ignored,
        // so appContext keeps the first one.
        if (instance == null) {
            instance = new AppPrefs(context);
            // Assigned inside the same synchronized block as instance, so a caller that obtains
            // the instance through getInstance also sees appContext set.
            appContext = context;
        }
    }

    /**
     * 获取单例实例，未初始化时抛出异常
     */
    public static synchronized AppPrefs getInstance() {
        // Any use before init fails here instead of later. Every static helper below reaches the
        // store through this check.
        if (instance == null) {
            // The exception message starts with the class's simple name, AppPrefs, followed by
            // decoded text.
            throw new IllegalStateException(AppPrefs.class.getSimpleName() + StringDecoder.decode(""));
        }
        return instance;
    }

    public boolean isSomethingEnabled() {
        // Returns false until something stores true under this key.
        return prefs.getBoolean(StringDecoder.decode(""), false);
    }

    public void setLastCheckTime(long time) {
        // apply() updates the in-memory map at once and queues the disk write in the background
        // without reporting failure, so getLastCheckTime sees the value immediately.
        prefs.edit().putLong(KEY_LAST_CHECK_TIME, time).apply();
    }

    public long getLastCheckTime() {
        // 0 means no check time has been stored yet.
        return prefs.getLong(KEY_LAST_CHECK_TIME, 0L);
    }

    public void setLongValueR(long value) {
        prefs.edit().putLong(KEY_LONG_R, value).apply();
    }

    public int getIntValueA() {
        // Keys written inline like this are decoded again on every call instead of being kept in a
        // field. The getter returns 0 when the key is absent.
        return prefs.getInt(StringDecoder.decode(""), 0);
    }

    public long getLongValueA() {
        return prefs.getLong(StringDecoder.decode(""), 0L);
    }

    public void setFlagA(boolean value) {
        // Writes KEY_FLAG_R0, the key isFlagR0 reads.
        prefs.edit().putBoolean(KEY_FLAG_R0, value).apply();
    }

    public void setLongValueO(long value) {
        prefs.edit().putLong(KEY_LONG_O, value).apply();
    }

    public long getLongValueB() {
        return prefs.getLong(StringDecoder.decode(""), 0L);
    }

    public boolean isFlagI0() {
        // Reads the flag that setFlagI0 writes; false when it was never set.
        return prefs.getBoolean(KEY_FLAG_I0, false);
    }

    public void setIntValueS(int value) {
        prefs.edit().putInt(KEY_INT_S0, value).apply();
    }

    public void setLongValueK(long value) {
        prefs.edit().putLong(KEY_LONG_K, value).apply();
    }

    public float getFloatValue() {
        // Returns 0.0f when the key is absent. SharedPreferences throws ClassCastException if the
        // key holds a value of another type.
        return prefs.getFloat(StringDecoder.decode(""), 0.0f);
    }

    public long getLongValueE0() {
        return prefs.getLong(StringDecoder.decode(""), 0L);
    }

    public void setIntValueQ0(int value) {
        prefs.edit().putInt(KEY_INT_Q0, value).apply();
    }

    public void setLongValueJ(long value) {
        prefs.edit().putLong(KEY_LONG_J, value).apply();
    }

    public boolean isFlagEnabledByDefault() {
        // Unlike most flags here this one defaults to true, so an untouched install reads as
        // enabled.
        return prefs.getBoolean(StringDecoder.decode(""), true);
    }

    public long getLongValueG() {
        // Paired with setLongValueG; 0 until written.
        return prefs.getLong(KEY_LONG_G, 0L);
    }

    public void recordAppLockOpenTime() {
        // Stores the wall-clock time of this call in milliseconds. getLongValueD1 reads it back,
        // with -1 as the never-recorded value.
        prefs.edit().putLong(KEY_RECORD_TIME, System.currentTimeMillis()).apply();
    }

    public void setRiskMode(int value) {
        // getRiskMode reads this value back and reports 5 until this method has been called.
        prefs.edit().putInt(KEY_INT_Q, value).apply();
    }

    public long getLongValueY() {
        return prefs.getLong(StringDecoder.decode(""), 0L);
    }

    public void setFlagP0(boolean value) {
        // isFlagP0 reads this key, with false as its default.
        prefs.edit().putBoolean(KEY_FLAG_P0, value).apply();
    }

    public int getIntValueH() {
        return prefs.getInt(StringDecoder.decode(""), 0);
    }

    public int getIntValueD() {
        // getIntValueD reads and setIntValueD writes KEY_INT_D; 0 when absent.
        return prefs.getInt(KEY_INT_D, 0);
    }

    public void setFlagG(boolean value) {
        // isFlagG reads this key with a default of false.
        prefs.edit().putBoolean(keyFlagG, value).apply();
    }

    public int getIntValueI() {
        return prefs.getInt(StringDecoder.decode(""), 0);
    }

    public String getCachedSignatureTag() {
        // null signals that no tag has been cached yet, so callers must handle it before using the
        // string. setCachedSignatureTag writes KEY_STRING_M.
        return prefs.getString(KEY_STRING_M, null);
    }

    public void setIntValueL(int value) {
        prefs.edit().putInt(KEY_INT_L, value).apply();
    }

    public String getStringValue() {
        // Returns null, not a default text, when the key is absent.
        return prefs.getString(StringDecoder.decode(""), null);
    }

    public long getLongValueH() {
        return prefs.getLong(KEY_LONG_H, 0L);
    }

    public void setIntValueA0(int value) {
        prefs.edit().putInt(KEY_INT_A0, value).apply();
    }

    public void setLongValueS(long value) {
        prefs.edit().putLong(KEY_LONG_S, value).apply();
    }

    public boolean isFlagK() {
        return prefs.getBoolean(StringDecoder.decode(""), false);
    }

    public void setStringSetValue(Set<String> set) {
        // The set goes to putStringSet without a copy here, unlike setExcludedPackages and
        // setNotificationItems, which wrap their argument in a new HashSet first.
        prefs.edit().putStringSet(StringDecoder.decode(""), set).apply();
    }

    public long getLongValueX() {
        return prefs.getLong(KEY_LONG_X, 0L);
    }

    public void setFlagF(boolean value) {
        // isFlagF reads this key with true as its default, so it stays true until false is written
        // here.
        prefs.edit().putBoolean(KEY_FLAG_F, value).apply();
    }

    public float getFloatValueB() {
        return prefs.getFloat(StringDecoder.decode(""), 0.0f);
    }

    public int getIntValueM() {
        // Returns -1 rather than 0 when the key is absent, which lets a caller tell a stored 0
        // from no value.
        return prefs.getInt(StringDecoder.decode(""), -1);
    }

    public void setIntValueM1(int value) {
        prefs.edit().putInt(StringDecoder.decode(""), value).apply();
    }

    public void setIntValueM2(int value) {
        prefs.edit().putInt(StringDecoder.decode(""), value).apply();
    }

    public long getLongValueC() {
        return prefs.getLong(StringDecoder.decode(""), 0L);
    }

    public int getIntValueCount() {
        // Reads keyIntC, the instance field, which is a different field from the KEY_INT_C that
        // getIntValueC reads.
        return prefs.getInt(keyIntC, 0);
    }

    public void setLongValueN(long value) {
        prefs.edit().putLong(StringDecoder.decode(""), value).apply();
    }

    public void setFlagN2(boolean value) {
        prefs.edit().putBoolean(StringDecoder.decode(""), value).apply();
    }

    public long getLongValueL0() {
        // Paired with setLongValueL0; 0 when absent.
        return prefs.getLong(KEY_LONG_L0, 0L);
    }

    public int getRiskThreshold() {
        // Returns 3 until setRiskThreshold stores a value.
        return prefs.getInt(keyIntB, 3);
    }

    public void setFloatValue(float value) {
        prefs.edit().putFloat(StringDecoder.decode(""), value).apply();
    }

    public void setLongValueY(long value) {
        prefs.edit().putLong(KEY_LAST_CHECK_TIME, value).apply();
    }

    public int getExitAdShowCount() {
        // Count under KEY_INT_T. setExitAdShowCount and setExitAdCount both write this key, and
        // getExitAdCount reads through here.
        return prefs.getInt(KEY_INT_T, 0);
    }

    public Set<String> getSavedWhiteList() {
        // A fresh empty HashSet is the default on each call. When the key exists, the set comes
        // straight from SharedPreferences without a copy, and that set must not be modified in
        // place.
        return prefs.getStringSet(StringDecoder.decode(""), new HashSet<>());
    }

    public void setFlagP1(boolean value) {
        prefs.edit().putBoolean(StringDecoder.decode(""), value).apply();
    }

    public void setLongValueP2(long value) {
        prefs.edit().putLong(StringDecoder.decode(""), value).apply();
    }

    public long getFirstUseTime() {
        // 0 when no first-use time has been stored.
        return prefs.getLong(StringDecoder.decode(""), 0L);
    }

    public void markFlagU0() {
        // Writes true, and nothing in this class stores false under KEY_FLAG_U0, so once marked,
        // isFlagU0 returns true for as long as the stored data lasts.
        prefs.edit().putBoolean(KEY_FLAG_U0, true).apply();
    }

    public void setLongValueQ1(long value) {
        prefs.edit().putLong(StringDecoder.decode(""), value).apply();
    }

    public void setFlagK0(boolean value) {
        // isFlagK0 reads this key with true as its default, so only an explicit false turns it
        // off.
        prefs.edit().putBoolean(KEY_FLAG_K0, value).apply();
    }

    public Set<String> getStringSetValueR() {
        // The empty default set is built fresh on each call.
        return prefs.getStringSet(StringDecoder.decode(""), new HashSet<>());
    }

    public boolean isFlagN0() {
        return prefs.getBoolean(KEY_FLAG_N0, false);
    }

    public void setIntValueR1(int value) {
        prefs.edit().putInt(StringDecoder.decode(""), value).apply();
    }

    public void setFlagI(boolean value) {
        prefs.edit().putBoolean(keyFlagI, value).apply();
    }

    public int getIntValueG0() {
        // 0 when absent; setIntValueG0 writes it.
        return prefs.getInt(KEY_INT_G0, 0);
    }

    public boolean isFlagF0() {
        // false until setFlagF0 stores true.
        return prefs.getBoolean(KEY_FLAG_F0, false);
    }

    public void setIntValueS1(int value) {
        prefs.edit().putInt(StringDecoder.decode(""), value).apply();
    }

    public void setFlagH(boolean value) {
        prefs.edit().putBoolean(keyFlagH, value).apply();
    }

    public int getIntValueJ0() {
        // Paired with setIntValueJ0; 0 when absent.
        return prefs.getInt(KEY_INT_J0, 0);
    }

    public void setCleanedSizeLabel(String value) {
        // putString with null removes the key when the edit is applied.
        prefs.edit().putString(StringDecoder.decode(""), value).apply();
    }

    public void setFlagI0(boolean value) {
        prefs.edit().putBoolean(KEY_FLAG_I0, value).apply();
    }

    public boolean isEnabledH0() {
        // Defaults to true. setFlagH0 is the only method in this class that writes KEY_FLAG_H0.
        return prefs.getBoolean(KEY_FLAG_H0, true);
    }

    public boolean isFlagF2() {
        // Paired with setFlagF2 through keyFlagF2; false when absent.
        return prefs.getBoolean(keyFlagF2, false);
    }

    public void setFlagU1(boolean value) {
        prefs.edit().putBoolean(StringDecoder.decode(""), value).apply();
    }

    public void setLongValueU2(long value) {
        prefs.edit().putLong(StringDecoder.decode(""), value).apply();
    }

    public int getRecoveredPictureCount() {
        // The counter that incrementRecoveredPictureCount adds to; 0 before the first increment.
        return prefs.getInt(KEY_INT_E0, 0);
    }

    /**
     * 读取标记后将其重置为 false
     */
    public boolean consumeFlagE() {
        // With true as the read default, the first call on a store that never held keyFlagE
        // returns true. No other method writes this key, so each later call returns false.
        boolean current = prefs.getBoolean(keyFlagE, true);
        // false is written even when the stored value was already false, so each call costs one
        // editor and one apply.
        prefs.edit().putBoolean(keyFlagE, false).apply();
        return current;
    }

    public void setLongValueX(long value) {
        prefs.edit().putLong(KEY_LONG_X, value).apply();
    }

    public void setLongValueG(long value) {
        prefs.edit().putLong(KEY_LONG_G, value).apply();
    }

    public int getIntValueC() {
        return prefs.getInt(KEY_INT_C, 0);
    }

    public boolean isFlagO0() {
        return prefs.getBoolean(KEY_FLAG_O0, false);
    }

    public void setFloatValueW(float value) {
        prefs.edit().putFloat(StringDecoder.decode(""), value).apply();
    }

    public void setIntValueD(int value) {
        prefs.edit().putInt(KEY_INT_D, value).apply();
    }

    public long getLongValueC0() {
        // -1 is the sentinel that setCreateTimeIfAbsent checks. Any stored value, including 0,
        // counts as recorded.
        return prefs.getLong(KEY_LONG_C0, -1L);
    }

    public boolean isFlagP0() {
        return prefs.getBoolean(KEY_FLAG_P0, false);
    }

    public void setLongValueX1(long value) {
        prefs.edit().putLong(StringDecoder.decode(""), value).apply();
    }

    public void setFlagN0(boolean value) {
        prefs.edit().putBoolean(KEY_FLAG_N0, value).apply();
    }

    public boolean isFlagG() {
        return prefs.getBoolean(keyFlagG, false);
    }

    public void setLongValueL0(long value) {
        prefs.edit().putLong(KEY_LONG_L0, value).apply();
    }

    public void setFlagF0(boolean value) {
        prefs.edit().putBoolean(KEY_FLAG_F0, value).apply();
    }

    public boolean isFlagZ() {
        return prefs.getBoolean(KEY_FLAG_Z, false);
    }

    public boolean isFlagF() {
        // Defaults to true, unlike isFlagI and most other flags here.
        return prefs.getBoolean(KEY_FLAG_F, true);
    }

    public void setExitAdShowCount(int value) {
        prefs.edit().putInt(KEY_INT_T, value).apply();
    }

    public void setLongValueH(long value) {
        prefs.edit().putLong(KEY_LONG_H, value).apply();
    }

    public boolean isFlagI() {
        return prefs.getBoolean(KEY_FLAG_I, false);
    }

    public boolean isFlagDefaultA() {
        return prefs.getBoolean(StringDecoder.decode(""), false);
    }

    public void setLongValueA2(long value) {
        prefs.edit().putLong(StringDecoder.decode(""), value).apply();
    }

    public boolean isFlagM0() {
        return prefs.getBoolean(KEY_FLAG_M0, false);
    }

    public boolean isFlagK0() {
        // Defaults to true until setFlagK0(false) is stored.
        return prefs.getBoolean(KEY_FLAG_K0, true);
    }

    public void setStringSetValueB(Set<String> set) {
        prefs.edit().putStringSet(StringDecoder.decode(""), set).apply();
    }

    public boolean isFlagN() {
        // Defaults to true, so setFlagN(false) is needed to turn it off.
        return prefs.getBoolean(KEY_FLAG_N, true);
    }

    public boolean isFlagI2() {
        return prefs.getBoolean(keyFlagI, false);
    }

    public void setIntValueG0(int value) {
        prefs.edit().putInt(KEY_INT_G0, value).apply();
    }

    public void setIntValueC3(int value) {
        prefs.edit().putInt(StringDecoder.decode(""), value).apply();
    }

    public boolean isFlagDefault() {
        return prefs.getBoolean(StringDecoder.decode(""), false);
    }

    public boolean isFlagH() {
        return prefs.getBoolean(keyFlagH, false);
    }

    public void setIntValueJ0(int value) {
        prefs.edit().putInt(KEY_INT_J0, value).apply();
    }

    public void setStringSetValueD(Set<String> set) {
        prefs.edit().putStringSet(StringDecoder.decode(""), set).apply();
    }

    public boolean isFlagV() {
        return prefs.getBoolean(KEY_FLAG_V, false);
    }

    public boolean isFlagD() {
        return prefs.getBoolean(keyFlagD, false);
    }

    public void setFlagH0(boolean value) {
        prefs.edit().putBoolean(KEY_FLAG_H0, value).apply();
    }

    public void markFlagSet() {
        prefs.edit().putBoolean(StringDecoder.decode(""), true).apply();
    }

    public boolean isFlagP() {
        return prefs.getBoolean(KEY_FLAG_P, false);
    }

    public boolean isFlagU0() {
        return prefs.getBoolean(KEY_FLAG_U0, false);
    }

    public void incrementRecoveredPictureCount() {
        // Example: a stored 4 becomes 5. With the key absent, getRecoveredPictureCount gives 0, so
        // the first call stores 1.
        int current = getRecoveredPictureCount();
        // apply() puts the new count in memory at once, so an immediate getRecoveredPictureCount
        // already returns the incremented value.
        prefs.edit().putInt(KEY_INT_E0, current + 1).apply();
    }

    public long getLongValueDefault() {
        return prefs.getLong(StringDecoder.decode(""), 0L);
    }

    public void removeKey(String key) {
        // After removal, the getter for that key falls back to its own default, such as -1 for
        // getLongValueC0 or true for isFlagF. Removing a key that is absent changes nothing.
        prefs.edit().remove(key).apply();
    }

    public void setIntValueC2(int value) {
        // Writes the same key as setIntValueC; both feed getIntValueC.
        prefs.edit().putInt(KEY_INT_C, value).apply();
    }

    public int getIntValueDefault() {
        return prefs.getInt(StringDecoder.decode(""), 0);
    }

    public void markFlagD() {
        prefs.edit().putBoolean(keyFlagD, true).apply();
    }

    /**
     * 仅在尚未记录时写入当前时间
     */
    public void setCreateTimeIfAbsent() {
        // Example: on a fresh store getLongValueC0 returns -1, so the current time is written. A
        // second call finds that time and does nothing.
        if (getLongValueC0() == -1L) {
            prefs.edit().putLong(KEY_LONG_C0, System.currentTimeMillis()).apply();
        }
    }

    public long getLongValueDefault2() {
        return prefs.getLong(StringDecoder.decode(""), 0L);
    }

    public void setConfigPeriodStart(long value) {
        // onConfigExpired writes this same key with the current time, and getConfigPeriodStart
        // reads it.
        prefs.edit().putLong(KEY_LONG_T0, value).apply();
    }

    public void setFlagZ(boolean value) {
        prefs.edit().putBoolean(KEY_FLAG_Z, value).apply();
    }

    public long getLongValueDefault3() {
        return prefs.getLong(StringDecoder.decode(""), 0L);
    }

    public void setCachedSignatureTag(String value) {
        // Passing null removes the key on apply, so getCachedSignatureTag returns null again.
        prefs.edit().putString(KEY_STRING_M, value).apply();
    }

    public void setFlagI2(boolean value) {
        prefs.edit().putBoolean(KEY_FLAG_I, value).apply();
    }

    public long getLongValueU() {
        return prefs.getLong(KEY_LONG_U, 0L);
    }

    public void setIntValueC(int value) {
        prefs.edit().putInt(KEY_INT_C, value).apply();
    }

    public void setFlagM0(boolean value) {
        prefs.edit().putBoolean(KEY_FLAG_M0, value).apply();
    }

    public long getLongValueB0() {
        return prefs.getLong(KEY_LONG_B0, 0L);
    }

    public void setRiskThreshold(int value) {
        // Overrides the default of 3 that getRiskThreshold reports.
        prefs.edit().putInt(keyIntB, value).apply();
    }

    public void setFlagN(boolean value) {
        prefs.edit().putBoolean(KEY_FLAG_N, value).apply();
    }

    public long getLongValueW() {
        return prefs.getLong(KEY_LONG_W, 0L);
    }

    public long getLongValueDefault4() {
        return prefs.getLong(StringDecoder.decode(""), 0L);
    }

    public void setFlagDefault(boolean value) {
        prefs.edit().putBoolean(StringDecoder.decode(""), value).apply();
    }

    public long getLongValueDefault5() {
        return prefs.getLong(StringDecoder.decode(""), 0L);
    }

    public long getLongValueDefault6() {
        return prefs.getLong(StringDecoder.decode(""), 0L);
    }

    public void setFlagDefault2(boolean value) {
        prefs.edit().putBoolean(StringDecoder.decode(""), value).apply();
    }

    public long getLongValueDefault7() {
        return prefs.getLong(StringDecoder.decode(""), 0L);
    }

    public void setFlagV(boolean value) {
        prefs.edit().putBoolean(KEY_FLAG_V, value).apply();
    }

    public long getLongValueV0() {
        // Reads the time that saveLastAccessTime stores, through the same key getLastAccessTime
        // uses.
        return prefs.getLong(lastAccessTimeKey, 0L);
    }

    public long getLongValueM() {
        return prefs.getLong(KEY_LONG_M, 0L);
    }

    public void setFlagP(boolean value) {
        prefs.edit().putBoolean(KEY_FLAG_P, value).apply();
    }

    public long getLongValueR() {
        return prefs.getLong(KEY_LONG_R, 0L);
    }

    public void setFlagO0(boolean value) {
        prefs.edit().putBoolean(KEY_FLAG_O0, value).apply();
    }

    public long getLongValueO() {
        return prefs.getLong(KEY_LONG_O, 0L);
    }

    public void setLongValueDefault(long value) {
        prefs.edit().putLong(StringDecoder.decode(""), value).apply();
    }

    public boolean isFlagR0() {
        return prefs.getBoolean(KEY_FLAG_R0, false);
    }

    public long getLongValueK() {
        return prefs.getLong(KEY_LONG_K, 0L);
    }

    public void setIntValueDefault(int value) {
        prefs.edit().putInt(StringDecoder.decode(""), value).apply();
    }

    public int getIntValueS0() {
        return prefs.getInt(KEY_INT_S0, 0);
    }

    public long getLongValueJ() {
        return prefs.getLong(KEY_LONG_J, 0L);
    }

    public void setLongValueDefault2(long value) {
        prefs.edit().putLong(StringDecoder.decode(""), value).apply();
    }

    public int getIntValueR() {
        return prefs.getInt(KEY_INT_Q0, 0);
    }

    public int getRiskMode() {
        // Returns 5 until setRiskMode stores a value.
        return prefs.getInt(KEY_INT_Q, 5);
    }

    public void setLongValueDefault3(long value) {
        prefs.edit().putLong(StringDecoder.decode(""), value).apply();
    }

    public long getLongValueD1() {
        // Returns -1 until recordAppLockOpenTime has run once.
        return prefs.getLong(KEY_RECORD_TIME, -1L);
    }

    public void setLongValueW(long value) {
        prefs.edit().putLong(KEY_LONG_W, value).apply();
    }

    public void setLongValueU(long value) {
        prefs.edit().putLong(KEY_LONG_U, value).apply();
    }

    public long getConfigPeriodStart() {
        // 0 when no period start has been stored.
        return prefs.getLong(KEY_LONG_T0, 0L);
    }

    public void setFlagF2(boolean value) {
        prefs.edit().putBoolean(keyFlagF2, value).apply();
    }

    public void setLongValueB0(long value) {
        prefs.edit().putLong(KEY_LONG_B0, value).apply();
    }

    public long getLongValueS() {
        return prefs.getLong(KEY_LONG_S, 0L);
    }

    public void setLongValueDefault4(long value) {
        prefs.edit().putLong(StringDecoder.decode(""), value).apply();
    }

    public void setLongValueDefault5(long value) {
        prefs.edit().putLong(StringDecoder.decode(""), value).apply();
    }

    public int getIntValueL() {
        return prefs.getInt(KEY_INT_L, 0);
    }

    /**
     * 首次读取时用默认列表和应用列表初始化该集合
     */
    public Set<String> getStringSetValueY() {
        // contains decides, not emptiness. Once the key exists, even an empty stored set is
        // returned as it is and the defaults are not rebuilt.
        if (!prefs.contains(StringDecoder.decode(""))) {
            // Starts from a copy of TaskListHelper's default list, so adding to it does not change
            // that list.
            Set<String> defaultSet = new HashSet<>(TaskListHelper.getDefaultList());
            // Adds the package names of the apps AppTaskUtils allows. This needs appContext from
            // init and runs on the first read only. Example: defaults {a, b} plus allowed {b, c}
            // give {a, b, c}, because the HashSet drops the duplicate.
            defaultSet.addAll(TaskListHelper.getPackageNames(AppTaskUtils.getInstance(appContext).getAllowedApps(appContext, true)));
            // apply() makes the new set visible in memory before the read that follows, so the
            // first call already returns it.
            prefs.edit().putStringSet(StringDecoder.decode(""), defaultSet).apply();
        }
        return prefs.getStringSet(StringDecoder.decode(""), new HashSet<>());
    }

    public void setLongValueDefault6(long value) {
        prefs.edit().putLong(StringDecoder.decode(""), value).apply();
    }

    public int getIntValueA0() {
        return prefs.getInt(KEY_INT_A0, 0);
    }

    public int getIntValueDefault2() {
        return prefs.getInt(StringDecoder.decode(""), 0);
    }

    public void saveLastAccessTime() {
        // Stores the wall-clock milliseconds of this call; getLastAccessTime and getLongValueV0
        // read it.
        prefs.edit().putLong(lastAccessTimeKey, System.currentTimeMillis()).apply();
    }

    public void setLongValueDefault7(long value) {
        prefs.edit().putLong(StringDecoder.decode(""), value).apply();
    }

    // ==================== 静态工具方法 ====================

    public static void incrementClickCount() {
        // Each static helper fetches the singleton first, so calling one before init throws
        // IllegalStateException. prefs.prefs is the instance's private store, reachable because
        // this is the same class.
        AppPrefs prefs = AppPrefs.getInstance();
        // Example: 2 stored clicks become 3, and an absent key becomes 1.
        int count = prefs.getClickCount() + 1;
        prefs.prefs.edit().putInt(KEY_CLICK_COUNT, count).apply();
    }

    public static int getClickCount() {
        AppPrefs prefs = AppPrefs.getInstance();
        // 0 before the first incrementClickCount. isUserActive compares this value with
        // ACTIVE_CLICK_COUNT.
        return prefs.prefs.getInt(KEY_CLICK_COUNT, 0);
    }

    public static boolean isFirstRun() {
        AppPrefs prefs = AppPrefs.getInstance();
        // Defaults to false, so a store that never saw setFirstRun reads as not a first run.
        return prefs.prefs.getBoolean(KEY_FIRST_RUN, false);
    }

    public static void setFirstRun(boolean value) {
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.prefs.edit().putBoolean(KEY_FIRST_RUN, value).apply();
    }

    public static void incrementLaunchCount() {
        AppPrefs prefs = AppPrefs.getInstance();
        // Same read-add-write as incrementClickCount, on the launch counter: 0 becomes 1 on the
        // first call.
        int count = prefs.getLaunchCount() + 1;
        prefs.prefs.edit().putInt(KEY_LAUNCH_COUNT, count).apply();
    }

    public static int getLaunchCount() {
        AppPrefs prefs = AppPrefs.getInstance();
        return prefs.prefs.getInt(KEY_LAUNCH_COUNT, 0);
    }

    public static void markShortcutAdded() {
        AppPrefs prefs = AppPrefs.getInstance();
        // The mark methods write true, and no method in this class writes false for their keys, so
        // each of these flags stays set once marked.
        prefs.prefs.edit().putBoolean(KEY_SHORTCUT_ADDED, true).apply();
    }

    public static boolean isShortcutAdded() {
        AppPrefs prefs = AppPrefs.getInstance();
        return prefs.prefs.getBoolean(KEY_SHORTCUT_ADDED, false);
    }

    public static void markNotificationEnabled() {
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.prefs.edit().putBoolean(KEY_NOTIFICATION_ENABLED, true).apply();
    }

    public static boolean isNotificationEnabled() {
        AppPrefs prefs = AppPrefs.getInstance();
        return prefs.prefs.getBoolean(KEY_NOTIFICATION_ENABLED, false);
    }

    public static long getTimeForSlot(int slot) {
        AppPrefs prefs = AppPrefs.getInstance();
        // The key is the decoded prefix with the slot number appended, so each slot has its own
        // entry: slot 3 uses the prefix followed by "3", and slot -1 uses the prefix followed by
        // "-1".
        String key = StringDecoder.decode("") + slot;
        // When a slot has never been set, the default is the current time, so an unset slot reads
        // as just now rather than 0.
        return prefs.prefs.getLong(key, System.currentTimeMillis());
    }

    public static void setTimeForSlot(int slot, long time) {
        AppPrefs prefs = AppPrefs.getInstance();
        String key = StringDecoder.decode("") + slot;
        // Uses the same prefix-plus-slot key as getTimeForSlot, so a value written here is what
        // that slot returns afterwards.
        prefs.prefs.edit().putLong(key, time).apply();
    }

    public static void markPermissionGranted() {
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.prefs.edit().putBoolean(KEY_PERMISSION_GRANTED, true).apply();
    }

    public static boolean isPermissionGranted() {
        AppPrefs prefs = AppPrefs.getInstance();
        return prefs.prefs.getBoolean(KEY_PERMISSION_GRANTED, false);
    }

    public static void markRated() {
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.prefs.edit().putBoolean(KEY_RATED, true).apply();
    }

    public static boolean isRated() {
        AppPrefs prefs = AppPrefs.getInstance();
        return prefs.prefs.getBoolean(KEY_RATED, false);
    }

    public static void markWidgetShown() {
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.prefs.edit().putBoolean(KEY_WIDGET_SHOWN, true).apply();
    }

    public static boolean isWidgetShown() {
        AppPrefs prefs = AppPrefs.getInstance();
        return prefs.prefs.getBoolean(KEY_WIDGET_SHOWN, false);
    }

    public static void markBatteryTipShown() {
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.prefs.edit().putBoolean(KEY_BATTERY_TIP_SHOWN, true).apply();
    }

    public static boolean isBatteryTipShown() {
        AppPrefs prefs = AppPrefs.getInstance();
        return prefs.prefs.getBoolean(KEY_BATTERY_TIP_SHOWN, false);
    }

    public static void markCleanDone2() {
        AppPrefs prefs = AppPrefs.getInstance();
        // markCleanDone2 and isCleanDone share KEY_CLEAN_DONE. markCleanDone and isCleanDoneFlag
        // use KEY_CLEAN_DONE_FLAG, a different key.
        prefs.prefs.edit().putBoolean(KEY_CLEAN_DONE, true).apply();
    }

    public static boolean isCleanDone() {
        AppPrefs prefs = AppPrefs.getInstance();
        return prefs.prefs.getBoolean(KEY_CLEAN_DONE, false);
    }

    public static void markGuideShown() {
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.prefs.edit().putBoolean(KEY_GUIDE_SHOWN, true).apply();
    }

    public static boolean isGuideShown() {
        AppPrefs prefs = AppPrefs.getInstance();
        return prefs.prefs.getBoolean(KEY_GUIDE_SHOWN, false);
    }

    public static void markAutoCleanEnabled() {
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.prefs.edit().putBoolean(KEY_AUTO_CLEAN_ENABLED, true).apply();
    }

    public static boolean isAutoCleanEnabled() {
        AppPrefs prefs = AppPrefs.getInstance();
        return prefs.prefs.getBoolean(KEY_AUTO_CLEAN_ENABLED, false);
    }

    public static void markCleanDone() {
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.prefs.edit().putBoolean(KEY_CLEAN_DONE_FLAG, true).apply();
    }

    public static boolean isCleanDoneFlag() {
        AppPrefs prefs = AppPrefs.getInstance();
        return prefs.prefs.getBoolean(KEY_CLEAN_DONE_FLAG, false);
    }

    public static void setLastBoostTime(long time) {
        // Static twin of setLastMemBoostTime; both write lastBoostTimeKey.
        AppPrefs.getInstance().prefs.edit().putLong(lastBoostTimeKey, time).apply();
    }

    public static long getLastBoostTime() {
        // Reads the same key as getLastMemBoostTime; 0 when no boost time is stored.
        return AppPrefs.getInstance().prefs.getLong(lastBoostTimeKey, 0L);
    }

    public static void setLastCleanTime(long time) {
        // getLastCleanTime returns 0 until this has run.
        AppPrefs.getInstance().prefs.edit().putLong(lastCleanTimeKey, time).apply();
    }

    public static long getLastCleanTime() {
        return AppPrefs.getInstance().prefs.getLong(lastCleanTimeKey, 0L);
    }

    public static void setLastNotifyTime(long time) {
        AppPrefs.getInstance().prefs.edit().putLong(lastBoostTimeKey, time).apply();
    }

    public static long getLastScanTime() {
        return AppPrefs.getInstance().prefs.getLong(lastScanTimeKey, 0L);
    }

    public static void setScanInterval(int interval) {
        // The interval is stored as given; getScanIntervalMs reads it back under the same key.
        AppPrefs.getInstance().prefs.edit().putInt(scanIntervalKey, interval).apply();
    }

    public static int getScanIntervalMs() {
        // Defaults to 120000 ms, which is two minutes, when no interval has been stored.
        return AppPrefs.getInstance().prefs.getInt(scanIntervalKey, 120000);
    }

    public static void setBootTime(Long time) {
        // The boxed Long is unboxed for putLong, so passing null throws NullPointerException.
        AppPrefs.getInstance().prefs.edit().putLong(KEY_BOOT_TIME, time).apply();
    }

    public static Long getBootTime() {
        // The primitive result is boxed on return, so it is never null; 0 means unset.
        return AppPrefs.getInstance().prefs.getLong(KEY_BOOT_TIME, 0L);
    }

    public static void setStartCount(int count) {
        AppPrefs.getInstance().prefs.edit().putInt(KEY_START_COUNT, count).apply();
    }

    public static int getStartCount() {
        // Returns -1 when no start count has been stored, which is distinct from a stored 0.
        return AppPrefs.getInstance().prefs.getInt(KEY_START_COUNT, -1);
    }

    public static void setLastTimestamp(long timestamp) {
        AppPrefs.getInstance().prefs.edit().putLong(lastTimestampKey, timestamp).apply();
    }

    public static long getLastTimestamp() {
        return AppPrefs.getInstance().prefs.getLong(lastTimestampKey, 0L);
    }

    // ---- Settings the screens use. Each has a plain key of its own (the first commit has no
    // key constant for them); reads go through BoostApplication's typed preferences. ----
    private static final String KEY_PUSH_ENABLED = "push_enabled";
    /**
     * These literal keys are fixed at compile time, so no decoding runs for them, unlike the keys
     * in the first block.
     */
    private static final String KEY_TORCH_ON = "torch_on";
    private static final String KEY_SPLASH_LAUNCH_TIME = "splash_launch_time";
    private static final String KEY_INTERSTITIAL_COUNT = "interstitial_count";
    private static final String KEY_LAST_LAUNCH_TIME = "last_launch_time";
    private static final String KEY_DAILY_LAUNCH_COUNT = "daily_launch_count";
    private static final String KEY_LAST_EXIT_DIALOG_TIME = "last_exit_dialog_time";
    private static final String KEY_LAUNCH_HANDLED = "launch_handled";
    private static final String KEY_EXIT_DIALOG_INDEX = "exit_dialog_index";
    private static final String KEY_EXIT_AD_DATE = "exit_ad_date";
    private static final String KEY_EXIT_AD_SHOWN = "exit_ad_shown";
    private static final String KEY_EXIT_SHOWN = "exit_shown";
    private static final String KEY_HOME_AD_CLOSED = "home_ad_closed";
    private static final String KEY_STARTUP_BOOST_LAUNCHED = "startup_boost_launched";
    private static final String KEY_LAST_BOOST_PROMPT_TIME = "last_boost_prompt_time";
    private static final String KEY_WALLPAPER_PROMPT_COUNT = "wallpaper_prompt_count";
    private static final String KEY_LAST_WALLPAPER_PROMPT_TIME = "last_wallpaper_prompt_time";
    private static final String KEY_PERMISSION_DIALOG_SHOWN = "permission_dialog_shown";
    private static final String KEY_LAST_NOTIFICATION_MANAGER_TIME = "last_notification_manager_time";
    private static final String KEY_JUNK_CLEANED = "junk_cleaned";
    private static final String KEY_CPU_COOL_TIME = "cpu_cool_time";
    private static final String KEY_CPU_SCAN_TIME = "cpu_scan_time";
    private static final String KEY_CPU_COOL_INTERRUPTED = "cpu_cool_interrupted";
    private static final String KEY_CPU_COOL_COUNT = "cpu_cool_count";
    private static final String KEY_COOLED_TEMPERATURE = "cooled_temperature";
    private static final String KEY_BATTERY_SAVER_TIME = "battery_saver_time";
    private static final String KEY_HAS_PENDING_COUNTS = "has_pending_counts";
    private static final String KEY_PENDING_VISITS = "pending_visits";
    private static final String KEY_PENDING_INSTALLS = "pending_installs";
    private static final String KEY_TOTAL_CLEANED = "total_cleaned";
    private static final String KEY_TRASH_SIZE = "trash_size";
    private static final String KEY_LAST_OPTIMIZE_TIME = "last_optimize_time";
    private static final String KEY_MAIN_STARTED = "main_started";
    private static final String KEY_FIRST_LAUNCH_TIME = "first_launch_time";
    private static final String KEY_GUIDE_FINISHED = "guide_finished";
    private static final String KEY_QUICK_LAUNCH_MARKED = "quick_launch_marked";
    private static final String KEY_INTERSTITIAL_PAUSED = "interstitial_paused";
    private static final String KEY_PENDING_RESUME = "pending_resume";
    private static final String KEY_LOG_SHARE_ENABLED = "log_share_enabled";
    private static final String KEY_FAKE_WHITE_LIST_ENABLED = "fake_white_list_enabled";
    private static final String KEY_CELSIUS = "celsius";
    private static final String KEY_LAST_SHOW_TIME = "last_show_time";
    private static final String KEY_SAVED_BYTES = "saved_bytes";
    private static final String KEY_BOOST_COUNT = "boost_count";
    private static final String KEY_CLEAN_COUNT = "clean_count";
    private static final String KEY_USED_MEMORY = "used_memory";
    private static final String KEY_USED_MEMORY_SNAPSHOT = "used_memory_snapshot";
    private static final String KEY_TOTAL_FREED_MEMORY = "total_freed_memory";
    private static final String KEY_PERMISSION_GUIDE_SHOWN = "permission_guide_shown";
    private static final String KEY_NOTIFICATION_CLEAN_ENABLED = "notification_clean_enabled";
    private static final String KEY_EXCLUDED_PACKAGES = "excluded_packages";
    private static final String KEY_NOTIFICATION_COUNT = "notification_count";
    private static final String KEY_NOTIFICATION_ITEMS = "notification_items";
    private static final String KEY_REFRESH_LOCKED = "refresh_locked";
    private static final String KEY_REFRESH_EXEMPT = "refresh_exempt";
    private static final String KEY_STORAGE_GUIDE_SHOWN = "storage_guide_shown";
    private static final String KEY_STORAGE_PERMISSION_DENIED = "storage_permission_denied";
    private static final String KEY_ANTIVIRUS_CANCELLED = "antivirus_cancelled";
    private static final String KEY_PRIVACY_ACCEPTED = "privacy_accepted";
    private static final String KEY_PERMISSION_TIP_SHOWN = "permission_tip_shown";
    private static final String KEY_PERMISSION_TIP_TIME = "permission_tip_time";
    private static final String KEY_PERMISSION_TIP_STATE = "permission_tip_state";
    private static final String KEY_PLATFORM_REPORTED = "platform_reported";

    public boolean isPushEnabled() {
        // Push defaults to on. Nothing in this class writes KEY_PUSH_ENABLED, so the result is
        // true unless the file already holds the key.
        return prefs.getBoolean(KEY_PUSH_ENABLED, true);
    }

    public void setTorchOn(boolean on) {
        prefs.edit().putBoolean(KEY_TORCH_ON, on).apply();
    }

    public boolean isTorchOn() {
        return prefs.getBoolean(KEY_TORCH_ON, false);
    }

    /** Time the splash screen last started. */
    public void saveLaunchTime(long time) {
        // Stored under its own key, separate from the KEY_LAST_LAUNCH_TIME that getLastLaunchTime
        // reads.
        prefs.edit().putLong(KEY_SPLASH_LAUNCH_TIME, time).apply();
    }

    public int getInterstitialCount() {
        return prefs.getInt(KEY_INTERSTITIAL_COUNT, 0);
    }

    public void setInterstitialCount(int count) {
        prefs.edit().putInt(KEY_INTERSTITIAL_COUNT, count).apply();
    }

    public long getLastLaunchTime() {
        return prefs.getLong(KEY_LAST_LAUNCH_TIME, 0L);
    }

    public void setLastLaunchTime(long time) {
        prefs.edit().putLong(KEY_LAST_LAUNCH_TIME, time).apply();
    }

    public int getDailyLaunchCount() {
        // 0 when absent. Nothing in this class resets this count when the day changes.
        return prefs.getInt(KEY_DAILY_LAUNCH_COUNT, 0);
    }

    public void setDailyLaunchCount(int count) {
        prefs.edit().putInt(KEY_DAILY_LAUNCH_COUNT, count).apply();
    }

    public long getLastExitDialogTime() {
        return prefs.getLong(KEY_LAST_EXIT_DIALOG_TIME, 0L);
    }

    public void setLastExitDialogTime(long time) {
        prefs.edit().putLong(KEY_LAST_EXIT_DIALOG_TIME, time).apply();
    }

    public void setLaunchHandled(boolean handled) {
        prefs.edit().putBoolean(KEY_LAUNCH_HANDLED, handled).apply();
    }

    public boolean isLaunchHandled() {
        return prefs.getBoolean(KEY_LAUNCH_HANDLED, false);
    }

    public int getExitDialogIndex() {
        // -1 means no exit dialog index has been stored yet.
        return prefs.getInt(KEY_EXIT_DIALOG_INDEX, -1);
    }

    public void setExitDialogIndex(int index) {
        prefs.edit().putInt(KEY_EXIT_DIALOG_INDEX, index).apply();
    }

    /** Day (a time in it) the exit-ad count was last reset (setExitAdCount). */
    public long getExitAdDate() {
        // 0 until setExitAdCount runs. setExitAdShowCount changes the count without updating this
        // date.
        return prefs.getLong(KEY_EXIT_AD_DATE, 0L);
    }

    /** Today's exit ads: the count ExitActivity adds to (setExitAdShowCount). */
    public int getExitAdCount() {
        // Reads KEY_INT_T, the same key that setExitAdShowCount and setExitAdCount write.
        return getExitAdShowCount();
    }

    /** Stores the count of today's exit ads (and today as its date). */
    public void setExitAdCount(int count) {
        // Both values go into one editor and one apply, so the count and its date are updated
        // together. Example: setExitAdCount(0) at the start of a day stores 0 with that day's
        // time.
        prefs.edit().putInt(KEY_INT_T, count)
                .putLong(KEY_EXIT_AD_DATE, System.currentTimeMillis()).apply();
    }

    public void setExitAdShown(boolean shown) {
        prefs.edit().putBoolean(KEY_EXIT_AD_SHOWN, shown).apply();
    }

    public void setExitShown(boolean shown) {
        prefs.edit().putBoolean(KEY_EXIT_SHOWN, shown).apply();
    }

    public boolean isHomeAdClosed() {
        return prefs.getBoolean(KEY_HOME_AD_CLOSED, false);
    }

    public void setHomeAdClosed(boolean closed) {
        prefs.edit().putBoolean(KEY_HOME_AD_CLOSED, closed).apply();
    }

    /** Marks the startup boost as opened; when true, also remembers when. */
    public void setStartupBoostLaunched(boolean launched) {
        // One editor carries both writes, so the flag and the prompt time are committed together.
        SharedPreferences.Editor editor = prefs.edit().putBoolean(KEY_STARTUP_BOOST_LAUNCHED, launched);
        // Passing false clears the flag but keeps the earlier prompt time, so
        // getLastBoostPromptTime still reports the last time the flag was set true.
        if (launched) {
            editor.putLong(KEY_LAST_BOOST_PROMPT_TIME, System.currentTimeMillis());
        }
        editor.apply();
    }

    public long getLastBoostPromptTime() {
        // 0 until setStartupBoostLaunched(true) has run.
        return prefs.getLong(KEY_LAST_BOOST_PROMPT_TIME, 0L);
    }

    public int getWallpaperPromptCount() {
        return prefs.getInt(KEY_WALLPAPER_PROMPT_COUNT, 0);
    }

    public void setWallpaperPromptCount(int count) {
        prefs.edit().putInt(KEY_WALLPAPER_PROMPT_COUNT, count).apply();
    }

    public long getLastWallpaperPromptTime() {
        return prefs.getLong(KEY_LAST_WALLPAPER_PROMPT_TIME, 0L);
    }

    public void setLastWallpaperPromptTime(long time) {
        prefs.edit().putLong(KEY_LAST_WALLPAPER_PROMPT_TIME, time).apply();
    }

    public boolean isPermissionDialogShown() {
        // false until setPermissionDialogShown(true) is stored.
        return prefs.getBoolean(KEY_PERMISSION_DIALOG_SHOWN, false);
    }

    public void setPermissionDialogShown(boolean shown) {
        prefs.edit().putBoolean(KEY_PERMISSION_DIALOG_SHOWN, shown).apply();
    }

    public void setLastNotificationManagerTime(long time) {
        prefs.edit().putLong(KEY_LAST_NOTIFICATION_MANAGER_TIME, time).apply();
    }

    public long getLastNotificationManagerTime() {
        return prefs.getLong(KEY_LAST_NOTIFICATION_MANAGER_TIME, 0L);
    }

    /** Junk was cleaned (CleanActivity.setCleanDone). */
    public boolean isJunkCleaned() {
        // Reads KEY_JUNK_CLEANED, which setCleanDone(boolean) writes. The static markCleanDone
        // methods use other keys.
        return prefs.getBoolean(KEY_JUNK_CLEANED, false);
    }

    public boolean isTrashCleaned() {
        // Alias of isJunkCleaned, with the same key and the same default.
        return isJunkCleaned();
    }

    public void setCleanDone(boolean done) {
        // This instance method is separate from the static markCleanDone and markCleanDone2; each
        // writes its own key.
        prefs.edit().putBoolean(KEY_JUNK_CLEANED, done).apply();
    }

    /** When the CPU was last cooled (setCpuCoolTime). */
    public long getLastCoolTime() {
        // 0 when no cool-down has been recorded; setCpuCoolTime writes it.
        return prefs.getLong(KEY_CPU_COOL_TIME, 0L);
    }

    public void setCpuCoolTime(long time) {
        prefs.edit().putLong(KEY_CPU_COOL_TIME, time).apply();
    }

    public void setCpuScanTime(long time) {
        prefs.edit().putLong(KEY_CPU_SCAN_TIME, time).apply();
    }

    public void setCpuCoolInterrupted(boolean interrupted) {
        prefs.edit().putBoolean(KEY_CPU_COOL_INTERRUPTED, interrupted).apply();
    }

    public int getCpuCoolCount() {
        // 0 until setCpuCoolCount stores a count.
        return prefs.getInt(KEY_CPU_COOL_COUNT, 0);
    }

    public void setCpuCoolCount(int count) {
        prefs.edit().putInt(KEY_CPU_COOL_COUNT, count).apply();
    }

    public float getCooledTemperature() {
        // 0f before any cooled temperature is stored.
        return prefs.getFloat(KEY_COOLED_TEMPERATURE, 0f);
    }

    public void setCooledTemperature(float temperature) {
        prefs.edit().putFloat(KEY_COOLED_TEMPERATURE, temperature).apply();
    }

    /** When the battery saver last ran. */
    public long getBatterySaverTime() {
        // 0 when the saver has never run.
        return prefs.getLong(KEY_BATTERY_SAVER_TIME, 0L);
    }

    public void setBatterySaverTime(long time) {
        prefs.edit().putLong(KEY_BATTERY_SAVER_TIME, time).apply();
    }

    public long getLastBatterySaveTime() {
        // getLastBatterySaveTime and getLastPowerSaveTime both return getBatterySaverTime's value,
        // so all three read one key.
        return getBatterySaverTime();
    }

    public long getLastPowerSaveTime() {
        return getBatterySaverTime();
    }

    public boolean hasPendingCounts() {
        // true after addPendingInstall or setHasPendingCounts(true).
        return prefs.getBoolean(KEY_HAS_PENDING_COUNTS, false);
    }

    public void setHasPendingCounts(boolean pending) {
        prefs.edit().putBoolean(KEY_HAS_PENDING_COUNTS, pending).apply();
    }

    public int getPendingVisits() {
        return prefs.getInt(KEY_PENDING_VISITS, 0);
    }

    public int getPendingInstalls() {
        return prefs.getInt(KEY_PENDING_INSTALLS, 0);
    }

    /** Counts one more app install not yet reported (sent by MainActivity via UsageReporter.reportCounts). */
    public void addPendingInstall() {
        // Example: 2 pending installs become 3 and the pending flag is set. Both go in one apply,
        // so the flag is committed together with the count.
        prefs.edit().putInt(KEY_PENDING_INSTALLS, getPendingInstalls() + 1)
                .putBoolean(KEY_HAS_PENDING_COUNTS, true).apply();
    }

    /** Total bytes cleaned so far. */
    public long getTotalCleaned() {
        // 0 before anything is recorded as cleaned.
        return prefs.getLong(KEY_TOTAL_CLEANED, 0L);
    }

    public void setTotalCleaned(long bytes) {
        prefs.edit().putLong(KEY_TOTAL_CLEANED, bytes).apply();
    }

    public long getCleanedSize() {
        // Alias of getTotalCleaned.
        return getTotalCleaned();
    }

    /** Text of the last cleaned size (stored by setCleanedSizeLabel). */
    public String getCleanedSizeLabel() {
        return prefs.getString(StringDecoder.decode(""), null);
    }

    /** Junk found by the last scan and not yet cleaned, in bytes. */
    public void setTotalCleanedSize(long bytes) {
        // Writes KEY_TRASH_SIZE, which getTrashSize reads. It does not change the total that
        // getTotalCleaned returns.
        prefs.edit().putLong(KEY_TRASH_SIZE, bytes).apply();
    }

    public long getTrashSize() {
        // 0 when no scan result has been stored.
        return prefs.getLong(KEY_TRASH_SIZE, 0L);
    }

    public static void setLastScanTime(long time) {
        // Static, like getLastScanTime; both go through lastScanTimeKey.
        AppPrefs.getInstance().prefs.edit().putLong(lastScanTimeKey, time).apply();
    }

    /** When a boost or cool-down last optimised the phone. */
    public void setLastOptimizeTime(long time) {
        prefs.edit().putLong(KEY_LAST_OPTIMIZE_TIME, time).apply();
    }

    /** The user's last optimisation counts as their last activity. */
    public long getLastActiveTime() {
        // Returns 0 when no optimisation time was ever recorded.
        return prefs.getLong(KEY_LAST_OPTIMIZE_TIME, 0L);
    }

    public long getLastAccessTime() {
        // Same key that saveLastAccessTime and refresh write.
        return prefs.getLong(lastAccessTimeKey, 0L);
    }

    /** Records the access time (read back by getLastAccessTime). */
    public void refresh() {
        // Stores the current time, with the same effect as calling saveLastAccessTime directly.
        saveLastAccessTime();
    }

    public void setMainStarted(boolean started) {
        // The flag and, when needed, the first-launch time share one editor and one apply.
        SharedPreferences.Editor editor = prefs.edit().putBoolean(KEY_MAIN_STARTED, started);
        // Checking contains rather than comparing with 0 keeps the first recorded time: later
        // setMainStarted(true) calls never move it, and setMainStarted(false) never records one.
        if (started && !prefs.contains(KEY_FIRST_LAUNCH_TIME)) {
            editor.putLong(KEY_FIRST_LAUNCH_TIME, System.currentTimeMillis());
        }
        editor.apply();
    }

    /** A new user: the main screen first started less than a day ago. */
    public boolean isNewUser() {
        // A missing first-launch time reads as 0, which counts as a new user.
        long first = prefs.getLong(KEY_FIRST_LAUNCH_TIME, 0L);
        // 24L makes the product long: 24*60*60*1000 = 86,400,000 ms. Example: a first launch at T
        // and a current time of T+23 h give true, while T+25 h gives false. A clock set back
        // before T makes the difference negative, which also gives true.
        return first == 0L || System.currentTimeMillis() - first < 24L * 60 * 60 * 1000;
    }

    public boolean isGuideFinished() {
        return prefs.getBoolean(KEY_GUIDE_FINISHED, false);
    }

    public void setGuideFinished(boolean finished) {
        prefs.edit().putBoolean(KEY_GUIDE_FINISHED, finished).apply();
    }

    public boolean isQuickLaunchMarked() {
        return prefs.getBoolean(KEY_QUICK_LAUNCH_MARKED, false);
    }

    public void setQuickLaunchMarked(boolean marked) {
        prefs.edit().putBoolean(KEY_QUICK_LAUNCH_MARKED, marked).apply();
    }

    public boolean isInterstitialPaused() {
        return prefs.getBoolean(KEY_INTERSTITIAL_PAUSED, false);
    }

    public void setPendingResume(boolean pending) {
        prefs.edit().putBoolean(KEY_PENDING_RESUME, pending).apply();
    }

    /** The log share/clear entries in the settings screen (debug builds by default). */
    public boolean isLogShareEnabled() {
        // With no stored value the result follows DebugConfig.DEBUG, so the default differs
        // between debug and release builds. A stored value takes precedence over both.
        return prefs.getBoolean(KEY_LOG_SHARE_ENABLED, DebugConfig.DEBUG);
    }

    /** The "fake white list" switch in the settings screen (debug builds by default). */
    public boolean isFakeWhiteListEnabled() {
        // Same rule as isLogShareEnabled: a stored value takes precedence, otherwise
        // DebugConfig.DEBUG decides.
        return prefs.getBoolean(KEY_FAKE_WHITE_LIST_ENABLED, DebugConfig.DEBUG);
    }

    public boolean isCelsius() {
        // Celsius is the default unit until setCelsius(false) is stored.
        return prefs.getBoolean(KEY_CELSIUS, true);
    }

    public void setCelsius(boolean celsius) {
        prefs.edit().putBoolean(KEY_CELSIUS, celsius).apply();
    }

    public void setLastShowTime(long time) {
        prefs.edit().putLong(KEY_LAST_SHOW_TIME, time).apply();
    }

    public long getSavedBytes() {
        return prefs.getLong(KEY_SAVED_BYTES, 0L);
    }

    public void setSavedBytes(long bytes) {
        prefs.edit().putLong(KEY_SAVED_BYTES, bytes).apply();
    }

    public int getBoostCount() {
        return prefs.getInt(KEY_BOOST_COUNT, 0);
    }

    public void setBoostCount(int count) {
        prefs.edit().putInt(KEY_BOOST_COUNT, count).apply();
    }

    public int getCleanCount() {
        return prefs.getInt(KEY_CLEAN_COUNT, 0);
    }

    public void setCleanCount(int count) {
        prefs.edit().putInt(KEY_CLEAN_COUNT, count).apply();
    }

    public long getLastMemBoostTime() {
        // Instance view of lastBoostTimeKey, the same key that the static getLastBoostTime reads.
        return prefs.getLong(lastBoostTimeKey, 0L);
    }

    public void setLastMemBoostTime(long time) {
        prefs.edit().putLong(lastBoostTimeKey, time).apply();
    }

    /** Used memory (KB) now. */
    public void setUsedMemory(int usedKb) {
        // getReleasedMemory does not read this value; it measures current use through
        // ProcessCleaner instead.
        prefs.edit().putInt(KEY_USED_MEMORY, usedKb).apply();
    }

    /** Used memory (KB) when the boost started. */
    public void setUsedMemorySnapshot(int usedKb) {
        // The baseline that getReleasedMemory subtracts from. A value of 0 or less makes it report
        // 0.
        prefs.edit().putInt(KEY_USED_MEMORY_SNAPSHOT, usedKb).apply();
    }

    /** Memory (KB) freed since the boost's snapshot: used then minus used now, never below 0. */
    public long getReleasedMemory() {
        // 0 when no snapshot has been stored.
        int snapshot = prefs.getInt(KEY_USED_MEMORY_SNAPSHOT, 0);
        // Returns early, without querying ProcessCleaner, when there is no positive baseline.
        if (snapshot <= 0) {
            return 0L;
        }
        int[] memory = ProcessCleaner.getMemoryPair();
        // The cast to long comes before the subtraction, so the difference of the second and first
        // entries is computed in long arithmetic.
        long usedNow = (long) memory[1] - memory[0];
        // Example: a snapshot of 3,000,000 and memory {1,200,000, 4,000,000} give usedNow
        // 2,800,000 and a result of 200,000. If usedNow exceeds the snapshot, the result is
        // clamped to 0.
        return Math.max(0L, snapshot - usedNow);
    }

    /** Memory (KB) the last boost freed. */
    public long getBoostedMemory() {
        // Alias of getReleasedMemory, so it measures against memory at the time of the call, not a
        // stored result.
        return getReleasedMemory();
    }

    public long getTotalFreedMemory() {
        // 0 until setTotalFreedMemory stores a total.
        return prefs.getLong(KEY_TOTAL_FREED_MEMORY, 0L);
    }

    public void setTotalFreedMemory(long bytes) {
        prefs.edit().putLong(KEY_TOTAL_FREED_MEMORY, bytes).apply();
    }

    public boolean isPermissionGuideShown() {
        return prefs.getBoolean(KEY_PERMISSION_GUIDE_SHOWN, false);
    }

    public void setPermissionGuideShown(boolean shown) {
        prefs.edit().putBoolean(KEY_PERMISSION_GUIDE_SHOWN, shown).apply();
    }

    public boolean isNotificationCleanEnabled() {
        return prefs.getBoolean(KEY_NOTIFICATION_CLEAN_ENABLED, false);
    }

    public void setNotificationCleanEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_NOTIFICATION_CLEAN_ENABLED, enabled).apply();
    }

    /** Packages whose notifications are never cleaned. */
    public Set<String> getExcludedPackages() {
        // Wrapping the stored set in a new HashSet gives the caller a copy it can change without
        // altering the stored set.
        return new HashSet<>(prefs.getStringSet(KEY_EXCLUDED_PACKAGES, new HashSet<>()));
    }

    public void setExcludedPackages(Set<String> packages) {
        // The argument is copied before storing, so later changes to the caller's set do not reach
        // the store. A null set throws NullPointerException from the HashSet constructor.
        prefs.edit().putStringSet(KEY_EXCLUDED_PACKAGES, new HashSet<>(packages)).apply();
    }

    public int getNotificationCount() {
        return prefs.getInt(KEY_NOTIFICATION_COUNT, 0);
    }

    public void setNotificationCount(int count) {
        prefs.edit().putInt(KEY_NOTIFICATION_COUNT, count).apply();
    }

    public Set<String> getNotificationItems() {
        // Returns a copy, like getExcludedPackages, so callers can change the result freely.
        return new HashSet<>(prefs.getStringSet(KEY_NOTIFICATION_ITEMS, new HashSet<>()));
    }

    public void setNotificationItems(Set<String> items) {
        // Copies the argument before storing, so a null items set throws NullPointerException.
        prefs.edit().putStringSet(KEY_NOTIFICATION_ITEMS, new HashSet<>(items)).apply();
    }

    /** The white list (first read fills it from the defaults, see getStringSetValueY). */
    public Set<String> getWhiteList() {
        // Delegates to getStringSetValueY, so the first call can build and store the default white
        // list.
        return getStringSetValueY();
    }

    /** Saves the white list under the key getStringSetValueY reads. */
    public void saveWhiteList(HashSet<String> set) {
        // Copies the argument before storing, so the caller's HashSet stays independent of the
        // stored one.
        prefs.edit().putStringSet(StringDecoder.decode(""), new HashSet<>(set)).apply();
    }

    /** While set, RiskConfig.getRule skips the 12-hour config expiry check. */
    public boolean isRefreshLocked() {
        // No method in this class writes KEY_REFRESH_LOCKED, so this returns false unless the file
        // already holds true.
        return prefs.getBoolean(KEY_REFRESH_LOCKED, false);
    }

    public boolean isRefreshExempt() {
        return prefs.getBoolean(KEY_REFRESH_EXEMPT, false);
    }

    /** The cached config expired: restart the 12-hour period RiskConfig.getRule measures. */
    public void onConfigExpired() {
        // Resets the period start to now through KEY_LONG_T0, the key that setConfigPeriodStart
        // and getConfigPeriodStart use.
        prefs.edit().putLong(KEY_LONG_T0, System.currentTimeMillis()).apply();
    }

    /** The user refused storage for good (SimilarImagefilterActivity sets it then): send them to the settings. */
    public boolean isStorageGuideNeeded() {
        // Reads KEY_STORAGE_GUIDE_SHOWN, the flag that setStorageGuideShown writes; false by
        // default.
        return prefs.getBoolean(KEY_STORAGE_GUIDE_SHOWN, false);
    }

    public void setStorageGuideShown(boolean shown) {
        prefs.edit().putBoolean(KEY_STORAGE_GUIDE_SHOWN, shown).apply();
    }

    public boolean isStoragePermissionDenied() {
        // false until setStoragePermissionDenied(true) is stored.
        return prefs.getBoolean(KEY_STORAGE_PERMISSION_DENIED, false);
    }

    public void setStoragePermissionDenied(boolean denied) {
        prefs.edit().putBoolean(KEY_STORAGE_PERMISSION_DENIED, denied).apply();
    }

    public void setAntivirusCancelled(boolean cancelled) {
        prefs.edit().putBoolean(KEY_ANTIVIRUS_CANCELLED, cancelled).apply();
    }

    public boolean isPrivacyAccepted() {
        // false until setPrivacyAccepted(true) stores the user's acceptance.
        return prefs.getBoolean(KEY_PRIVACY_ACCEPTED, false);
    }

    public void setPrivacyAccepted(boolean accepted) {
        prefs.edit().putBoolean(KEY_PRIVACY_ACCEPTED, accepted).apply();
    }

    public boolean isPermissionTipShown() {
        return prefs.getBoolean(KEY_PERMISSION_TIP_SHOWN, false);
    }

    public void setPermissionTipShown(boolean shown) {
        prefs.edit().putBoolean(KEY_PERMISSION_TIP_SHOWN, shown).apply();
    }

    public long getPermissionTipTime() {
        // 0 when no tip time is stored.
        return prefs.getLong(KEY_PERMISSION_TIP_TIME, 0L);
    }

    public void setPermissionTipTime(long time) {
        prefs.edit().putLong(KEY_PERMISSION_TIP_TIME, time).apply();
    }

    public int getPermissionTipState() {
        // 0 when no tip state is stored.
        return prefs.getInt(KEY_PERMISSION_TIP_STATE, 0);
    }

    public boolean isPlatformReported() {
        return prefs.getBoolean(KEY_PLATFORM_REPORTED, false);
    }

    public void markPlatformReported() {
        // Writes true, after which isPlatformReported returns true.
        prefs.edit().putBoolean(KEY_PLATFORM_REPORTED, true).apply();
    }

    /**
     * Literal keys for the activity tracking below and for the cool-down temperature.
     * ACTIVE_CLICK_COUNT sets the click threshold that isUserActive uses.
     */
    private static final String KEY_APP_STARTED = "app_started";
    private static final String KEY_ACTIVE_REPORTED = "active_reported";
    private static final String KEY_ACTIVE_MARKED = "active_marked";
    private static final String KEY_CPU_TEMPERATURE = "cpu_temperature";
    /** Clicks after which a user who started the app counts as active. */
    private static final int ACTIVE_CLICK_COUNT = 3;

    public void setAppStarted(boolean started) {
        // Provides the started half of isUserActive's two-part test.
        prefs.edit().putBoolean(KEY_APP_STARTED, started).apply();
    }

    /** Active: the app was started and the user has clicked through it a few times. */
    public boolean isUserActive() {
        // Both conditions must hold. Example: started with 2 clicks gives false, started with 3
        // gives true, and 10 clicks without setAppStarted(true) gives false. getClickCount is
        // static and goes through getInstance, which succeeds here because an instance exists.
        return prefs.getBoolean(KEY_APP_STARTED, false) && getClickCount() >= ACTIVE_CLICK_COUNT;
    }

    public boolean isActiveReported() {
        // false until setActiveReported(true) is stored.
        return prefs.getBoolean(KEY_ACTIVE_REPORTED, false);
    }

    public void setActiveReported(boolean reported) {
        prefs.edit().putBoolean(KEY_ACTIVE_REPORTED, reported).apply();
    }

    public boolean isActiveMarked() {
        return prefs.getBoolean(KEY_ACTIVE_MARKED, false);
    }

    public void setActiveMarked(boolean marked) {
        prefs.edit().putBoolean(KEY_ACTIVE_MARKED, marked).apply();
    }

    /** CPU temperature when the cool-down started. */
    public void setCpuTemperature(double temperature) {
        // SharedPreferences has no double type, so the double is narrowed to float. A reading like
        // 41.25 survives exactly, while digits beyond float precision are dropped.
        prefs.edit().putFloat(KEY_CPU_TEMPERATURE, (float) temperature).apply();
    }

    public float getCpuTemperature() {
        // 0f when no temperature has been stored.
        return prefs.getFloat(KEY_CPU_TEMPERATURE, 0f);
    }
}
