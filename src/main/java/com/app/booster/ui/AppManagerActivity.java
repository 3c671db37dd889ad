/*
 * Lists installed apps, lets the user check several of them, and starts the system uninstall flow
 * for each one, with an ad panel at the bottom of the screen. initData loads the app list on a
 * worker thread. Back on the UI thread it fills two sorted copies, and applySortMode hands one of
 * the three lists to the adapter based on sortMode. Checkbox changes in the adapter keep
 * selectedApps keyed by package name, and that map drives the uninstall button's label and enabled
 * state. AppChangeReceiver reacts to package broadcasts by removing the package everywhere and
 * counting it, and onResume later shows that count in a snackbar. Usage access controls whether
 * sizes are shown; without it a bottom dialog asks for it, and onActivityResult reloads the data
 * once it is granted.
 */
package com.app.booster.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import com.app.booster.R;
import com.app.booster.ad.AutoRefreshAdView;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseActivity;
import com.app.booster.utils.AppTaskUtils;
import com.app.booster.utils.SettingsPermissionHelper;
import com.app.booster.view.ResultNativeAdView;
import com.fl.ad.FLAdLoader;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.tencent.bugly.crashreport.CrashReport;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.support.AdError;
import app.support.AdConfig;
import app.support.FLAdListener;
import app.support.AdManager;
import app.support.AdViewHolder;
import app.support.AnalyticsClient;
import app.support.AnalyticsTracker;
import app.support.AppEntry;
import app.support.DebugConfig;
import app.support.DisplayUtils;
import app.support.MainThreadHelper;
import app.support.RiskConfig;
import app.support.SizeFormatter;
import app.support.StringDecoder;
import app.support.ToastUtils;
import app.support.ActivityStackUtils;
import app.support.ClickDebouncer;

/**
 * Implements OnClickListener so that one onClick method handles the sort buttons, uninstall, back
 * and ad close, chosen by view id.
 */
public class AppManagerActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = AppManagerActivity.class.getSimpleName();

    /**
     * Mode values read by applySortMode; sortMode holds one of them and picks which list the
     * adapter shows.
     */
    private static final int MODE_DEFAULT = 1;
    private static final int MODE_SORT_BY_NAME = 2;

    private static final int MODE_SORT_BY_SIZE = 3;

    private TextView nameOrderButton;
    private RadioButton sizeOrderButton;
    private ImageView backButton;
    private Button uninstallButton;
    private TextView titleText;
    private RelativeLayout titleBar;

    /**
     * Passed to SettingsPermissionHelper; onActivityResult matches it to reload the data after the
     * user returns from settings.
     */
    private static final int REQUEST_CODE_SETTINGS = 4;

    private ListView appListView;
    private int sortMode = MODE_SORT_BY_NAME; // 1 default | 2 name order | 3 size order
    private static final int REQUEST_CODE_EXTRA = 5;
    /**
     * Replaced as a whole by the loader thread in initData; the two lists below are refilled from
     * it on the UI thread, so all three hold the same AppEntry objects and object removal works
     * across them.
     */
    private List<AppEntry> allApps = new ArrayList<>();
    private final List<AppEntry> sizeSortedApps = new ArrayList<>();
    private final List<AppEntry> nameSortedApps = new ArrayList<>();
    /**
     * Checked apps keyed by package name, so checking the same package again replaces its entry
     * instead of adding a duplicate, and the receiver can drop a removed package by its key.
     */
    private final HashMap<String, AppEntry> selectedApps = new HashMap<>();
    private PackageManager packageManager;
    private AppChangeReceiver appChangeReceiver;
    /**
     * Incremented once per received package broadcast, and shown then reset by the delayed task in
     * onResume; also reset to zero when data reloads or a new uninstall batch starts.
     */
    private int uninstalledCount = 0;

    private AutoRefreshAdView adView;
    private FLAdLoader adLoader;
    /**
     * Overwritten in onCreate from the risk rule's displayCount when a rule exists; a value of 0
     * routes ad loading to AdManager and any other value to loadAd.
     */
    private int adMode = 1; // 0 default | 1 fl广告
    private View adContainer;
    private RelativeLayout progressLayout;
    private AppListAdapter appAdapter;
    /**
     * Static, so the one-second throttle on the size-order button is shared by every instance of
     * this activity in the process.
     */
    private static long lastClickTime;
    private static final int CLICK_INTERVAL_MS = 1000;
    /**
     * Sent as the event name through AnalyticsClient at the end of onCreate.
     */
    public static final String configKey = StringDecoder.decode("");

    /**
     * Caches the ad panel and ad view. The close button shares onClick, which hides adContainer,
     * and onResume loads an ad only while that container is visible.
     */
    private void initAdViews() {
        adContainer = findViewById(R.id.app_manager_ad_container);
        adView = findViewById(R.id.ad_view);
        findViewById(R.id.close_btn).setOnClickListener(this);
    }

    /**
     * Gives the adapter the list that matches mode. The adapter copies the list, so later changes
     * to the source list appear only after another setItems call. A mode with no case leaves the
     * current rows as they are.
     */
    private void applySortMode(int mode) {
        if (DebugConfig.DEBUG) {
            Log.d(TAG, StringDecoder.decode("") + mode);
        }
        switch (mode) {
            case MODE_SORT_BY_NAME:
                appAdapter.setItems(nameSortedApps);
                break;
            case MODE_SORT_BY_SIZE:
                appAdapter.setItems(sizeSortedApps);
                break;
            case MODE_DEFAULT:
                appAdapter.setItems(allApps);
                break;
        }
    }

    /**
     * Passed as a factory to showInContainer in loadAd; each call wraps a new ResultNativeAdView.
     */
    private AdViewHolder createNativeAdHolder() {
        return new AdViewHolder(new ResultNativeAdView(this));
    }

    /**
     * Opened by tapping a list row. Shows the install date, version and size of one app in a
     * Material dialog, and its positive button starts an intent for that single package,
     * independent of selectedApps. If the package is gone, getPackageInfo throws
     * NameNotFoundException, the stack trace is printed and no dialog appears.
     */
    private void showUninstallDetailDialog(AppEntry appInfo) {

        try {
            LayoutInflater inflater = LayoutInflater.from(this);
            View v = inflater.inflate(R.layout.uninstall_item_dialog_layout, null, false);
            TextView appVersion = v.findViewById(R.id.app_version);
            TextView appInstallDate = v.findViewById(R.id.app_install_date);
            TextView appSize = v.findViewById(R.id.app_size);
            long instalTime = appInfo.installTime;
            SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(""));
            String date = sdf.format(new Date(instalTime));
            appInstallDate.setText(getResources().getString(R.string.app_install_time, date));
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(appInfo.packageName, 0);
            appVersion.setText(getResources().getString(R.string.app_version, packageInfo.versionName));
            String apkSize = SizeFormatter.formatSize(appInfo.size);
            appSize.setText(getResources().getString(R.string.app_size, apkSize));
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this)
                    .setTitle(appInfo.label)
                    .setIcon(appInfo.icon)
                    .setView(v)
                    .setPositiveButton(R.string.uninstall, (dialog, which) -> {
                        Uri uri = Uri.parse(StringDecoder.decode("") + appInfo.packageName);
                        Intent it = new Intent(StringDecoder.decode(""), uri);
                        startActivity(it);
                        dialog.dismiss();
                    })
                    .setNegativeButton(R.string.cancel, null);
            builder.show();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds a new FLAdLoader on every call; onResume calls it whenever the panel is visible and
     * adMode is nonzero. The express width is 85% of the screen width, so a 1080 px screen gives
     * 918 px after truncation to int.
     */
    private void loadAd() {
        adLoader = new FLAdLoader.Builder(this)
                .setExpressWidth((int) (DisplayUtils.getScreenWidth() * 0.85))
                .setSlotId(StringDecoder.decode(""))
                .setPlacementName(StringDecoder.decode(""))
                .build();
        // Each override only delegates to the superclass, so loading, failure and clicks get the
        // default listener behaviour.
        adLoader.setCallback(new FLAdListener() {
            @Override
            public void onAdLoaded(AdError callback) {
                super.onAdLoaded(callback);
            }

            @Override
            public void onAdFailed() {
                super.onAdFailed();
            }

            @Override
            public void onAdClicked(AdError ad) {
                super.onAdClicked(ad);
            }
        });
        // Renders into adView, using createNativeAdHolder to build each ad view, under the no-risk
        // rule.
        adLoader.showInContainer(this, adView, this::createNativeAdHolder, RiskConfig.getRule(AdConfig.RiskLevel.NO_RISK));
    }

    /**
     * Asks for usage access, which the size column and size label need. It returns early when
     * ActivityStackUtils reports the activity invalid, so a late callback after finishing shows
     * nothing. Grant opens the settings screen with REQUEST_CODE_SETTINGS and closes the dialog.
     */
    private void showSizePermissionDialog() {
        Activity activity = this;
        if (ActivityStackUtils.isActivityInvalid(activity)) {
            return;
        }
        AppCompatDialog dialog = new AppCompatDialog(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View v = inflater.inflate(R.layout.apk_size_permission_dialog_layout, null, false);
        TextView tv = v.findViewById(R.id.dialog_message);
        tv.setText(String.format(getString(R.string.size_permission_dialog_message), getResources().getString(R.string.app_name)));
        Button b = v.findViewById(R.id.grant);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingsPermissionHelper.requestPermission(AppManagerActivity.this, SettingsPermissionHelper.TYPE_APP_TASK, REQUEST_CODE_SETTINGS);
                dialog.dismiss();
            }
        });
        ImageView btn = v.findViewById(R.id.closeBtn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(v);
        // Makes the dialog full width and content height, pinned to the bottom edge, with a
        // bottom-sheet style animation.
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialog.show();
        dialogWindow.setAttributes(lp);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
    }

    /**
     * The message depends on how many apps are checked. More than one formats the plural string
     * with the count, so three apps give "3". Exactly one switches to the singular string. Zero
     * keeps the plural string unformatted. Confirm passes selectedApps to uninstallSelected and
     * then closes the dialog.
     */
    private void showConfirmUninstallDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.uninstall_dialog_layout, null, false);
        TextView textView = v.findViewById(R.id.apps_will_be_uninstalled);
        Button cancelButton = v.findViewById(R.id.cancel_button);
        Button uninstallButton = v.findViewById(R.id.uninstall_apps);
        String text = getResources().getString(R.string.apps_will_be_uninstalled);
        if (selectedApps.size() > 1) {
            text = String.format(text, selectedApps.size() + "");
        } else if (selectedApps.size() == 1) {
            text = getResources().getString(R.string.app_will_be_uninstalled);
        }
        textView.setText(text);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        uninstallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uninstallSelected(selectedApps);
                dialog.dismiss();
            }
        });
        dialog.setView(v);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // A fixed 280 by 164 dp box converted to pixels for the current density, centred, with an
        // empty BitmapDrawable as the window background in place of the default one.
        lp.width = DisplayUtils.dp2px(this, 280);
        lp.height = DisplayUtils.dp2px(this, 164);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setAttributes(lp);
        dialog.show();
    }

    /**
     * Creates a new adapter, then queries installed apps off the main thread. Also called from
     * onActivityResult after usage access is granted, which rebuilds the adapter and all lists.
     */
    private void initData() {
        appAdapter = new AppListAdapter(this);
        appListView.setAdapter(appAdapter);
        //得到所有应用信息
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The worker thread assigns the whole result to allApps; the UI-thread runnable
                // below reads it only after this assignment.
                allApps = AppTaskUtils.getInstance(AppManagerActivity.this).getInstalledApps(AppManagerActivity.this, false);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Copying and sorting happen on the UI thread, so the adapter and the
                        // receiver, which both run there, never see half-filled lists.
                        uninstalledCount = 0;
                        sizeSortedApps.clear();
                        nameSortedApps.clear();
                        nameSortedApps.addAll(allApps);
                        sizeSortedApps.addAll(allApps);
                        // If the comparator throws, the error is reported through CrashReport and
                        // the list keeps whatever order the sort left. Loading still finishes and
                        // the spinner is hidden.
                        try {
                            Collections.sort(nameSortedApps, AppTaskUtils.CACHE_SIZE_COMPARATOR);
                        } catch (Exception e) {
                            CrashReport.postCatchedException(e);
                        }
                        Collections.sort(sizeSortedApps, AppTaskUtils.INSTALL_TIME_COMPARATOR);
                        progressLayout.setVisibility(View.GONE);
                        applySortMode(sortMode);
                        AppTaskUtils appTaskUtils = AppTaskUtils.getInstance(AppManagerActivity.this);
                        // Shows the usage-access prompt after every load that finds access
                        // missing.
                        if (!appTaskUtils.hasUsageAccess(AppManagerActivity.this)) {
                            showSizePermissionDialog();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Binds views and listeners. The uninstall button starts disabled until updateUninstallButton
     * sees a selection. Must run before initData, which uses appListView and progressLayout.
     */
    private void initView() {
        sizeOrderButton = findViewById(R.id.orderby_ysize);
        sizeOrderButton.setOnClickListener(this);
        nameOrderButton = findViewById(R.id.orderby_yname);
        nameOrderButton.setOnClickListener(this);
        progressLayout = findViewById(R.id.progress_layout);
        appListView = findViewById(R.id.all_apps_list);
        backButton = findViewById(R.id.back_btn);
        uninstallButton = findViewById(R.id.uninstall_apps);
        backButton.setOnClickListener(this);
        titleText = findViewById(R.id.title_text);
        titleText.setText(getResources().getString(R.string.app_manager));
        titleBar = findViewById(R.id.title_bar);
        titleBar.setBackgroundColor(getResources().getColor(R.color.similar_pic_title_bar_color));
        uninstallButton.setOnClickListener(this);
        uninstallButton.setEnabled(false);
    }

    /**
     * Called by the adapter for every row; it builds a new SimpleDateFormat each time, so no
     * formatter instance is shared.
     */
    public String formatInstallDate(long timeInMillis) {
            return new SimpleDateFormat(StringDecoder.decode("")).format(new Date(timeInMillis));
    }

    /**
     * With usage access, the label shows the total size of the checked apps. For example, 10 MB
     * plus 5 MB sums to 15 MB, which SizeFormatter inserts into the size string. A zero total or
     * an empty selection falls back to the plain label. Without access the label is left
     * unchanged. The enabled state always follows whether anything is selected.
     */
    public void updateUninstallButton() {
        if (AppTaskUtils.getInstance(this).hasUsageAccess(this)) {
            String uninstall = getResources().getString(R.string.uninstall);
            String text;
            Set<Map.Entry<String, AppEntry>> entrySet = selectedApps.entrySet();
            long uninstallSize = 0;
            if (selectedApps.size() == 0) {
                text = uninstall;
            } else {
                text = getResources().getString(R.string.uninstall_apps_size);
                for (Map.Entry<String, AppEntry> entry : entrySet) {
                    uninstallSize += entry.getValue().size;
                }
                if (uninstallSize != 0) {
                    text = String.format(text, SizeFormatter.formatSize(uninstallSize));
                } else {
                    text = uninstall;
                }
            }
            uninstallButton.setText(text);
        }
        if (selectedApps.size() > 0) {
            uninstallButton.setEnabled(true);
        } else {
            uninstallButton.setEnabled(false);
        }
    }

    /**
     * Returns when the selectedApps field is empty, whatever map is passed in. Otherwise it resets
     * the counter and starts one uninstall activity per package, so several prompts can stack.
     * Entries are not removed here; AppChangeReceiver removes each package when its broadcast
     * arrives.
     */
    public void uninstallSelected(HashMap<String, AppEntry> apps) {
        if (selectedApps.size() == 0) {
            return;
        }
        uninstalledCount = 0;
        for (String packageName : apps.keySet()) {
            Uri packageURI = Uri.parse(StringDecoder.decode("") + packageName);
            Intent uninstallIntent = new Intent(StringDecoder.decode(""), packageURI);
            if (DebugConfig.DEBUG) {
                Log.d(TAG, StringDecoder.decode("") + packageName);
            }
            startActivity(uninstallIntent);
        }
    }

    /**
     * With nothing checked, this only shows a toast. When adMode is 0, it requests an AdManager ad
     * into adView before starting the uninstalls.
     */
    public void onUninstallClicked() {
        if (selectedApps.size() <= 0) {
            ToastUtils.show(getString(R.string.uninstall_app_btn_non_tip));
            return;
        }
        if (adMode == 0) {
            AdManager.getInstance().requestAdNoCallback(this, StringDecoder.decode(""), adView, StringDecoder.decode(""), true);
        }
        uninstallSelected(selectedApps);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SETTINGS) {
            if (AppTaskUtils.getInstance(this).hasUsageAccess(this)) {
                progressLayout.setVisibility(View.VISIBLE);
                initData();
            } else {
                sortMode = MODE_DEFAULT;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent clearAdBackgroundIntent = new Intent();
        clearAdBackgroundIntent.setAction(getPackageName() + StringDecoder.decode(""));
        sendBroadcast(clearAdBackgroundIntent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.uninstall_apps:
                AnalyticsTracker.getInstance().track(StringDecoder.decode(""));
                if (!ClickDebouncer.isFastClick(view)) {
                    onUninstallClicked();
                }
                break;
            // Sets MODE_DEFAULT, changes this button's label, scrolls to the top and shows
            // allApps.
            case R.id.orderby_yname:
                sortMode = MODE_DEFAULT;
                nameOrderButton.setText(R.string.orderby_app);
                appListView.smoothScrollToPosition(0);
                applySortMode(sortMode);
                break;
            case R.id.orderby_ysize:
                // Ignores taps less than one second apart. For example, taps at 0 and 800 ms make
                // the second one return here; the check uses the static lastClickTime.
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastClickTime < CLICK_INTERVAL_MS) {
                    return;
                }
                lastClickTime = currentTime;
                boolean hasUsageAccess = AppTaskUtils.getInstance(this).hasUsageAccess(this);
                if (DebugConfig.DEBUG) {
                    Log.d(TAG, StringDecoder.decode("") + hasUsageAccess);
                }
                // Switches to MODE_SORT_BY_NAME, which shows nameSortedApps, even when usage
                // access is missing; in that case the permission dialog opens over the list.
                sortMode = MODE_SORT_BY_NAME;
                if (!hasUsageAccess) {
                    showSizePermissionDialog();
                }
                appListView.smoothScrollToPosition(0);
                applySortMode(sortMode);
                break;
            case R.id.back_btn:
                finish();
                break;
            case R.id.close_btn:
                // Hiding the panel also stops onResume from loading ads until the receiver makes
                // the panel visible again.
                adContainer.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_manager);
        packageManager = this.getPackageManager();
        appChangeReceiver = new AppChangeReceiver();
        getWindow().setStatusBarColor(getResources().getColor(R.color.similar_pic_title_bar_color));
        uninstalledCount = 0;
        IntentFilter filter = new IntentFilter(StringDecoder.decode(""));
        filter.addDataScheme(StringDecoder.decode(""));
        // The receiver registered here is unregistered in onDestroy.
        registerReceiver(appChangeReceiver, filter);
        // When no rule is returned, adMode keeps its initial value of 1.
        RiskConfig.RiskRule riskRule = RiskConfig.getRule(AdConfig.RiskLevel.NO_RISK);
        if (riskRule != null) {
            adMode = riskRule.displayCount;
        }
        initView();
        initAdViews();
        initData();
        AnalyticsClient.getInstance(getApplicationContext());
        AnalyticsClient.sendNameEvent(configKey);
    }

    @Override
    public void onDestroy() {
        AdManager.getInstance().destroySdkAd(StringDecoder.decode(""));
        super.onDestroy();
        if (appChangeReceiver != null) {
            unregisterReceiver(appChangeReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (DebugConfig.DEBUG) {
            Log.d(TAG, StringDecoder.decode("") + uninstalledCount);
        }
        // Checks 500 ms after resuming, so the snackbar about finished uninstalls appears after
        // returning from the uninstall screens. The count is then reset so the message shows once;
        // two broadcasts received while away give a count of 2.
        MainThreadHelper.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (uninstalledCount != 0) {
                    String text = getResources().getString(R.string.apps_have_been_uninstalled);
                    text = String.format(text, uninstalledCount + "");
                    Snackbar.make(uninstallButton, text, Snackbar.LENGTH_SHORT).show();
                    uninstalledCount = 0;
                }
            }
        }, 500);
        // Reloads the ad on every resume while the panel is visible and ads are allowed, using
        // AdManager when adMode is 0 and FLAdLoader otherwise.
        if (adContainer.getVisibility() == View.VISIBLE && BoostApplication.isAdsAllowed()) {
            if (adMode == 0) {
                AdManager.getInstance().loadAdNoCallback(this, adView, StringDecoder.decode(""), StringDecoder.decode(""));
            } else {
                loadAd();
            }
        }
    }

    /**
     * Holds a row's child views in the row's tag, so recycled rows skip findViewById.
     */
    public class ViewHolder {
        public ImageView icon;
        public TextView name;
        public CheckBox checkBox;
        public TextView installTime;
        public TextView size;
    }

    /**
     * For each broadcast, it shows the ad panel, counts one uninstall and takes the package name
     * as the second part of the data string split on a decoded separator. It then removes that
     * package from the selection and refreshes the button.
     */
    public class AppChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String data = intent.getDataString();
            if (DebugConfig.DEBUG) {
                Log.d(TAG, StringDecoder.decode("") + intent.getAction() + StringDecoder.decode("") + data);
            }
            adContainer.setVisibility(View.VISIBLE);
            uninstalledCount++;
            String packageName = data.split(StringDecoder.decode(""))[1];
            selectedApps.remove(packageName);
            updateUninstallButton();
            // Removes the first entry with that package from all three lists. The break is
            // required because the loop iterates allApps, which has just been modified, and
            // continuing would throw ConcurrentModificationException.
            for (AppEntry app : allApps) {

                if (app.packageName.equals(packageName)) {
                    boolean remove = allApps.remove(app);
                    nameSortedApps.remove(app);
                    sizeSortedApps.remove(app);
                    if (DebugConfig.DEBUG) {
                        Log.d(TAG, StringDecoder.decode("") + app.packageName + StringDecoder.decode("") + data + StringDecoder.decode("") + remove);
                    }
                    break;
                }
            }
            // Rebinds the adapter with allApps in MODE_DEFAULT and with nameSortedApps in any
            // other mode.
            if (sortMode == MODE_DEFAULT) {
                appAdapter.setItems(allApps);
            } else {
                appAdapter.setItems(nameSortedApps);
            }
        }
    }

    /**
     * Keeps its own copy of the list it was given, so setItems must be called again after any
     * source list changes.
     */
    public class AppListAdapter extends BaseAdapter {
        private final Context context;
        private final List<AppEntry> items = new ArrayList<>();

        public AppListAdapter(Context context) {
            this.context = context;
        }

        public void setItems(List<AppEntry> list) {
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (items == null || items.size() == 0) {
                return 0;
            } else {
                return items.size();
            }
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id, so ids change whenever setItems reorders the rows.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup parent) {
            ViewHolder mViewHolder;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.app_manage_item_layout, parent, false);
                mViewHolder = new ViewHolder();
                mViewHolder.icon = view.findViewById(R.id.app_icon);
                mViewHolder.name = view.findViewById(R.id.app_name);
                mViewHolder.checkBox = view.findViewById(R.id.switch_compat);
                mViewHolder.installTime = view.findViewById(R.id.install_time);
                mViewHolder.size = view.findViewById(R.id.app_size);
                view.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) view.getTag();
            }
            // A recycled row may have had its size hidden, so visibility is reset before binding.
            mViewHolder.checkBox.setVisibility(View.VISIBLE);
            mViewHolder.icon.setVisibility(View.VISIBLE);
            mViewHolder.name.setVisibility(View.VISIBLE);
            mViewHolder.size.setVisibility(View.VISIBLE);
            final AppEntry appInfo = items.get(i);
            if (DebugConfig.DEBUG) {
                Log.d(TAG, StringDecoder.decode("") + appInfo);
            }
            mViewHolder.name.setText(appInfo.label);
            mViewHolder.icon.setImageDrawable(appInfo.icon);
            mViewHolder.installTime.setText(AppManagerActivity.this.formatInstallDate(appInfo.installTime));
            mViewHolder.size.setText(SizeFormatter.formatSize(appInfo.size));
            // Without usage access the size is INVISIBLE rather than GONE, keeping its space so
            // rows stay aligned.
            if (!AppTaskUtils.getInstance(context).hasUsageAccess(context)) {
                mViewHolder.size.setVisibility(View.INVISIBLE);
            }
            // The listener is replaced before setChecked. When a recycled row's state is restored,
            // the callback therefore updates the entry for this row's app and not the app the row
            // showed before.
            mViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        selectedApps.put(appInfo.packageName, appInfo);
                    } else {
                        selectedApps.remove(appInfo.packageName);
                    }
                    updateUninstallButton();
                }
            });
            mViewHolder.checkBox.setChecked(selectedApps.containsKey(appInfo.packageName));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Debounced so that a quick double tap does not open two detail dialogs.
                    if (ClickDebouncer.isFastClick(view)) return;
                    showUninstallDetailDialog(appInfo);
                }
            });

            return view;
        }

        @Override
        public boolean isEnabled(int position) {
            if (position == getCount() - 1) {
                return false;
            }
            return super.isEnabled(position);
        }
    }
}
