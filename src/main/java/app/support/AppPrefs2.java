/*
 * Stores app state in one private SharedPreferences file through static getters and setters:
 * flags, counters, times and strings, plus per-item values whose keys join a prefix with a
 * CleanCategory key or a caller string. Most methods reach the file through
 * BoostApplication.getInstance(); those taking a Context use it instead, but open the same file
 * name in the same mode. Writes go through either apply(), which updates memory at once and saves
 * in the background, or commit(), which saves before returning. Daily counts depend on
 * refreshDailyCounters, which getDailyCounter and getFeatureCounter run before each read. Session
 * counting chains three writes in incrementSessionCount.
 */
package app.support;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.booster.app.BoostApplication;

public class AppPrefs2 {

    /**
     * The file name and each key come from StringCipher.decode once, when the class loads, and
     * stay fixed for the process. Changing one of these strings leaves values written under the
     * old string unread.
     */
    private static final String prefsFileName = StringCipher.decode("");
    private static final String firstRunDoneKey = StringCipher.decode("");
    private static final String onboardedKey = StringCipher.decode("");
    private static final String tokenKey = StringCipher.decode("");
    private static final String enabledKey = StringCipher.decode("");
    private static final String lastRunKey = StringCipher.decode("");
    private static final String dataKey = StringCipher.decode("");
    private static final String timestampKey = StringCipher.decode("");
    private static final String launchCountKey = StringCipher.decode("");
    private static final String installTimeKey = StringCipher.decode("");
    private static final String installCountKey = StringCipher.decode("");
    private static final String dailyCounterKey = StringCipher.decode("");
    private static final String dayStartKey = StringCipher.decode("");
    private static final String sessionCountKey = StringCipher.decode("");
    private static final String dailySessionKey = StringCipher.decode("");
    private static final String lastSessionTimeKey = StringCipher.decode("");
    private static final String maxCountKey = StringCipher.decode("");
    private static final String modeKey = StringCipher.decode("");
    private static final String totalKey = StringCipher.decode("");
    private static final String stringValueKey = StringCipher.decode("");
    private static final String resultKey = StringCipher.decode("");
    /**
     * Most prefix fields are not whole keys. Each is joined with a CleanCategory key or a
     * caller-supplied string, as in featureLevelPrefix + type.key, so each category or name gets
     * its own entry. rawCounterPrefix is the exception: setRawCounter uses it alone.
     */
    private static final String featureLevelPrefix = StringCipher.decode("");
    private static final String featureStatePrefix = StringCipher.decode("");
    private static final String flagPrefix = StringCipher.decode("");
    private static final String featureTimePrefix = StringCipher.decode("");
    private static final String timestampPrefix = StringCipher.decode("");
    private static final String featureCountKeyPrefix = StringCipher.decode("");
    private static final String featureCounterPrefix = StringCipher.decode("");
    private static final String namedCounterPrefix = StringCipher.decode("");
    private static final String completedKey = StringCipher.decode("");
    private static final String confirmedKey = StringCipher.decode("");
    private static final String optionEnabledKey = StringCipher.decode("");
    private static final String switchStateKey = StringCipher.decode("");
    private static final String pendingCountKey = StringCipher.decode("");
    private static final String rawCounterPrefix = StringCipher.decode("");
    private static final String pendingKey = StringCipher.decode("");
    private static final String namedValuePrefix = StringCipher.decode("");
    private static final String retryCountKey = StringCipher.decode("");
    private static final String sourceKey = StringCipher.decode("");
    private static final String versionKey = StringCipher.decode("");

    public static final String NOTIFY_ACTION = StringCipher.decode("");

    public static long cachedTimestamp;
    public static int cachedMode;
    public static int cachedFlags;
    public static int cachedCount;
    public static long cachedLongValue;
    public static long cachedTime;

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000. refreshDailyCounters compares elapsed time against it, so
     * a window lasts 24 hours from its start, not one calendar day.
     */
    private static final int ONE_DAY_MILLIS = 86400000;
    public static final int DEFAULT_THRESHOLD = 30;
    public static final int DEFAULT_LIMIT = 10;
    public static final int DEFAULT_SMALL_LIMIT = 5;
    public static final int DEFAULT_TINY_LIMIT = 4;
    public static final int DEFAULT_BATCH_SIZE = 5;

    /**
     * Hard-wired to false; no build setting is read.
     */
    public static boolean isDebugBuild() {
        return false;
    }

    /**
     * Reads false until markFirstRunDone has stored true.
     */
    public static boolean isFirstRunDone() {
        return BoostApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).getBoolean(firstRunDoneKey, false);
    }

    public static void markFirstRunDone() {
        SharedPreferences.Editor editor = BoostApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).edit();
        // commit() saves synchronously, so the flag is on disk when this method returns; its
        // boolean result is ignored.
        editor.putBoolean(firstRunDoneKey, true);
        editor.commit();
    }

    public static boolean isOnboarded() {
        return BoostApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).getBoolean(onboardedKey, false);
    }

    public static void markOnboarded() {
        // apply() updates the in-memory map at once and saves later, so isOnboarded sees true
        // right away in this process.
        BoostApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).edit().putBoolean(onboardedKey, true).apply();
    }

    public static void setToken(Context context, String token) {
        // Uses the given Context rather than the application instance. With the same file name and
        // private mode, both reach the same file, so getToken reads what this writes.
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).edit();
        editor.putString(tokenKey, token);
        editor.apply();
    }

    public static String getToken() {
        // Returns an empty string, not null, when no token has been stored.
        return BoostApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).getString(tokenKey, "");
    }

    public static void setEnabled(boolean enabled) {
        BoostApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).edit().putBoolean(enabledKey, enabled).apply();
    }

    public static boolean isEnabled() {
        return BoostApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).getBoolean(enabledKey, false);
    }

    public static long getLastRunTime() {
        String key = lastRunKey;
        return BoostApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).getLong(key, 0);
    }

    public static void setLastRunTime(long time) {
        String key = lastRunKey;
        BoostApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).edit().putLong(key, time).apply();
    }

    public static void setDataKey(String data) {
        SharedPreferences.Editor editor = BoostApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).edit();
        editor.putString(dataKey, data);
        editor.apply();
    }

    public static String getDataKeyValue() {
        return BoostApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).getString(dataKey, "");
    }

    public static void setTimestamp(Context context, long value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).edit();
        editor.putLong(timestampKey, value);
        editor.apply();
    }

    public static long getTimestamp() {
        // Defaults to -1 rather than 0, so callers can tell an unset timestamp from a stored zero.
        return BoostApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).getLong(timestampKey, -1L);
    }

    public static void setLaunchCount(int count) {
        BoostApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).edit().putInt(launchCountKey, count).apply();
    }

    public static int getLaunchCount() {
        return BoostApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).getInt(launchCountKey, 0);
    }

    public static void setInstallTime(long time) {
        BoostApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).edit().putLong(installTimeKey, time).apply();
    }

    public static long getInstallTime() {
        return BoostApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).getLong(installTimeKey, 0L);
    }

    public static void incrementInstallCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // This is a read-modify-write: an absent count reads as 0 and is stored as 1, and each
        // later call adds one.
        editor.putInt(installCountKey, prefs.getInt(installCountKey, 0) + 1);
        editor.apply();
    }

    public static int getInstallCount(Context context) {
        return context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).getInt(installCountKey, 0);
    }

    /**
     * Starts or rolls the daily window. With no stored start (0), it records now and resets
     * nothing. Once more than ONE_DAY_MILLIS has passed since the start, it zeroes the daily
     * counter and the feature counter of each CleanCategory, then starts a new window at now.
     */
    public static void refreshDailyCounters() {
        long dayStart = getDayStart();
        long currentTime = System.currentTimeMillis();
        if (dayStart == 0) {
            setDayStart(currentTime);
            return;
        }
        // The comparison is strictly greater. With a start of 1,000 and now at 86,401,000, the gap
        // is exactly 86,400,000, so nothing resets; one millisecond later the counters reset.
        if (currentTime - dayStart > ONE_DAY_MILLIS) {
            setDailyCounter(0);
            for (CleanCategory type : CleanCategory.values()) {
                // Only the entries under featureCounterPrefix are cleared. Values under
                // featureCountKeyPrefix, featureLevelPrefix and the other prefixes persist across
                // windows.
                setFeatureCounter(type, 0);
            }
            // The new window starts at the moment of the reset, not at midnight. Its boundary
            // therefore moves to whenever the first read after expiry happens.
            setDayStart(currentTime);
        }
    }

    public static void incrementSessionCount() {
        SharedPreferences.Editor editor = BoostApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).edit();
        // getSessionCountToday must run before setLastSessionTime, because it uses the old last
        // session time to decide whether the stored count belongs to today. For example, a last
        // session yesterday with 5 stored gives 0 here, so 1 is written. With the steps reversed,
        // yesterday's 5 would pass the same-day check and become 6.
        editor.putInt(dailySessionKey, getSessionCountToday() + 1);
        // This commit and the ones inside setLastSessionTime and incrementSessionTotal each save
        // synchronously, in this order.
        editor.commit();
        setLastSessionTime(System.currentTimeMillis());
        incrementSessionTotal();
    }

    /**
     * The stored daily count is not reset here. Instead, this returns 0 when
     * CountFormatter.isSameDay reports that the last session time and now fall on different days.
     */
    public static int getSessionCountToday() {
        SharedPreferences prefs = BoostApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
        long lastSessionTime = getLastSessionTime();
        long currentTime = System.currentTimeMillis();
        if (CountFormatter.isSameDay(lastSessionTime, currentTime)) {
            return prefs.getInt(dailySessionKey, 0);
        }
        return 0;
    }

    /**
     * 0 means no window has started yet, and refreshDailyCounters treats it that way.
     */
    private static long getDayStart() {
        return BoostApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).getLong(dayStartKey, 0);
    }

    private static void setDayStart(long time) {
        BoostApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).edit().putLong(dayStartKey, time).apply();
    }

    public static int getSessionCount() {
        return BoostApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).getInt(sessionCountKey, 0);
    }

    /**
     * Keeps a running total across days, separate from the per-day count. An absent total reads as
     * 0, so the first call stores 1.
     */
    public static void incrementSessionTotal() {
        SharedPreferences.Editor editor = BoostApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).edit();
        editor.putInt(sessionCountKey, getSessionCount() + 1);
        editor.commit();
    }

    public static long getLastSessionTime() {
        return BoostApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).getLong(lastSessionTimeKey, 0);
    }

    public static void setLastSessionTime(long time) {
        SharedPreferences.Editor editor = BoostApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).edit();
        editor.putLong(lastSessionTimeKey, time);
        editor.commit();
    }

    public static int getMaxCount() {
        // Defaults to 30, the same value as DEFAULT_THRESHOLD, though the literal is written here.
        return BoostApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).getInt(maxCountKey, 30);
    }

    public static void setMaxCount(int count) {
        SharedPreferences.Editor editor = BoostApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).edit();
        editor.putInt(maxCountKey, count);
        editor.apply();
    }

    public static int getMode() {
        return BoostApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).getInt(modeKey, 0);
    }

    public static void setModeValue(int value) {
        BoostApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).edit().putInt(modeKey, value).apply();
    }

    public static int getTotal() {
        return BoostApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).getInt(totalKey, 0);
    }

    public static void setTotal(int value) {
        BoostApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).edit().putInt(totalKey, value).apply();
    }

    public static int getDailyCounter() {
        // Refreshes first, so a counter left from an expired window reads as 0. The reset's
        // apply() has already updated memory, so the read that follows sees the zero.
        refreshDailyCounters();
        return BoostApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).getInt(dailyCounterKey, 0);
    }

    public static void setDailyCounter(int count) {
        BoostApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).edit().putInt(dailyCounterKey, count).apply();
    }

    public static String getStringValue() {
        return BoostApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).getString(stringValueKey, "");
    }

    public static void setStringValue(String value) {
        BoostApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).edit().putString(stringValueKey, value).apply();
    }

    public static int getResult() {
        return BoostApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).getInt(resultKey, 0);
    }

    public static void setResult(int value) {
        BoostApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).edit().putInt(resultKey, value).apply();
    }

    public static int getFeatureLevel(CleanCategory type) {
        // type must not be null, since its key field is read to build the entry name.
        return BoostApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).getInt(featureLevelPrefix + type.key, 0);
    }

    public static void setFeatureLevel(CleanCategory type, int level) {
        BoostApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).edit().putInt(featureLevelPrefix + type.key, level).apply();
    }

    public static int getFeatureState(CleanCategory type) {
        return BoostApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).getInt(featureStatePrefix + type.key, 0);
    }

    public static void setFeatureState(CleanCategory type, int state) {
        BoostApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).edit().putInt(featureStatePrefix + type.key, state).apply();
    }

    public static long getFeatureTime(CleanCategory type) {
        // Defaults to -1 when no time has been stored for this category.
        return BoostApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).getLong(featureTimePrefix + type.key, -1);
    }

    public static void setFeatureTime(CleanCategory type, long value) {
        BoostApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).edit().putLong(featureTimePrefix + type.key, value).apply();
    }

    public static int getFeatureCount(CleanCategory type) {
        return BoostApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).getInt(featureCountKeyPrefix + type.key, 0);
    }

    public static void setFeatureCount(CleanCategory type, int count) {
        BoostApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).edit().putInt(featureCountKeyPrefix + type.key, count).apply();
    }

    public static int getFeatureCounter(CleanCategory type) {
        // Refreshes before reading, as getDailyCounter does, so a category's counter from an
        // expired window reads as 0.
        refreshDailyCounters();
        return BoostApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).getInt(featureCounterPrefix + type.key, 0);
    }

    public static void setFeatureCounter(CleanCategory type, int count) {
        BoostApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).edit().putInt(featureCounterPrefix + type.key, count).apply();
    }

    public static boolean isCompleted() {
        return BoostApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).getBoolean(completedKey, false);
    }

    public static void markCompleted() {
        SharedPreferences.Editor editor = BoostApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(completedKey, true);
        editor.commit();
    }

    public static boolean isConfirmed() {
        return BoostApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).getBoolean(confirmedKey, false);
    }

    public static void markConfirmed() {
        SharedPreferences.Editor editor = BoostApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(confirmedKey, true);
        editor.commit();
    }

    public static void setOptionEnabled(boolean value) {
        BoostApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).edit().putBoolean(optionEnabledKey, value).apply();
    }

    public static void setSwitchState(boolean value) {
        // Unlike setOptionEnabled, this saves with commit(), which blocks until the value is
        // written.
        BoostApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).edit().putBoolean(switchStateKey, value).commit();
    }

    public static void setFlagForKey(String key, boolean value) {
        // The caller's key is appended to flagPrefix, so the same key string under another prefix
        // is a separate entry.
        String editKey = flagPrefix + key;
        SharedPreferences.Editor editor = BoostApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(editKey, value);
        editor.commit();
    }

    public static int getPendingCount() {
        return BoostApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).getInt(pendingCountKey, 0);
    }

    public static void setPendingCount(int count) {
        SharedPreferences.Editor editor = BoostApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).edit();
        editor.putInt(pendingCountKey, count);
        editor.commit();
    }

    public static void setRawCounter(int count) {
        // The prefix is the whole key, with nothing appended, so this stores one counter rather
        // than one per name.
        String key = rawCounterPrefix;
        SharedPreferences.Editor editor = BoostApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).edit();
        editor.putInt(key, count);
        editor.commit();
    }

    public static void setPendingKey(int value) {
        SharedPreferences.Editor editor = BoostApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).edit();
        editor.putInt(pendingKey, value);
        editor.commit();
    }

    public static void setNamedValue(String key, int count) {
        // namedValuePrefix and namedCounterPrefix differ, so setNamedValue and setNamedCounter
        // called with the same key write separate entries. getNamedCounter reads only the entry
        // written by setNamedCounter.
        String editKey = namedValuePrefix + key;
        SharedPreferences.Editor editor = BoostApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).edit();
        editor.putInt(editKey, count);
        editor.commit();
    }

    public static void setNamedCounter(String key, int count) {
        String editKey = namedCounterPrefix + key;
        SharedPreferences.Editor editor = BoostApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).edit();
        editor.putInt(editKey, count);
        editor.commit();
    }

    public static int getNamedCounter(String key) {
        String readKey = namedCounterPrefix + key;
        return BoostApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).getInt(readKey, 0);
    }

    public static void setTimestampFor(String key, long value) {
        String editKey = timestampPrefix + key;
        SharedPreferences.Editor editor = BoostApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).edit();
        editor.putLong(editKey, value);
        editor.commit();
    }

    public static long getTimestampFor(String key) {
        String readKey = timestampPrefix + key;
        // Defaults to 0 here, unlike getTimestamp and getFeatureTime, which default to -1.
        return BoostApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).getLong(readKey, 0);
    }

    public static void setSource(Context context, String source) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).edit();
        editor.putString(sourceKey, source);
        editor.apply();
    }

    public static String getSource() {
        return BoostApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).getString(sourceKey, "");
    }

    public static void setVersion(Context context, int version) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).edit();
        editor.putInt(versionKey, version);
        editor.apply();
    }

    public static int getVersion() {
        return BoostApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).getInt(versionKey, 0);
    }

    public static int getRetryCount() {
        return BoostApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).getInt(retryCountKey, 0);
    }

    public static void setRetryCount(Context context, int count) {
        // Written through the passed Context but read back by getRetryCount through the
        // application instance; both open the same file.
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).edit();
        editor.putInt(retryCountKey, count);
        editor.apply();
    }
}
