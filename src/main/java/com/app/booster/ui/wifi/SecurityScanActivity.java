/*
 * Runs a Wi-Fi security scan screen. onCreate binds the speed test service, builds the views,
 * checks connectivity and registers receivers, and the scan itself starts at the first pre-draw of
 * the load animation. Check results come back through ScanResultCallback and ResultUpdater, which
 * reach into this activity through the static accessors, while speed test progress arrives as
 * broadcasts handled by actionReceiver. Fields such as securityState, the speed values and the
 * risk details build up until openResultPage packs them into an intent for
 * TTCSecurityResultActivity and finishes; resultStarted makes that happen at most once, whether it
 * is set off by lost connectivity, a failed check 1, an error broadcast or the final speed result.
 */
package com.app.booster.ui.wifi;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseActivity;
import com.app.booster.ui.activity.TTCSecurityResultActivity;
import com.app.booster.ui.wifi.speedtest.SpeedTestService;

import org.json.JSONException;
import org.json.JSONObject;

import app.support.ActionReceiver;
import app.support.AdConfig;
import app.support.AdManager;
import app.support.AppPrefs;
import app.support.CheckingList;
import app.support.DialogBuilder;
import app.support.DialogUtil;
import app.support.EntryType;
import app.support.ModulesController;
import app.support.NetworkCheckItems;
import app.support.NetworkScanner;
import app.support.NetworkUtils;
import app.support.RiskConfig;
import app.support.ScanPrefs;
import app.support.SecurityState;
import app.support.StringDecoder;
import app.support.UsageReporter;

public class SecurityScanActivity extends BaseActivity {

    public static final String LOG_TAG = StringDecoder.decode("");

    private View scannerView;
    public LottieAnimationView loadAnimation;
    private View dashboardView;
    private TextView speedTextView;
    private TextView unitTextView;
    private ViewGroup modulesGroup;
    private CheckingList checkingList;
    private ModulesController modulesController;
    private String networkId;

    private NetworkScanner networkScanner;
    /**
     * Stays OUTER_FUNC when the launching intent has no entry extra; its name() is forwarded to
     * the result page.
     */
    private EntryType entryType = EntryType.OUTER_FUNC;
    private Handler handler;
    private ProcessPoints processPoints1;
    private ProcessPoints processPoints2;
    private SecurityState securityState;
    private String source;
    /**
     * Set on the first openResultPage call so the several triggers start the result activity only
     * once.
     */
    private boolean resultStarted;
    /**
     * Both pairs remain null until their broadcasts arrive and are forwarded as they are, so an
     * early result page receives nulls.
     */
    private String speedValue;
    private String speedUnit;
    private String finalSpeedValue, finalSpeedUnit;
    private long durationMs, elapsedMs;
    private int riskLevel;
    private String encryption;
    private String channel;

    /**
     * Null until onServiceConnected; public so ResultUpdater can reach it, and every use checks
     * for null.
     */
    public SpeedTestService speedTestService;
    private BroadcastReceiver networkReceiver;

    // Accessors used by the scan callback classes
    public static NetworkScanner getNetworkScanner(SecurityScanActivity activity) {
        return activity.networkScanner;
    }

    public static CheckingList getCheckingList(SecurityScanActivity activity) {
        return activity.checkingList;
    }

    /**
     * Returns the state it stored; the callers shown ignore the return value.
     */
    public static SecurityState setSecurityState(SecurityScanActivity activity, SecurityState state) {
        activity.securityState = state;
        return state;
    }

    /**
     * Goes through openResultPage, so the once-only guard applies here too.
     */
    public static void openResult(SecurityScanActivity activity) {
        activity.openResultPage();
    }

    public static ProcessPoints getProcessPoints1(SecurityScanActivity activity) {
        return activity.processPoints1;
    }

    public static View getScannerView(SecurityScanActivity activity) {
        return activity.scannerView;
    }

    public static View getDashboardView(SecurityScanActivity activity) {
        return activity.dashboardView;
    }

    public static ModulesController getModulesController(SecurityScanActivity activity) {
        return activity.modulesController;
    }

    public static SecurityState getSecurityState(SecurityScanActivity activity) {
        return activity.securityState;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_scan);
        Window window = getWindow();
        window.setStatusBarColor(getResources().getColor(R.color.color_08CD55));
        findViewById(R.id.back_btn).setOnClickListener(this::onBackButtonClick);
        TextView titleText = findViewById(R.id.title_text);
        titleText.setText(R.string.network_detect);

        Intent intent = getIntent();
        if (intent != null) {
            // Any non-empty extra must match an EntryType constant name exactly, or valueOf throws
            // IllegalArgumentException.
            String extra = intent.getStringExtra(StringDecoder.decode(""));
            source = intent.getStringExtra(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(extra)) {
                entryType = EntryType.valueOf(extra);
            }
        }
        Intent intent2 = new Intent(this, SpeedTestService.class);
        // Binding is asynchronous; onServiceConnected later starts the ping test, which runs
        // alongside the security checks.
        bindService(intent2, speedTestConnection, BIND_AUTO_CREATE);


        // initView must run first so the views exist; its pre-draw listener fires only at the
        // first frame, after initData has created networkScanner when there is a network.
        initView();
        initData();

        if (ScanPrefs.needsInit(BoostApplication.getInstance())) {
            ScanPrefs.setInitDone(this, false);
            Intent intentAction = new Intent(this, ActionReceiver.class);
            intentAction.setAction(StringDecoder.decode(""));
            intentAction.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
            sendBroadcast(intentAction);
        }

        // The ad is requested only when refreshAdFreeState returns false and the WIFI_RESULT_LEVEL
        // rule is enabled; no callback is passed, so nothing here waits on it.
        if (!BoostApplication.refreshAdFreeState()) {
            if (RiskConfig.getRule(AdConfig.RiskLevel.WIFI_RESULT_LEVEL).enabled) {
                AdManager.getInstance().requestAdNoCallback(this, StringDecoder.decode(""), null, StringDecoder.decode(""), true);
            }
        }
        // 注册广播接收器
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decode(""));
        filter.addAction(StringDecoder.decode(""));
        filter.addAction(StringDecoder.decode(""));
        filter.addAction(StringDecoder.decode(""));
        filter.addAction(StringDecoder.decode(""));
        filter.addAction(StringDecoder.decode(""));
        filter.addAction(StringDecoder.decode(""));
        filter.addAction(StringDecoder.decode(""));
        // Registered here and unregistered in onDestroy, so speed broadcasts update the views only
        // while the activity exists.
        registerReceiver(actionReceiver, filter);
    }

    private void initData() {
        // Captured once at start and later sent in the usage report JSON.
        networkId = NetworkUtils.getNetworkId(this);
        // Only a broadcast that arrives while no network is available has an effect; it sends the
        // user to the result page as Unavailable.
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean networkAvailable = NetworkUtils.isNetworkAvailable(context);
                if (!networkAvailable) {
                    securityState = SecurityState.Unavailable;
                    openResultPage();
                }
            }
        };
        // Registered before the connectivity check below, so a drop during the scan is also
        // caught.
        registerReceiver(networkReceiver, new IntentFilter(StringDecoder.decode("")));
        handler = new Handler();
        boolean networkAvailable = NetworkUtils.isNetworkAvailable(this);
        if (networkAvailable) {
            // The scanner's checks are built from whether the current network is encrypted.
            networkScanner = NetworkCheckItems.createItems(NetworkUtils.isEncrypted(this));
        } else {
            // Without a network the scanner stays null, and startScanner then returns early.
            securityState = SecurityState.Unavailable;
            openResultPage();
        }
    }

    private void initView() {
        scannerView = findViewById(R.id.scanner);

        dashboardView = findViewById(R.id.dashboard);
        speedTextView = dashboardView.findViewById(R.id.speed);
        unitTextView = dashboardView.findViewById(R.id.unit);

        // Rows are addressed by index: ResultUpdater ticks rows by check index, while
        // actionReceiver uses rows 6 and 7 for the two speed results.
        checkingList = new CheckingList(findViewById(R.id.checking_list));

        modulesGroup = findViewById(R.id.modules);
        modulesController = new ModulesController(modulesGroup);
        // setTransitionGroup(true) makes the framework treat the whole modules group as one unit
        // in activity transitions.
        modulesGroup.setTransitionName(StringDecoder.decode(""));
        modulesGroup.setTransitionGroup(true);

        processPoints1 = findViewById(R.id.process_points1);
        processPoints2 = findViewById(R.id.process_points2);

        loadAnimation = findViewById(R.id.lav_load);
        // One-shot listener: it removes itself before calling beginScan so the scan starts once,
        // at the first frame after layout, and returning true lets that frame draw.
        loadAnimation.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                loadAnimation.getViewTreeObserver().removeOnPreDrawListener(this);
                beginScan();
                return true;
            }
        });
    }

    private void onBackButtonClick(View clickedView) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Both the hardware back and the toolbar button open this dialog instead of leaving
        // directly.
        showExitDialog();
    }

    public void showExitDialog() {
        DialogBuilder builder = new DialogBuilder();
        builder.setContext(this);
        builder.setTitle(getResources().getString(R.string.exit_hint_title));
        builder.setMessage(getResources().getString(R.string.exit_hint_desc));
        builder.setPositiveText(getResources().getString(R.string.exit_hint_goon));
        builder.setNegativeText(getResources().getString(R.string.exit_hint_stop));
        // Continuing passes no action, so the scan keeps running; only the stop choice calls
        // exitScan.
        builder.setPositiveAction(null);
        builder.setNegativeAction(() -> exitScan());
        DialogUtil.create(builder).show();
    }

    private void exitScan() {
        // Stops the scanner and, if bound, the speed tests, then records the exit, requests an ad
        // and sets the exit flag before finishing.
        networkScanner.cancel();
        if (speedTestService != null) {
            speedTestService.cancelTests();
        }
        UsageReporter.getInstance(this).putString(StringDecoder.decode(""), StringDecoder.decode(""));
        AdManager.getInstance().loadAdNoCallback(this, null, StringDecoder.decode(""), StringDecoder.decode(""));
        AppPrefs.getInstance().setExitShown(true);
        finish();
    }

    private void beginScan() {
        // This local is the lav_detect view, not the lav_load field that ResultUpdater and
        // actionReceiver animate.
        LottieAnimationView loadAnimation = findViewById(R.id.lav_detect);
        loadAnimation.playAnimation();
        // Starts as Safe so ResultUpdater only ever downgrades it.
        securityState = SecurityState.Safe;
        startScanner();
        // Animation length is 500 ms plus 500 ms per check, e.g. 6 checks give 500 + 3000 = 3500
        // ms.
        modulesController.animateFor(500 + networkScanner.getCheckCount() * 500);
    }

    private void startScanner() {
        NetworkScanner scanner = networkScanner;
        if (scanner == null) {
            return;
        }
        // ScanResultCallback reads getCheckCount in its constructor, so it is created only after
        // the null check, and it is attached before start so no event arrives without it.
        scanner.setCallback(new ScanResultCallback(this));
        networkScanner.start();
    }

    private void openResultPage() {
        if (resultStarted) {
            return;
        }
        resultStarted = true;
        // Only location[1], the modules group's top in window coordinates, is forwarded to the
        // result page.
        int[] location = new int[2];
        View targetView = findViewById(R.id.modules);
        targetView.getLocationInWindow(location);
        // A JSONException is swallowed so a reporting failure never stops the result page from
        // opening.
        try {
            JSONObject object = new JSONObject();
            object.put(StringDecoder.decode(""), networkId);
            object.put(StringDecoder.decode(""), securityState.key);
            UsageReporter.getInstance(this).putString(StringDecoder.decode(""), object.toString());
        } catch (JSONException e) {
        }
        // Carries whatever has been collected so far; fields never set arrive as null or 0, e.g.
        // the speeds when the page opens early as Unavailable.
        Intent intent = new Intent(this, TTCSecurityResultActivity.class);
        intent.putExtra(StringDecoder.decode(""), source);
        intent.putExtra(StringDecoder.decode(""), securityState.key);
        intent.putExtra(StringDecoder.decode(""), speedValue);
        intent.putExtra(StringDecoder.decode(""), finalSpeedValue);
        intent.putExtra(StringDecoder.decode(""), speedUnit);
        intent.putExtra(StringDecoder.decode(""), finalSpeedUnit);
        intent.putExtra(StringDecoder.decode(""), location[1]);
        intent.putExtra(StringDecoder.decode(""), durationMs);
        intent.putExtra(StringDecoder.decode(""), elapsedMs);
        intent.putExtra(StringDecoder.decode(""), entryType.name());
        intent.putExtra(StringDecoder.decode(""), riskLevel);
        intent.putExtra(StringDecoder.decode(""), encryption);
        intent.putExtra(StringDecoder.decode(""), channel);
        findViewById(R.id.rootViewGroup);

        startActivity(intent);

        // Finishing after startActivity removes this screen from the back stack, so back from the
        // result page does not return to the scan.
        finish();
    }

    /**
     * A field initializer runs before onCreate, so the connection already exists when bindService
     * uses it.
     */
    private ServiceConnection speedTestConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast to LocalBinder holds only for the in-process binder that SpeedTestService
            // returns.
            speedTestService = ((SpeedTestService.LocalBinder) service).getSpeedTestService();
            speedTestService.startPingTest();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };


    /**
     * Registered without a Handler, so onReceive runs on the main thread and can touch the views
     * directly.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            // Two actions share this live branch, which shows the current reading without storing
            // it.
            if (action.equals(StringDecoder.decode("")) || action.equals(StringDecoder.decode(""))) {
                speedTextView.setText(intent.getStringExtra(StringDecoder.decode("")));
                unitTextView.setText(intent.getStringExtra(StringDecoder.decode("")));
            } else if (action.equals(StringDecoder.decode(""))) {
                // First speed result: stored for the intent, row 6 ticked, the second points
                // animation started and lav_load switched to another animation asset.
                speedValue = intent.getStringExtra(StringDecoder.decode(""));
                speedUnit = intent.getStringExtra(StringDecoder.decode(""));
                speedTextView.setText(speedValue);
                unitTextView.setText(speedUnit);
                durationMs = intent.getLongExtra(StringDecoder.decode(""), 0);
                //更新ui
                checkingList.setChecked(6, true);
                modulesController.updateSpeed(speedValue, speedUnit);
                processPoints2.startAnimation(600);
                loadAnimation.setAnimation(StringDecoder.decode(""));
                loadAnimation.setImageAssetsFolder(StringDecoder.decode(""));
                loadAnimation.playAnimation();
            } else if (action.equals(StringDecoder.decode(""))) {
                // Undoes the first speed result's row and module display.
                checkingList.resetItem(6);
                modulesController.resetSpeed();
            } else if (action.equals(StringDecoder.decode(""))) {
                // Final speed result: stored, row 7 ticked, then the result page opens after 500
                // ms, so the final value stays on screen that long.
                finalSpeedValue = intent.getStringExtra(StringDecoder.decode(""));
                finalSpeedUnit = intent.getStringExtra(StringDecoder.decode(""));
                speedTextView.setText(finalSpeedValue);
                unitTextView.setText(finalSpeedUnit);
                elapsedMs = intent.getLongExtra(StringDecoder.decode(""), 0);
                //更新ui
                checkingList.setChecked(7, true);
                modulesController.updateFinalSpeed(finalSpeedValue, finalSpeedUnit);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openResultPage();
                    }
                }, 500);
            } else if (action.equals(StringDecoder.decode(""))) {
                // Clears row 7 and stops the modules animation without leaving the screen.
                checkingList.resetItem(7);
                modulesController.stopRunning();
            } else if (action.equals(StringDecoder.decode(""))) {
                // Ends the scan as Unavailable.
                securityState = SecurityState.Unavailable;
                openResultPage();
            } else if (action.equals(StringDecoder.decode(""))) {
                // Only stored here and forwarded with the result intent; riskLevel defaults to 0
                // when the extra is absent.
                riskLevel = intent.getIntExtra(StringDecoder.decode(""), 0);
                encryption = intent.getStringExtra(StringDecoder.decode(""));
                channel = intent.getStringExtra(StringDecoder.decode(""));
            }

        }
    };

    @Override
    public void onDestroy() {
        unregisterReceiver(networkReceiver);
        unregisterReceiver(actionReceiver);
        unbindService(speedTestConnection);
        // networkScanner is null when there was no network at start, hence the check.
        if (networkScanner != null) {
            networkScanner.cancel();
        }
        super.onDestroy();
    }

}
