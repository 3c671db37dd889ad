/*
 * Runs the startup screen: an optional risk dialog, then an attempt to load and show a splash ad
 * within a time limit, then a jump to the main screen or to a feature screen chosen by the launch
 * action. onCreate shows RiskDialog or calls initView, which reads the risk rule and posts
 * MSG_START_CHECK. decideStartup then defers, schedules a timeout, starts loading an ad, or starts
 * polling. SplashHandler and the two AdListener classes reach private members only through static
 * helpers, and they reschedule or fire MSG_TIMEOUT as ads load, show, get clicked or close. Every
 * path ends in launchNext, whose guard lets only the first call start a screen and finish.
 */
package com.app.booster.ui;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.app.booster.R;
import com.app.booster.ad.AutoRefreshAdView;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseActivity;
import com.app.booster.ui.activity.TTCBatterySaverActivity;
import com.app.booster.ui.activity.TTCCpuCoolActivity;
import com.app.booster.ui.activity.TTCMainActivity;
import com.app.booster.ui.activity.TTCMemBoostActivity;
import com.app.booster.ui.activity.TTCSecurityScanActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import app.support.AdConfig;
import app.support.AdListener;
import app.support.AdManager;
import app.support.AppPrefs;
import app.support.Logger;
import app.support.PageSelector;
import app.support.PrefsStore;
import app.support.RiskConfig;
import app.support.RiskDialog;
import app.support.StringDecoder;
import app.support.UsageReporter;

public class SplashActivity extends BaseActivity {
    public static final String ACTION_MAIN_SHORTCUT = StringDecoder.decode("");

    /**
     * Message codes for SplashHandler: MSG_START_CHECK runs decideStartup, MSG_TIMEOUT forces
     * launchNext, and MSG_POLL_AD runs checkAdTimeout.
     */
    private static final int MSG_START_CHECK = 29;
    private static final int MSG_TIMEOUT = 30;
    private static final int MSG_POLL_AD = 31;

    public static final String EXTRA_ORIGINAL_INTENT = StringDecoder.decode("");
    public static final String KEY_LAUNCH_RESULT = StringDecoder.decode("");
    public static final String SPLASH_STAT_KEY = StringDecoder.decode("");
    private static final String STAT_EVENT_SHOWN = StringDecoder.decode("");
    private static final String STAT_EVENT_START = StringDecoder.decode("");
    private static final String STAT_VALUE_OK = StringDecoder.decode("");
   
    /**
     * Compared with a counter kept in default SharedPreferences, so it holds across launches: with
     * the ad-free state set, the counter goes 0 to 1 and then 1 to 2, each step re-posting the
     * check after one second, and once it reads 2 startup takes the normal path.
     */
    private static final int MAX_LAUNCH_COUNT = 2;
    /**
     * Each poll in checkAdTimeout adds 1000 ms, so the fourth poll (1000, 2000, 3000, 4000) stops
     * waiting for the ad manager and launches.
     */
    private static final long AD_WAIT_MILLIS = 4000L;
    /**
     * Set to the current time in milliseconds, as a string, on each onCreate.
     */
    public static String launchTimestamp;
    /**
     * Reset in onCreate; set by either callback's onAdShow once an ad is shown.
     */
    public static boolean adShown;

    /**
     * Reset in onCreate; set only when checkAdTimeout gives up waiting for the ad manager.
     */
    public static boolean timedOut;
   
    /**
     * Posted by SplashRiskAdCallback.onAdClose to show a second ad from a fixed placement when the
     * rule allows a retry.
     */
    private static final int MSG_RETRY_RISK = 32;
    private AutoRefreshAdView adView;
    /**
     * Grows by 1000 on each MSG_POLL_AD and is never reset, so one instance polls at most four
     * times.
     */
    private long elapsedMillis;

    
    private static final String ACTION_MEM_BOOST = StringDecoder.decode("");
    private static final String ACTION_SECURITY = StringDecoder.decode("");
    private static final String ACTION_CPU_COOL = StringDecoder.decode("");
    private static final String ACTION_BATTERY = StringDecoder.decode("");

    /**
     * Assigned in initView; decideStartup and the callbacks read it, so MSG_START_CHECK must not
     * be handled before initView has run.
     */
    private RiskConfig.RiskRule riskConfig;
    /**
     * Set by either callback's onAdClick; while it is true, onAdClose does not launch, and
     * onResume launches instead once the user comes back from the clicked ad.
     */
    private boolean adClosed;
    /**
     * Created during construction with the no-argument Handler constructor, so it uses the looper
     * of the thread that builds the activity.
     */
    private final SplashHandler handler = new SplashHandler(this);
    /**
     * getAndSet in launchNext returns false only once, so the next screen is started and finish
     * called a single time even if a timeout and a callback both fire.
     */
    private final AtomicBoolean launchGuard = new AtomicBoolean(false);
    /**
     * Holds the activity only weakly, so delayed messages still queued do not keep it alive; once
     * it is collected, every message is ignored.
     */
    public static final class SplashHandler extends Handler {
        private final WeakReference<SplashActivity> activityRef;

        public SplashHandler(SplashActivity activity) {
            super();
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            SplashActivity activity = activityRef.get();
            if (activity != null) {
                switch (message.what) {
                    // If the fixed second placement has an ad ready, it is shown with
                    // noRetryCallback and given 2 seconds before the timeout launches; otherwise
                    // the next screen starts at once.
                    case MSG_RETRY_RISK:
                        if (AdManager.isAdReady(StringDecoder.decode(""))) {
                            invokeShowAd(activity, getNoRetryCallback(activity), true);
                            getHandler(activity).removeMessages(MSG_TIMEOUT);
                            getHandler(activity).sendEmptyMessageDelayed(MSG_TIMEOUT, 2000L);
                        } else {
                            invokeLaunch(activity);
                        }
                        break;
                    case MSG_START_CHECK:
                        invokeStartupCheck(activity);
                        break;
                    case MSG_POLL_AD:
                        invokeTimerCheck(activity);
                        break;
                    case MSG_TIMEOUT:
                        // Drops any other pending timeout before launching; a repeated launch
                        // would be stopped by launchGuard anyway.
                        this.removeMessages(MSG_TIMEOUT);
                        invokeLaunch(activity);
                        break;
                }
            }
            super.handleMessage(message);
        }
    }

    /**
     * These static helpers let the static nested classes call private members through a plain
     * activity reference.
     */
    public static void invokeStartupCheck(SplashActivity activity) { activity.decideStartup(); }

    public static void invokeLaunch(SplashActivity activity) { activity.launchNext(); }

    public static void invokeTimerCheck(SplashActivity activity) { activity.checkAdTimeout(); }

    public static SplashAdCallback getNoRetryCallback(SplashActivity activity) { return activity.noRetryCallback; }

    public static void invokeShowAd(SplashActivity activity, AdListener listener, boolean usePage) { activity.postShowAd(listener, usePage); }

    public static SplashHandler getHandler(SplashActivity activity) { return activity.handler; }

    public static RiskConfig.RiskRule getRiskConfig(SplashActivity activity) { return activity.riskConfig; }

    public static void invokeLoadAd(SplashActivity activity, AdListener listener, boolean usePage) { activity.loadSplashAd(listener, usePage); }

    public static boolean isAdClosed(SplashActivity activity) { return activity.adClosed; }

    /**
     * Returns the value it was given even when activity is null, in which case nothing is stored.
     */
    public static boolean setAdClosed(SplashActivity activity, boolean adClosed) {
        if (activity != null) {
            activity.adClosed = adClosed;
        }
        return adClosed;
    }

    public static SplashRiskAdCallback getAdCallback(SplashActivity activity) { return activity.adCallback; }

    /**
     * Listener for the first ad from the chosen placement; it can chain to the second placement
     * through MSG_RETRY_RISK or a preload.
     */
    private SplashRiskAdCallback adCallback = new SplashRiskAdCallback(this);

    
    /**
     * Listener for the second placement; unlike adCallback it never starts a further ad, it only
     * adjusts or fires the timeout.
     */
    private SplashAdCallback noRetryCallback = new SplashAdCallback(this);

   
    /**
     * Empty until decideStartup picks a placement; onDestroy passes it to destroySdkAd even when
     * no placement was picked.
     */
    private String currentPage = "";
   

    /**
     * Starting state passed to PageSelector.select, whose result replaces it before being turned
     * into a placement code.
     */
    private int[] pageCodes = {100, 0, 0};

    /**
     * Main screen first and feature screen second: startActivities puts the feature on top with
     * the main screen beneath it, so backing out of the feature lands on the main screen.
     */
    private Intent[] buildLaunchIntents(Class<?> targetActivityClass) {
        Intent[] intentArray = new Intent[2];
        intentArray[0] = buildMainIntent();
        intentArray[1] = new Intent(this, targetActivityClass);
        intentArray[1].putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        return intentArray;
    }

    /**
     * NEW_TASK together with CLEAR_TASK starts the main screen in a fresh task, removing the
     * activities already in it; it is kept out of recents only when refreshAdFreeState returns
     * false.
     */
    private Intent buildMainIntent() {
        Intent localIntent = new Intent(this, TTCMainActivity.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            localIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        }
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        
        if (!BoostApplication.refreshAdFreeState()) {
            localIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            localIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        }
        localIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        localIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return localIntent;
    }

    /**
     * Builds the same flags as buildMainIntent and adds an action; it is used only for the
     * shortcut action.
     */
    private Intent buildActionIntent(String action) {
        Intent localIntent = new Intent(this, TTCMainActivity.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            localIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        }
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        
        if (!BoostApplication.refreshAdFreeState()) {
            localIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            localIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        }
        localIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        localIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        localIntent.setAction(action);
        return localIntent;
    }

    /**
     * Chooses how startup proceeds: defer while the ad-free counter is below its limit, launch
     * after 1 s when the rule blocks loading, or pick a placement and load now or poll every
     * second until the ad manager is enabled.
     */
    private void decideStartup() {
        
        android.content.SharedPreferences localPrefs = android.preference.PreferenceManager.getDefaultSharedPreferences(this);
        int launchCount = localPrefs.getInt(StringDecoder.decode(""), 0);
        if (BoostApplication.refreshAdFreeState() && launchCount < MAX_LAUNCH_COUNT) {
            localPrefs.edit().putInt(StringDecoder.decode(""), launchCount + 1).apply();
            handler.sendEmptyMessageDelayed(MSG_START_CHECK, 1000L);
            return;
        }
        // When loading is blocked, no ad is requested, and the MSG_TIMEOUT posted here is the only
        // thing that moves on to the next screen.
        if (!riskConfig.canLoad()) {
            Logger.log(SPLASH_STAT_KEY, StringDecoder.decode(""));
            UsageReporter.getInstance(BoostApplication.getInstance())
                    .putString(STAT_EVENT_START, STAT_VALUE_OK);
            handler.sendEmptyMessageDelayed(MSG_TIMEOUT, 1000L);
        } else {
            // The rule's page config and the previous codes yield new codes, which are reduced to
            // one code and mapped to the placement used by every later request, show and destroy.
            pageCodes = PageSelector.select(riskConfig.pageConfig, pageCodes);
            currentPage = pageName(PageSelector.toPageCode(pageCodes));
            if (AdManager.isEnabled()) {
                Logger.log(SPLASH_STAT_KEY, StringDecoder.decode(""));
                loadSplashAd(adCallback, false);
            } else {
                Logger.log(SPLASH_STAT_KEY, StringDecoder.decode(""));
                handler.sendEmptyMessageDelayed(MSG_POLL_AD, 1000L);
            }
        }
    }

    /**
     * Codes 0, 1 and 2 each map to their own placement name; any other code maps to a fallback
     * name.
     */
    private String pageName(int code) {
        
        return code == 0 ? StringDecoder.decode("") :
                code == 1 ? StringDecoder.decode("") :
                        code == 2 ? StringDecoder.decode("") : StringDecoder.decode("");
    }

    /**
     * Runs once a second until the ad manager is enabled or 4 seconds have passed; for example, if
     * it becomes enabled on the second poll, polling stops and loading begins, and otherwise the
     * fourth poll reports and launches.
     */
    private void checkAdTimeout() {
        elapsedMillis += 1000L;
        if (AdManager.isEnabled()) {
            // No further poll runs once loading has started; from here the timeout set by
            // loadSplashAd governs the launch.
            handler.removeMessages(MSG_POLL_AD);
            loadSplashAd(adCallback, false);
        } else if (elapsedMillis >= AD_WAIT_MILLIS) {
            // Reports that the wait ended without an ad, together with the chosen placement and
            // the splash key, as one JSON event.
            Map<String, Object> payload = new HashMap<>();
            payload.put(StringDecoder.decode(""), false);
            payload.put(StringDecoder.decode(""), currentPage);
            payload.put(StringDecoder.decode(""), SPLASH_STAT_KEY);
            org.json.JSONObject json = new org.json.JSONObject(payload);
            UsageReporter.getInstance(BoostApplication.getInstance())
                    .putJson(StringDecoder.decode(""), json);
            Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + elapsedMillis);
            timedOut = true;
            launchNext();
        } else {
            Logger.log(SPLASH_STAT_KEY, StringDecoder.decode("") + elapsedMillis);
            handler.sendEmptyMessageDelayed(MSG_POLL_AD, 1000L);
        }
    }

    /**
     * Asks the ad manager whether the chosen placement has an ad ready.
     */
    private boolean isCurrentPageEnabled() {
        return AdManager.isAdReady(currentPage);
    }

    /**
     * Confirming the dialog initializes the app on the main process and then starts the normal
     * flow; cancelling closes the splash without opening any screen.
     */
    private void onRiskConfirm(DialogInterface dialog, int which) {
        BoostApplication.getInstance().initOnMainProcess();
        initView();
    }

    private void onRiskCancel(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * With usePage false it shows the chosen placement, and with it true the fixed second
     * placement; both render into adView, so initView must have run first.
     */
    private void showSplashAd(boolean usePage, AdListener listener) {
        if (!usePage) {
            AdManager.getInstance().loadAdWithCallback(this, adView, currentPage, SPLASH_STAT_KEY, listener);
            
        } else {
            AdManager.getInstance().loadAdWithCallback(this, adView, StringDecoder.decode(""), SPLASH_STAT_KEY, listener);
        }
    }

    /**
     * Requests an ad into adView with the same usePage choice as showSplashAd, then replaces any
     * pending timeout, so each request restarts the 5-second limit.
     */
    private void loadSplashAd(AdListener listener, boolean usePage) {
        if (!usePage) {
            AdManager.getInstance().requestAdKeepState(this, currentPage, adView, true, SPLASH_STAT_KEY, listener);
            
        } else {
            AdManager.getInstance().requestAdKeepState(this, StringDecoder.decode(""), adView, true, SPLASH_STAT_KEY, listener);
        }

        AppPrefs.getInstance().getFirstUseTime();

        // Fall through to the next screen if nothing happens within 5 seconds
        handler.removeMessages(MSG_TIMEOUT);
        handler.sendEmptyMessageDelayed(MSG_TIMEOUT, 5000L);
    }

    /**
     * Sends a launch with one of the five known actions to launchAction and everything else to
     * launchDefault, then saves the launch time and closes the splash.
     */
    private void launchNext() {
        if (!launchGuard.getAndSet(true)) {
            String action = getIntent().getAction();
            if (isSpecialAction(action)) {
                launchAction(action);
            } else {
                launchDefault();
            }
            AppPrefs.getInstance().saveLaunchTime(System.currentTimeMillis());
            finish();
        }
    }

    /**
     * Showing is posted to adView's message queue rather than run inside the calling callback or
     * handler.
     */
    private void postShowAd(AdListener listener, boolean usePage) {
        adView.post(() -> showSplashAd(usePage, listener));
    }

    
    /**
     * The shortcut starts only the main screen; each of the four feature actions starts main plus
     * feature and records an event. Callers pass only actions that isSpecialAction accepts, so
     * intentArray is set before startActivities.
     */
    private void launchAction(String action) {
        Intent[] intentArray = null;
        if (ACTION_MAIN_SHORTCUT.equals(action)) {
            Intent main = buildActionIntent(StringDecoder.decode(""));
            startActivity(main);
            return;
        }
        
        if (ACTION_MEM_BOOST.equals(action)) {
            intentArray = buildLaunchIntents(TTCMemBoostActivity.class);
            
            UsageReporter.getInstance(this).putString(StringDecoder.decode(""), StringDecoder.decode(""));
        } else if (ACTION_BATTERY.equals(action)) {
            intentArray = buildLaunchIntents(TTCBatterySaverActivity.class);
            
            UsageReporter.getInstance(this).putString(StringDecoder.decode(""), StringDecoder.decode(""));
        } else if (ACTION_CPU_COOL.equals(action)) {
            intentArray = buildLaunchIntents(TTCCpuCoolActivity.class);
            UsageReporter.getInstance(this).putString(StringDecoder.decode(""), StringDecoder.decode(""));
        } else if (ACTION_SECURITY.equals(action)) {
            intentArray = buildLaunchIntents(TTCSecurityScanActivity.class);
            UsageReporter.getInstance(this).putString(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        startActivities(intentArray);
    }

    /**
     * Reads an intent handed over in EXTRA_ORIGINAL_INTENT. If it targets the main screen, its
     * extras and action are merged into the main intent; if it targets another of this app's
     * activities, it is started on top of the main screen.
     */
    @SuppressLint("WrongConstant")
    private void launchDefault() {
        Intent originIntent;
        Intent extraMainIntent = null;
        if (getIntent() != null) {
            originIntent = getIntent().getParcelableExtra(EXTRA_ORIGINAL_INTENT);
        } else {
            originIntent = null;
        }
        if (originIntent != null) {
            // Only an intent that resolves to an activity in this package is kept, and its URI
            // grant flags are removed before it is started; any other intent is dropped.
            if (isOwnComponent(originIntent)) {
                originIntent.removeFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
            } else {
                originIntent = null;
            }
        }
        PrefsStore.setReferrerFlag(true);
        Intent intent = buildMainIntent();
        if (originIntent != null && Objects.equals(originIntent.getComponent(), intent.getComponent())) {
            intent.putExtras(originIntent);
            intent.setAction(originIntent.getAction());
        } else {
            extraMainIntent = originIntent;
        }
        if (extraMainIntent != null) {
            startActivities(new Intent[]{intent, extraMainIntent});
        } else {
            startActivity(intent);
        }
    }

    /**
     * Returns false when no activity resolves for the intent.
     */
    private boolean isOwnComponent(Intent target) {
        ComponentName component = target.resolveActivity(getPackageManager());
        return component != null && getPackageName().equals(component.getPackageName());
    }

    /**
     * Looks up adView and the risk rule before posting MSG_START_CHECK, since decideStartup and
     * the ad calls depend on both.
     */
    private void initView() {
        adView = findViewById(R.id.ad_view);
        this.riskConfig = RiskConfig.getRule(AdConfig.RiskLevel.SPLAH_RISK);
        UsageReporter.getInstance(BoostApplication.getInstance())
                .putString(STAT_EVENT_START, STAT_EVENT_SHOWN);
        handler.sendEmptyMessage(MSG_START_CHECK);
    }

    /**
     * A null action matches none of the constants, so it takes the default path.
     */
    private boolean isSpecialAction(String action) {
        return ACTION_MEM_BOOST.equals(action)
                || ACTION_BATTERY.equals(action)
                || ACTION_CPU_COOL.equals(action)
                || ACTION_SECURITY.equals(action)
                || ACTION_MAIN_SHORTCUT.equals(action);
    }

    /**
     * Resets the static flags on every creation; when shouldInit is true the flow waits for the
     * risk dialog and nothing else starts until a button is pressed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        launchTimestamp = String.valueOf(System.currentTimeMillis());
        adShown = false;
        timedOut = false;
        setContentView(R.layout.activity_splash);
        // Draws the layout full screen with navigation hidden in immersive mode.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);
        if (BoostApplication.getInstance().shouldInit()) {
            RiskDialog dialog = new RiskDialog(this);
            dialog.setPositiveButton((dialog1, which) -> onRiskConfirm(dialog1, which));
            dialog.setNegativeButton((dialog1, which) -> onRiskCancel(dialog1, which));
            dialog.show();
        } else {
            initView();
        }
    }

    /**
     * Removing every pending message keeps a delayed timeout or poll from calling launchNext after
     * destruction.
     */
    @Override
    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        AdManager.destroySdkAd(currentPage);
        super.onDestroy();
    }

    /**
     * After an ad click the user leaves to the ad's destination; coming back resumes here and
     * moves on to the next screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adClosed) {
            launchNext();
        }
    }

    /**
     * Adds the slide transition to single-intent launches; launches through startActivities do not
     * pass through this override.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.activity_right_enter, R.anim.activity_left_exit);
    }

    /**
     * Empty, so the back key cannot leave the splash; it ends only through launchNext or the risk
     * dialog's cancel.
     */
    @Override
    public void onBackPressed() {
    }
    
    /**
     * Drives the first ad: when it loads it is shown with 2 s to go, when it shows the limit
     * becomes 5 s, and it may preload the second placement; a close without a click either retries
     * with the second placement or launches at once.
     */
    public static class SplashRiskAdCallback implements AdListener {
        private WeakReference<SplashActivity> activityRef;

        
        public SplashRiskAdCallback(SplashActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onAdLoaded() {
            SplashActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                invokeShowAd(activity, getAdCallback(activity), false);
                getHandler(activity).removeMessages(MSG_TIMEOUT);
                getHandler(activity).sendEmptyMessageDelayed(MSG_TIMEOUT, 2000L);
            }
        }

        /**
         * A click cancels the timeout and marks adClosed, so the launch then waits for onResume
         * instead of onAdClose.
         */
        @Override
        public void onAdClick() {
            SplashActivity activity = activityRef.get();
            setAdClosed(activity, true);
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                getHandler(activity).removeMessages(MSG_TIMEOUT);
            }
        }

        @Override
        public void onAdClose() {
            SplashActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                if (!isAdClosed(activity)) {
                    // A retry needs both the rule's retryEnabled and a ready ad in the second
                    // placement; otherwise the pending timeout is swapped for an immediate one.
                    if (getRiskConfig(activity).retryEnabled && AdManager.isAdReady(StringDecoder.decode(""))) {
                        getHandler(activity).sendEmptyMessage(MSG_RETRY_RISK);
                    } else {
                        getHandler(activity).removeMessages(MSG_TIMEOUT);
                        getHandler(activity).sendEmptyMessage(MSG_TIMEOUT);
                    }
                }
            }
        }

        @Override
        public void onAdShow() {
            SplashActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                adShown = true;
                // With retries allowed, the second placement is requested now through
                // loadSplashAd, which arms its own 5 s timeout; the lines below then reset it to 5
                // s.
                if (getRiskConfig(activity).retryEnabled) {
                    invokeLoadAd(activity, getNoRetryCallback(activity), true);
                }
                getHandler(activity).removeMessages(MSG_TIMEOUT);
                getHandler(activity).sendEmptyMessageDelayed(MSG_TIMEOUT, 5000L);
            }
        }

        /**
         * Empty: after an error the 5-second timeout armed by loadSplashAd still launches the next
         * screen.
         */
        @Override
        public void onAdError(String error) {
        }
    }
    
    /**
     * Drives the second ad: loading only cancels the pending timeout, showing sets a 5 s limit,
     * and a close without a click launches at once.
     */
    public static class SplashAdCallback implements AdListener {
        private WeakReference<SplashActivity> activityRef;

        
        public SplashAdCallback(SplashActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onAdLoaded() {
            SplashActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                getHandler(activity).removeMessages(MSG_TIMEOUT);
            }
        }

        @Override
        public void onAdClick() {
            SplashActivity activity = activityRef.get();
            setAdClosed(activity, true);
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                getHandler(activity).removeMessages(MSG_TIMEOUT);
            }
        }

        @Override
        public void onAdClose() {
            SplashActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                if (!isAdClosed(activity)) {
                    getHandler(activity).removeMessages(MSG_TIMEOUT);
                    getHandler(activity).sendEmptyMessage(MSG_TIMEOUT);
                }
            }
        }

        @Override
        public void onAdShow() {
            SplashActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                adShown = true;
                getHandler(activity).removeMessages(MSG_TIMEOUT);
                getHandler(activity).sendEmptyMessageDelayed(MSG_TIMEOUT, 5000L);
            }
        }

        /**
         * Empty, so an error leaves whatever timeout is still pending to launch the next screen.
         */
        @Override
        public void onAdError(String error) {
        }
    }
}
