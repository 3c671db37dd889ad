/*
 * Wraps two private SharedPreferences files behind static getters and setters for flags, counters,
 * timestamps, tokens and Gson-serialized config objects. Both files are opened when the class
 * loads. Almost every value lives in the first file; only the secondary token uses the second.
 * Writes use apply, which stores asynchronously, except setVersionCode, which commits. Each getter
 * passes its own default, so a key that was never written reads as that default.
 */
package app.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.app.booster.app.BoostApplication;
import com.google.gson.Gson;

public class PrefsStore {

    /**
     * Each key string is produced by StringDecoder.decode when the class loads.
     */
    private static final String legacyKey = StringDecoder.decode("");
    private static final String cachedTextKey = StringDecoder.decode("");
    private static final String cacheTimeKey = StringDecoder.decode("");
    private static final String spareKey = StringDecoder.decode("");
    private static final String hintShownKey = StringDecoder.decode("");
    private static final String recoveryTimeKey = StringDecoder.decode("");
    private static final String firstRunKey = StringDecoder.decode("");
    private static final String mediumRiskKey = StringDecoder.decode("");
    private static final String sessionStartKey = StringDecoder.decode("");
    private static final String openTimeKey = StringDecoder.decode("");
    private static final String versionCodeKey = StringDecoder.decode("");
    private static final String qTimeKey = StringDecoder.decode("");
    private static final String referrerKey2 = StringDecoder.decode("");
    private static final String notFirstRunKey = StringDecoder.decode("");
    private static final String campaignKey = StringDecoder.decode("");
    private static final String scanCountKey = StringDecoder.decode("");
    private static final String cleanCountKey = StringDecoder.decode("");
    private static final String brightnessKey = StringDecoder.decode("");
    private static final String cleanThresholdKey = StringDecoder.decode("");
    /**
     * Public keys, so other classes can read or write these entries directly under the same names.
     */
    public static final String notificationEnabledKey = StringDecoder.decode("");
    public static final String lastSyncTimeKey = StringDecoder.decode("");
    public static final String fetchCountKey = StringDecoder.decode("");
    public static final String installTimeKey = StringDecoder.decode("");
    public static final String retryCountKey = StringDecoder.decode("");
    public static final String introShownKey = StringDecoder.decode("");
    public static final String ratingShownKey = StringDecoder.decode("");
    public static final String userIdKey = StringDecoder.decode("");

    private static final String launchCountKey = StringDecoder.decode("");
    private static final String updateTimeKey = StringDecoder.decode("");
    private static final String cleanShowCountKey = StringDecoder.decode("");
    private static final String sessionCountKey = StringDecoder.decode("");
    private static final String configNKey = StringDecoder.decode("");
    private static final String configLKey = StringDecoder.decode("");
    private static final String lastUpdateKey = StringDecoder.decode("");
    /**
     * Opened at class load through BoostApplication.getInstance(), so the application instance
     * must exist before any member of this class is first used; a failure here leaves the class
     * unusable.
     */
    private static SharedPreferences prefs = BoostApplication.getInstance().getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
    /**
     * Second preferences file, used only by the secondary token getter and setter.
     */
    private static SharedPreferences secondaryPrefs = BoostApplication.getInstance().getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);

    private static String deviceTokenKey = StringDecoder.decode("");
    private static String tokenKey = StringDecoder.decode("");
    private static String notificationKey = StringDecoder.decode("");
    private static String secondaryTokenKey = StringDecoder.decode("");
    private static String appOpenedKey = StringDecoder.decode("");
    private static String proKey = StringDecoder.decode("");
    private static String agreementKey = StringDecoder.decode("");
    private static String referrerFlagKey = StringDecoder.decode("");

    public static boolean isPro() {
        // Defaults to false, so no user is pro until setPro(true) has been stored.
        return prefs.getBoolean(proKey, false);
    }


    public static void setScanCount(int i) {
        prefs.edit().putInt(scanCountKey, i).apply();
    }

    /**
     * 获取风险标记
     */
    public static boolean isMediumRiskAllowed() {
        // Once markAppOpened has run, this check reduces to the pro flag; before that, the
        // RiskConfig rule for medium risk decides.
        if (isAppOpened()) {
            return isPro();
        }
        return RiskConfig.getRule(AdConfig.RiskLevel.MEDIUM_RISK).isMediumRiskEnabled();
    }

    public static void setCleanCount(int i) {
        prefs.edit().putInt(cleanCountKey, i).apply();
    }

    public static boolean isLockSaverRiskAllowed() {
        // Same split as isMediumRiskAllowed, but the fallback is the lock-saver rule.
        if (isAppOpened()) {
            return isPro();
        }
        return RiskConfig.getRule(AdConfig.RiskLevel.LOCK_SAVER_RISK).isLockSaverRiskEnabled();
    }


    public static void setCacheTime(long system) {
        prefs.edit().putLong(cacheTimeKey, system).apply();
    }

    public static String getToken() {
        return prefs.getString(tokenKey, "");
    }

    public static void setCachedText(String acInfos) {
        prefs.edit().putString(cachedTextKey, acInfos).apply();
    }

    public static boolean isIntroShown() {
        return prefs.getBoolean(introShownKey, false);
    }

    public static boolean isRatingShown() {
        return prefs.getBoolean(ratingShownKey, false);
    }

    public static long getLaunchCount() {
        // Reads the same int key as getLaunchCountInternal and widens it to long; setLaunchCount
        // narrows it back with an int cast.
        return prefs.getInt(launchCountKey, 0);
    }

    public static int getScanCount() {
        return prefs.getInt(scanCountKey, 0);
    }

    public static int getCleanCount() {
        return prefs.getInt(cleanCountKey, 0);
    }

    public static long getCacheTime() {
        return prefs.getLong(cacheTimeKey, 0);
    }

    public static boolean isHintShown() {
        return prefs.getBoolean(hintShownKey, false);
    }

    public static String getCachedText() {
        return prefs.getString(cachedTextKey, "");
    }

    public static void incrementLaunchCount() {
        // Read then write: the current count, 0 when unset, plus one is stored with apply, so the
        // first call stores 1.
        prefs.edit().putInt(launchCountKey, getLaunchCountInternal() + 1).apply();
    }

    public static void incrementUsageAccessDeniedCount() {
        // Counts under sessionCountKey, the key getUsageAccessDeniedCount reads, starting from 0
        // when unset.
        prefs.edit().putInt(sessionCountKey, getUsageAccessDeniedCount() + 1).apply();
    }

    public static void incrementUsageAccessPromptCount() {
        // Counts under cleanShowCountKey, the key getUsageAccessPromptCount reads.
        prefs.edit().putInt(cleanShowCountKey, getUsageAccessPromptCount() + 1).apply();
    }

    public static int getVersionCode() {
        // Returns -1 while no version code has been stored.
        return prefs.getInt(versionCodeKey, -1);
    }

    public static boolean isFirstRun() {
        // Both first-run flags default to true: clearFirstRunFlag sets this one to false, while
        // isNotFirstRun changes only through setNotFirstRun.
        return prefs.getBoolean(firstRunKey, true);
    }
    public static boolean isNotFirstRun() {
        return prefs.getBoolean(notFirstRunKey, true);
    }

    public static boolean isIntroPending() {
        // Backed by the notificationKey field, which setIntroPending writes; isNotificationEnabled
        // uses notificationEnabledKey instead.
        return prefs.getBoolean(notificationKey, false);
    }

    public static boolean isMediumRiskFlag() {
        return prefs.getBoolean(mediumRiskKey, false);
    }

    public static void recordLastUpdate() {
        // Stores the current wall-clock time in milliseconds; getLastUpdate returns 0 until the
        // first call.
        prefs.edit().putLong(lastUpdateKey, System.currentTimeMillis()).apply();
    }

    public static void saveConfigWithCount(AppListResponse appListResponse) {
        // Changes the caller's object: its count rises by one before it is serialized, so a
        // response passed in with count 2 is stored, and left, with count 3.
        appListResponse.setCount(appListResponse.getCount() + 1);
        prefs.edit().putString(configLKey, new Gson().toJson(appListResponse)).apply();
    }

    public static void setLastSyncTime(long l) {
        prefs.edit().putLong(lastSyncTimeKey, l).apply();
    }

    public static void setVersionCode(int code) {
        // commit writes synchronously and returns once the value is on disk, unlike the apply used
        // by every other setter here.
        prefs.edit().putInt(versionCodeKey, code).commit();
    }

    public static void setFetchCount(int i) {
        prefs.edit().putInt(fetchCountKey, i).apply();
    }

    public static void setOpenTime(Long time) {
        // time must not be null, since it is unboxed for putLong; setRecoveryTime and
        // setSessionStart share this rule.
        prefs.edit().putLong(openTimeKey, time).apply();
    }

    public static boolean isAppOpened() {
        // Only markAppOpened writes this key, and only with true, so once set it stays set.
        return prefs.getBoolean(appOpenedKey, false);
    }

    public static void setNotificationEnabled(boolean mIsNeedUpdate) {
        prefs.edit().putBoolean(notificationEnabledKey, mIsNeedUpdate).apply();
    }

    public static void markAppOpened() {
        prefs.edit().putBoolean(appOpenedKey, true).apply();
    }

    public static void setBrightness(float version) {
        // Stored as a float; getBrightness returns 0.0f until this has run.
        prefs.edit().putFloat(brightnessKey, version).apply();
    }

    public static long getLastUpdate() {
        return prefs.getLong(lastUpdateKey, 0);
    }

    public static void setCleanThreshold(int i) {
        prefs.edit().putInt(cleanThresholdKey, i).apply();
    }

    public static AppListResponse loadConfig() {
        // An empty string doubles as absent: with nothing stored, or an empty string stored, this
        // returns null without asking Gson to parse.
        String value = prefs.getString(configLKey, "");
        if (!TextUtils.isEmpty(value)) {
            return new Gson().fromJson(value, AppListResponse.class);
        } else return null;
    }

    public static void setInstallTime(long l) {
        prefs.edit().putLong(installTimeKey, l).apply();
    }

    public static int getLaunchCountInternal() {
        return prefs.getInt(launchCountKey, 0);

    }

    public static void setLastUsageAccessRequestTime(long time) {
        // Stored under updateTimeKey, which getLastUsageAccessRequestTime reads back with 0 as its
        // default.
        prefs.edit().putLong(updateTimeKey, time).apply();
    }

    public static long getLastSyncTime() {
        return prefs.getLong(lastSyncTimeKey, 0);
    }

    public static void setUserId(String id) {
        prefs.edit().putString(userIdKey, id).apply();
    }

    public static int getFetchCount() {
        return prefs.getInt(fetchCountKey, 0);
    }

    public static void setHintShown(boolean b) {
        prefs.edit().putBoolean(hintShownKey, b).apply();
    }

    public static long getOpenTime() {
        return prefs.getLong(openTimeKey, 0);

    }

    public static void setRecoveryTime(Long aLong) {
        prefs.edit().putLong(recoveryTimeKey, aLong).apply();
    }


    public static boolean isNotificationEnabled() {
        // Defaults to false until setNotificationEnabled(true) is stored.
        return prefs.getBoolean(notificationEnabledKey, false);
    }

    public static void setDeviceToken(String deviceToken) {
        prefs.edit().putString(deviceTokenKey, deviceToken).apply();
    }

    public static float getBrightness() {
        return prefs.getFloat(brightnessKey, 0.0f);
    }

    public static void setSecondaryToken(String token) {
        // Writes to the second preferences file, unlike the other token setters.
        secondaryPrefs.edit().putString(secondaryTokenKey, token).apply();
    }

    public static int getCleanThreshold() {
        // Defaults to 20 when no threshold has been stored.
        return prefs.getInt(cleanThresholdKey, 20);
    }

    public static void setReferrer(String referrer) {
        prefs.edit().putString(referrerKey2, referrer).apply();
    }

    public static long getInstallTime() {
        return prefs.getLong(installTimeKey, 0);
    }

    public static void setCampaign(String campaign) {
        prefs.edit().putString(campaignKey, campaign).apply();
    }


    public static int getUsageAccessDeniedCount() {
        return prefs.getInt(sessionCountKey, 0);
    }

    public static void setAgreementAccepted(boolean value) {
        prefs.edit().putBoolean(agreementKey, value).apply();
    }

    public static long getLastUsageAccessRequestTime() {
        return prefs.getLong(updateTimeKey, 0);
    }

    public static void clearFirstRunFlag() {
        prefs.edit().putBoolean(firstRunKey, false).apply();
    }

    public static int getUsageAccessPromptCount() {
        return prefs.getInt(cleanShowCountKey, 0);
    }

    public static void setNotFirstRun(boolean value) {
        prefs.edit().putBoolean(notFirstRunKey, value).apply();
    }

    public static String getUserId() {
        return prefs.getString(userIdKey, "");
    }

    public static void setIntroPending(boolean b) {
        prefs.edit().putBoolean(notificationKey, b).apply();
    }

    public static long getRecoveryTime() {
        return prefs.getLong(recoveryTimeKey, 0);
    }

    public static void setReferrerFlag(boolean flag) {
        prefs.edit().putBoolean(referrerFlagKey, flag).apply();
    }

    public static String getDeviceToken() {
        return prefs.getString(deviceTokenKey, "");
    }

    public static void saveConfigN(BannerList bannerList) {
        // Like saveConfigWithCount, raises the caller's list count by one before storing it as
        // JSON.
        bannerList.setCount(bannerList.getCount() + 1);
        prefs.edit().putString(configNKey, new Gson().toJson(bannerList)).apply();
    }

    public static String getSecondaryToken() {
        return secondaryPrefs.getString(secondaryTokenKey, "");
    }

    public static void incrementRetryCount() {
        // Read then write, starting from 0 when unset; getRetryCount reads the same key.
        prefs.edit().putInt(retryCountKey, getRetryCount() + 1).apply();
    }

    public static String getReferrer() {
        // Defaults to null, as getCampaign does, while the other string getters here default to an
        // empty string, so callers must test for null.
        return prefs.getString(referrerKey2, null);
    }

    public static void setLastShortcutPromptTime(long time) {
        // Stored under qTimeKey, which getLastShortcutPromptTime reads back with 0 as its default.
        prefs.edit().putLong(qTimeKey, time).apply();

    }

    public static String getCampaign() {
        return prefs.getString(campaignKey, null);
    }

    public static void setPro(boolean value) {
        prefs.edit().putBoolean(proKey, value).apply();
    }

    public static boolean isAgreementAccepted() {
        // Defaults to true: the agreement counts as accepted until setAgreementAccepted(false) is
        // stored.
        return prefs.getBoolean(agreementKey, true);
    }

    public static void setToken(String token) {
        prefs.edit().putString(tokenKey, token).apply();
    }

    public static boolean isReferrerFlag() {
        // Defaults to true until setReferrerFlag(false) is stored.
        return prefs.getBoolean(referrerFlagKey, true);
    }

    public static void setMediumRiskFlag(boolean b) {
        prefs.edit().putBoolean(mediumRiskKey, b).apply();
    }

    public static BannerList loadConfigN() {
        String value = prefs.getString(configNKey, "");
        // Same empty-means-absent rule as loadConfig: returns null when nothing usable is stored.
        if (!TextUtils.isEmpty(value)) {
            return new Gson().fromJson(value, BannerList.class);
        } else return null;
    }

    public static void setIntroShown(boolean b) {
        prefs.edit().putBoolean(introShownKey, b).apply();
    }

    public static int getRetryCount() {
        return prefs.getInt(retryCountKey, 0);
    }

    public static void setRatingShown(boolean b) {
        prefs.edit().putBoolean(ratingShownKey, b).apply();
    }

    public static long getLastShortcutPromptTime() {
        return prefs.getLong(qTimeKey, 0);
    }

    public static void setSessionStart(Long aLong) {
        prefs.edit().putLong(sessionStartKey, aLong).apply();
    }

    // ---- Members the screens use that had no key in the first commit: plain keys of their own. ----
    private static final String permissionRequestedKey = "permission_requested";
    private static final String permissionPendingKey = "permission_pending";
    private static final String newsEnabledKey = "news_enabled";
    private static final String menuDisabledKey = "menu_disabled";

    /** Stores the launch count that getLaunchCount reads (the key incrementLaunchCount counts under). */
    public static void setLaunchCount(long count) {
        // The int cast keeps only the low 32 bits, so a count above Integer.MAX_VALUE is stored
        // wrapped.
        prefs.edit().putInt(launchCountKey, (int) count).apply();
    }

    public static boolean isPermissionRequested() {
        return prefs.getBoolean(permissionRequestedKey, false);
    }

    /** Marks the startup permissions as asked for; until the user grants all of them the request stays pending. */
    public static void setPermissionRequested(boolean requested) {
        // Both flags go in one edit: true sets requested and pending together, false clears both;
        // clearPermissionPending later drops only pending and leaves requested true.
        prefs.edit().putBoolean(permissionRequestedKey, requested)
                .putBoolean(permissionPendingKey, requested).apply();
    }

    public static boolean isPermissionPending() {
        return prefs.getBoolean(permissionPendingKey, false);
    }

    public static void clearPermissionPending() {
        prefs.edit().putBoolean(permissionPendingKey, false).apply();
    }

    public static BannerList loadBannerConfig() {
        // Same data as loadConfigN, since both read configNKey.
        return loadConfigN();
    }

    public static void saveBannerConfig(BannerList bannerList) {
        // Delegates to saveConfigN, so the passed list's count also rises by one before saving.
        saveConfigN(bannerList);
    }

    /** The news list on the result pages (on unless switched off). */
    public static boolean isNewsEnabled() {
        return prefs.getBoolean(newsEnabledKey, true);
    }

    public static void setNewsEnabled(boolean enabled) {
        prefs.edit().putBoolean(newsEnabledKey, enabled).apply();
    }

    /** The news page's "more" menu was switched off. */
    public static boolean isMenuDisabled() {
        // Defaults to false, so the menu counts as enabled until setMenuDisabled(true) is stored.
        return prefs.getBoolean(menuDisabledKey, false);
    }

    public static void setMenuDisabled(boolean disabled) {
        prefs.edit().putBoolean(menuDisabledKey, disabled).apply();
    }
}
