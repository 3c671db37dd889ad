package com.app.booster.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.ProcessLifecycleOwner;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import app.support.AppPrefs;
import app.support.Logger;
import app.support.NetworkUtils;
import app.support.ProcessUtil;
import app.support.RiskConfig;

/**
 * The application: sets up the settings stores and the ad rules, follows the resumed activity
 * and the app's foreground state, and remembers whether the user has accepted the privacy
 * terms (the splash screen's dialog).
 */
public class BoostApplication extends Application {
    private static final String TAG = "BoostApplication";
    /** Manifest meta-data holding the Bugly app id. */
    private static final String META_BUGLY_APP_ID = "BUGLY_APPID";
    /** The application's own preferences (plain keys). */
    private static final String APP_PREFS = "boost_application";
    /** Own key: the app has run before. */
    private static final String KEY_HAS_RUN = "app_has_run";
    /** Own key: the user accepted the privacy terms (splash dialog). */
    private static final String KEY_TERMS_ACCEPTED = "terms_accepted";
    /** Own key: the app is ad-free (no code of the app sets it: ads stay on). */
    private static final String KEY_AD_FREE = "ad_free";

    private static BoostApplication instance;
    private static boolean firstRun;
    private static boolean adFree;

    /** The Bugly app id (read from the manifest's meta-data). */
    public static String videoAppKey = "";

    /** True once the SDKs have been started (after the privacy terms were accepted). */
    public boolean sdkReady;
    /** The activity currently resumed (empty when none). */
    public WeakReference<Activity> resumedActivity = new WeakReference<>(null);

    private final Map<String, SharedPreferences> typedPrefs = new HashMap<>();

    public static BoostApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
        AppPrefs.init(this);

        SharedPreferences own = ownPrefs();
        firstRun = !own.getBoolean(KEY_HAS_RUN, false);
        if (firstRun) {
            own.edit().putBoolean(KEY_HAS_RUN, true).apply();
        }
        videoAppKey = readMetaData(META_BUGLY_APP_ID);
        refreshAdFreeState();

        registerActivityLifecycleCallbacks(new ResumedActivityTracker());
        RiskConfig.initRules();
        ProcessLifecycleOwner.get().getLifecycle().addObserver(AppLifecycleManager.getInstance());

        if (!shouldInit()) {
            initOnMainProcess();
        }
    }

    /**
     * Hands out preferences that keep each value type apart (see TypedSharedPreferences): the
     * stores that keep every setting under one key then read their own type back, or the default.
     */
    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        synchronized (typedPrefs) {
            String key = String.valueOf(name);
            SharedPreferences prefs = typedPrefs.get(key);
            if (prefs == null) {
                prefs = new TypedSharedPreferences(super.getSharedPreferences(name, mode));
                typedPrefs.put(key, prefs);
            }
            return prefs;
        }
    }

    private SharedPreferences ownPrefs() {
        return getSharedPreferences(APP_PREFS, MODE_PRIVATE);
    }

    /** True while the user has not accepted the privacy terms: the splash screen asks first. */
    public boolean shouldInit() {
        return !ownPrefs().getBoolean(KEY_TERMS_ACCEPTED, false);
    }

    /**
     * The user accepted the privacy terms: remembers it and, in the main process, marks the ad
     * SDK ready. (The startup tasks are run by the main screen through StartupTaskRunner.)
     */
    public void initOnMainProcess() {
        ownPrefs().edit().putBoolean(KEY_TERMS_ACCEPTED, true).apply();
        String process = ProcessUtil.getProcessName(this);
        if (!TextUtils.isEmpty(process) && !TextUtils.equals(process, getPackageName())) {
            return;
        }
        sdkReady = true;
    }

    /**
     * Reads again whether the app is ad-free: only when its stored flag says so. (The first
     * commit's callers imply no period or rule; nothing in the app sets the flag, so ads stay on.)
     */
    public static boolean refreshAdFreeState() {
        if (instance == null) {
            return adFree;
        }
        adFree = instance.ownPrefs().getBoolean(KEY_AD_FREE, false);
        return adFree;
    }

    /**
     * Restricted: the privacy terms are not accepted yet, or the app is ad-free now. (Callers
     * wrote isRestricted(), which Context already has as an instance method, so a static of
     * that name cannot exist here.)
     */
    public static boolean isRestrictedMode() {
        if (instance == null) {
            return true;
        }
        return instance.shouldInit() || adFree;
    }

    /** Ads may be shown (not restricted). */
    public static boolean isAdsAllowed() {
        return !isRestrictedMode();
    }

    /** Ads may be shown and the SDKs have been started. */
    public static boolean isAdEnabled() {
        return isAdsAllowed() && instance != null && instance.sdkReady;
    }

    /** The DaiLiang (app promotion) cards may load: ads allowed and the device online. */
    public static boolean isDlEnabled() {
        return isAdsAllowed() && NetworkUtils.isNetworkAvailable(instance);
    }

    /** True during the first run after install. */
    public static boolean isFirstRun() {
        return firstRun;
    }

    private String readMetaData(String name) {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(name) != null) {
                return String.valueOf(info.metaData.get(name));
            }
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        return "";
    }

    /** Keeps {@link #resumedActivity} current. */
    private final class ResumedActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            resumedActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (resumedActivity.get() == activity) {
                resumedActivity = new WeakReference<>(null);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (resumedActivity.get() == activity) {
                resumedActivity = new WeakReference<>(null);
            }
            Logger.debug(TAG, "destroyed " + activity.getClass().getSimpleName());
        }
    }
}
