/*
 * Runs one memory-boost screen. It reads memory figures and the running apps off the main thread,
 * counts a usage percentage up, plays a cleaning animation over the selected apps, then kills them
 * and shows a result fragment. Control moves from init through initData, scanTasks and
 * onTasksLoaded, then optional permission-guide dialogs, then animateBoostPercent,
 * animatePercentTo, runBoostAnimation and finishBoost, which calls showResultFragment. If the last
 * boost was under five minutes ago, no scan runs and setupViews shows the result at once through
 * hideScanView. The isResultShown and isExiting flags decide how back presses and the final boost
 * step behave.
 */
package com.app.booster.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;

import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseScanActivity;
import com.app.booster.databinding.ActivityMemBoostBinding;
import com.app.booster.ui.hot.HotNewsFragment;
import com.app.booster.utils.AppTaskUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import app.support.AdConfig;
import app.support.AdManager;
import app.support.AnalyticsClient;
import app.support.AnalyticsTracker;
import app.support.AppEntry;
import app.support.AppPrefs;
import app.support.DialogBuilder;
import app.support.DialogUtil;
import app.support.DisplayUtils;
import io.reactivex.disposables.Disposable;
import app.support.Emitter;
import app.support.RxErrorHandlers;
import app.support.FeatureFlags;
import app.support.ObservableFactory;
import app.support.GrantDialog;
import app.support.IoScheduler;
import app.support.MainScheduler;
import app.support.PermissionDialog;
import app.support.PermissionHelper;
import app.support.ProcessCleaner;
import app.support.SizeFormatter;
import app.support.StringCipher;
import app.support.SystemRepairManager;

import tyrantgit.explosionfield.ExplosionField;

public class MemBoostActivity extends BaseScanActivity implements View.OnClickListener {
    /**
     * Request code passed to PermissionHelper.requestPermission and matched in onActivityResult,
     * which then re-checks the permission and resumes the flow.
     */
    public static final int REQUEST_CODE_BOOST_GUIDE = 100001;
    public static final String EXTRA_FROM_EXTERNAL = StringCipher.decode("");
    private static final String TAG = MemBoostActivity.class.getSimpleName();
    private static final String FONT_PATH = StringCipher.decode("");
    private static final String EXTRA_ACTION = StringCipher.decode("");
    private static final String NOTIFICATION_SERVICE_KEY = StringCipher.decode("");

    private static final int maxItemCount = 3;

    /**
     * Package names that scanTasks keeps out of selectedTasks, so these apps are never animated or
     * killed.
     */
    private Set<String> whiteList;
    private List<AppEntry> taskList = new ArrayList<>();
    /**
     * The percentage math treats index 1 as the total and index 0 as the unused part. It stays {0,
     * 0} until scanTasks runs, so no scan means no real figures.
     */
    private int[] memoryPair = new int[] { 0, 0 };
    /**
     * True when at least five minutes have passed since the last boost. It decides between the
     * scan path and the immediate result, and picks the result texts.
     */
    private boolean needsBoost;
    private ActivityMemBoostBinding binding;
    /**
     * Apps to kill, keyed by package name so an app appears only once. Filled in scanTasks, and
     * read by the animation, the count text and finishBoost.
     */
    private final HashMap<String, AppEntry> selectedTasks = new HashMap<>();
    /**
     * Set by showResultFragment. Until then, back opens the exit dialog instead of leaving.
     */
    private boolean isResultShown = false;
    private ValueAnimator countAnimator;
    private ValueAnimator colorAnimator;
    private boolean fromShortcut;
    /**
     * Set when back actually leaves the screen, so a late animation callback in finishBoost does
     * not record stats or kill apps.
     */
    private boolean isExiting = false;
    private String sourceId;

    private HotNewsFragment resultFragment;
    private ValueAnimator consumeAnimator;
    private AlertDialog exitDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppTaskUtils.initWindow(this);
        binding = ActivityMemBoostBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Stage 0 colours the status bar before any scan state exists. Later stages recolour it as
        // the flow moves on.
        applyStatusBarStage(0);
        Intent intent = getIntent();
        sourceId = intent.getStringExtra(StringCipher.decode(""));
        fromShortcut = intent.getBooleanExtra(EXTRA_FROM_EXTERNAL, false);

        ExplosionField.attach2Window(this);
        init();
    }

    /**
     * Subscription for the background scan. It is disposed before a new scan starts and when the
     * screen finishes, so onTasksLoaded cannot run for a screen that is gone.
     */
    private Disposable loadDisposable;

    @Override
    public void onDestroy() {
        // The scan and boost views are released, and the animators that can still run after finish
        // are cancelled. countAnimator is handled in finish instead.
        binding.scanAnimView.release();
        binding.boostAnimView.release();
        if (consumeAnimator != null) {
            consumeAnimator.cancel();
            consumeAnimator = null;
        }
        if (colorAnimator != null) {
            colorAnimator.cancel();
            colorAnimator = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (!isResultShown) {
            showExitDialog();
            return;
        }

        // The result fragment gets the first chance to consume back, for example to close
        // something it shows, before the activity leaves.
        HotNewsFragment fragment = resultFragment;
        if (fragment != null && fragment.handleBackPressed()) {
            return;
        }

        isExiting = true;
        super.onBackPressed();
        if (isResultShown) {
            AnalyticsTracker.getInstance().trackPageEvent(
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    TAG);
        }
        // After leaving, announces the exit with a broadcast whose action is this package name
        // plus a fixed suffix.
        Intent intent = new Intent();
        intent.setAction(getPackageName() + StringCipher.decode(""));
        sendBroadcast(intent);
    }

    @Override
    public void startActivity(Intent intent) {
        // Every launch from this screen, including the whitelist and guide screens, gets the
        // slide-in transition.
        super.startActivity(intent);
        overridePendingTransition(R.anim.activity_right_enter, R.anim.activity_left_exit);
    }

    @Override
    public void finish() {
        // A caller that started the screen from an external entry gets RESULT_OK whenever the
        // screen closes.
        if (fromShortcut) {
            setResult(RESULT_OK);
        }
        super.finish();
        // This cleanup runs after super.finish. Cancelling countAnimator still fires
        // onAnimationEnd, and the isFinishing check there stops the boost from starting.
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
            loadDisposable = null;
        }
        if (countAnimator != null && countAnimator.isRunning()) {
            countAnimator.cancel();
        }
        overridePendingTransition(R.anim.activity_left_enter, R.anim.activity_right_exit);
    }

    @SuppressLint({"StringFormatInvalid", "StringFormatMatches"})
    private void runBoostAnimation() {
        // Stage 3 turns the status bar green right away. The scan layout is swapped for the boost
        // layout.
        applyStatusBarStage(3);
        binding.scanLayout.setVisibility(View.GONE);
        binding.boostLayout.setVisibility(View.VISIBLE);
        binding.boostAnimView.start();
        consumeAnimator = ValueAnimator.ofFloat(0, 1);
        // One step per cleaned app, at most 20 apps
        long duration = (binding.cleanAppsView.getItemDuration() - 50L) * Math.min(selectedTasks.size(), 20);
        consumeAnimator.setDuration(duration);
        consumeAnimator.addUpdateListener(this::updateCountText);
        consumeAnimator.start();
        // The finish listener is set before startClean, so the end of the cleaning animation
        // always reaches finishBoost.
        binding.cleanAppsView.setOnFinishListener(this::finishBoost);
        // Takes the first 20 entries in HashMap iteration order, so which apps are shown is not
        // fixed. All selected apps are still killed later.
        List<AppEntry> infoList = new ArrayList<>(selectedTasks.values())
                .subList(0, Math.min(selectedTasks.size(), 20));
        binding.cleanAppsView.startClean(infoList);
    }

    private void showResultFragment() {
        // The flag is set first, so a back press from here on leaves the screen or goes to the
        // fragment instead of showing the exit dialog.
        isResultShown = true;
        onScanFinished();
        AnalyticsClient.reportWithSource(
                    StringCipher.decode(""),
                    sourceId
            );
        // An exit dialog opened during the scan would otherwise stay on top of the result.
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        applyStatusBarStage(2);
        binding.resultLayout.setVisibility(View.VISIBLE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The stored boosted amount is multiplied by 1024 before formatting. finishBoost uses the
        // same scaling when it adds to the total freed memory.
        String size = SizeFormatter.formatSize(AppPrefs.getInstance().getBoostedMemory() * 1024L);
        // needsBoost picks between the freed-size headline with the speed-up tip, and the
        // already-speeded headline with the other-features tip.
        resultFragment = HotNewsFragment.newInstance(
                false, false, true, needsBoost,
                needsBoost ? getString(R.string.freed_member_str, size) : getString(R.string.speeded_str),
                size,
                needsBoost ? getResources().getString(R.string.phone_speed_up_tip) : getResources().getString(R.string.try_other_special_function),
                StringCipher.decode(""),
                R.drawable.ic_boost_result, getResources().getString(R.string.phone_boost), getResources().getColor(R.color.color_08CD55)
        );

        transaction.add(R.id.memResultContainer, resultFragment);
        // Allows the commit after state is saved, because this can run from an animation callback
        // while the activity is in the background.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;
            case R.id.ignore_list_btn:
                startActivity(new Intent(this, com.app.booster.ui.activity.TTCWhiteListActivity.class));
                break;
        }
    }

    private void init() {
        Intent intent = getIntent();
        // Reads the same extra that onCreate already stored.
        fromShortcut = intent.getBooleanExtra(EXTRA_FROM_EXTERNAL, false);
        long boostedAt = AppPrefs.getInstance().getLastMemBoostTime();
        // The window is 5 × 60 × 1000 = 300000 ms. A boost 4 minutes ago gives false and goes
        // straight to the result; one 6 minutes ago gives true and rescans.
        needsBoost = System.currentTimeMillis() - boostedAt >= 5 * 60 * 1000;
        binding.percentText.setTypeface(Typeface.createFromAsset(getAssets(), FONT_PATH));
        binding.percentUnitText.setTypeface(Typeface.createFromAsset(getAssets(), FONT_PATH));
        // With no boost needed, no scan runs, so taskList stays empty and memoryPair stays {0, 0}.
        if (needsBoost) {
            initData();
        }
        setupViews();
        String action = intent.getStringExtra(EXTRA_ACTION);
        // When the screen is opened with the notification action extra, the boost notification is
        // removed.
        if (action != null && action.equals(NOTIFICATION_SERVICE_KEY)) {
            cancelBoostNotification();
        }
    }

    private void initData() {
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
        // scanTasks runs on the io scheduler and onTasksLoaded on the main thread. On an error the
        // error consumer handles it and onTasksLoaded is never called.
        loadDisposable = ObservableFactory
                .<List>create(this::scanTasks)
                .subscribeOn(IoScheduler.io())
                .observeOn(MainScheduler.mainThread())
                .subscribe(this::onTasksLoaded, RxErrorHandlers.errorConsumer());
    }

    /**
     * Ignores its argument and reads the taskList field that scanTasks replaced. If no apps are
     * running, the result shows without any animation.
     */
    private void onTasksLoaded(List list) throws Exception {
        if (taskList == null || taskList.size() == 0) {
            showResultFragment();
            return;
        }
        if (needsPermissionPrompt()) {
            showGuideDialog();
        } else {
            animateBoostPercent();
        }
    }

    private void scanTasks(Emitter emitter) throws Exception {
        // Runs off the main thread. taskList is replaced by a fresh list from getRunningApps. Each
        // app is added to selectedTasks unless whitelisted, in which case any earlier entry for it
        // is removed.
        whiteList = AppPrefs.getInstance().getWhiteList();
        memoryPair = ProcessCleaner.getMemoryPair();
        taskList.clear();
        taskList = AppTaskUtils.getInstance(this).getRunningApps(getApplicationContext(), false);
        for (AppEntry info : taskList) {
            if (whiteList.contains(info.packageName)) {
                selectedTasks.remove(info.packageName);
            } else {
                selectedTasks.put(info.packageName, info);
            }
        }
        // Emits one item, which triggers onTasksLoaded once.
        emitter.onNext(taskList);
    }

    /**
     * Returns true only when the device-manager risk rule exists and can load, the screen came
     * from an external entry, the guide has not been shown, ads are allowed, and the permission is
     * missing. Every other case is false.
     */
    private boolean needsPermissionPrompt() {
        FeatureFlags.RiskRule rule = FeatureFlags.getRule(AdConfig.RiskLevel.DEVICE_MANAGER);
        if (rule != null && rule.canLoad()) {
            boolean granted = AppPrefs.getInstance().isPermissionGuideShown();
            if (fromShortcut && !granted) {
                if (BoostApplication.isAdsAllowed()) {
                    return !PermissionHelper.hasPermission(this);
                }
            }
        }

        return false;
    }

    private void showGuideDialog() {
        // Marked as shown before the dialog appears, so the guide is offered at most once,
        // whatever the user picks.
        AppPrefs.getInstance().setPermissionGuideShown(true);
        GrantDialog.create(this)
                .setOnClickListener(new GrantDialog.ClickListener() {
            @Override
            public void onClick() {
                launchBoostGuide();
            }
        })
                .setOnCancelListener(new GrantDialog.CancelListener() {
            @Override
            public void onCancel() {
                animateBoostPercent();
            }
        })
                .show();
    }

    private void launchBoostGuide() {
        // The guide activity starts 100 ms after the permission request, so it opens after the
        // screen that request launches.
        PermissionHelper.requestPermission(this, REQUEST_CODE_BOOST_GUIDE);
        binding.contentLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(MemBoostActivity.this, BoostGuideDialogActivity.class);
                startActivity(intent);
            }
        }, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is ignored; requestPermissionFlow checks the permission itself.
        if (requestCode == REQUEST_CODE_BOOST_GUIDE) {
            requestPermissionFlow();
        }
    }

    private void requestPermissionFlow() {
        // If the permission is granted, the flow reports, marks the repair done and continues.
        // Otherwise PermissionDialog either retries the guide (which can loop) or, when cancelled
        // or closed, goes on with the percentage animation.
        if (PermissionHelper.hasPermission(this)) {
            AnalyticsClient.reportEvent(
                    StringCipher.decode("")
            );
            SystemRepairManager.getInstance().markFixed(StringCipher.decode(""));
            animateBoostPercent();
        } else {
            PermissionDialog.create(this)
                    .setOnClickListener(new PermissionDialog.ClickListener() {
                        @Override
                        public void onClick() {
                            launchBoostGuide();
                        }
                    })
                    .setOnCancelListener(new PermissionDialog.CancelListener() {
                        @Override
                        public void onCancel() {
                            animateBoostPercent();
                        }
                    })
                    .setOnCloseListener(new PermissionDialog.CloseListener() {
                        @Override
                        public void onClose() {
                            animateBoostPercent();
                        }
                    })
                    .show();
        }
    }

    private void setupViews() {
        binding.titleBar.backBtn.setOnClickListener(this);
        binding.titleBar.ignoreListBtn.setOnClickListener(this);
        binding.titleBar.titleText.setText(getResources().getString(R.string.phone_boost));
        // The ad is preloaded on both paths. Only the no-boost path shows one here.
        AdManager.getInstance().loadAd(this, StringCipher.decode(""), null,
                StringCipher.decode(""),true);
        // The scan UI is skipped and the result shows at once, since a boost ran within the last
        // five minutes.
        if (!needsBoost) {
            hideScanView();
            AdManager.getInstance().showAd(this,
                    StringCipher.decode(""),
                    null, false,
                    StringCipher.decode(""),
                    null
                );
            return;
        }
        binding.scanLayout.setVisibility(View.VISIBLE);
        binding.resultLayout.setVisibility(View.GONE);
        // Configures the scan ripple before it starts: style, white colour, a 4× maximum radius
        // and normal speed.
        binding.scanAnimView.setStyle(1);
        binding.scanAnimView.setColor(Color.WHITE);
        DisplayUtils.applyScreenInfo(this, DisplayUtils.getScreenInfo(this));
        binding.scanAnimView.setMaxRadiusRate(4f);
        binding.scanAnimView.setSpeed(1.0f);
        binding.scanAnimView.start();
        binding.percentText.setTypeface(Typeface.createFromAsset(getAssets(), FONT_PATH));
        binding.percentUnitText.setTypeface(Typeface.createFromAsset(getAssets(), FONT_PATH));
    }

    private void animateBoostPercent() {
        // Share of memory in use, shown slightly above the measured value and capped below 100
        int percent = (int) ((memoryPair[1] - memoryPair[0]) / (float) memoryPair[1] * 100);
        percent = percent + 2;
        if (!needsBoost) {
            // For example, with 500 released: (4000 − 1000 − 500) / 4000 × 100 = 62.5, truncated
            // to 62, shown as 60.
            int usePercent = (int) ((memoryPair[1] - memoryPair[0] - AppPrefs.getInstance().getReleasedMemory()) / (float) memoryPair[1] * 100);
            percent = usePercent - 2;
        }
        if (percent >= 100) percent = 99;
        animatePercentTo(percent);
    }

    private void animatePercentTo(int targetPercent) {
        // Counts from 0 to the target over 1500 ms. The end of the count starts the boost
        // animation.
        countAnimator = ValueAnimator.ofInt(0, targetPercent);
        countAnimator.setDuration(1500);
        countAnimator.addUpdateListener(this::updatePercentText);
        countAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A cancel from finish also calls onAnimationEnd. This check stops the boost,
                // timestamp and stats from running on a closing screen.
                if (isFinishing()) {
                    return;
                }
                binding.scanAnimView.stop();
                binding.scanLayout.setVisibility(View.GONE);
                // Stores the time that init compares against the five-minute window on the next
                // launch.
                AppPrefs.getInstance().setLastMemBoostTime(System.currentTimeMillis());
                AnalyticsTracker.getInstance().trackEvent(
                        StringCipher.decode("")
                );
                runBoostAnimation();
                // Runs after runBoostAnimation set the bar green. The stage-1 animation then moves
                // the status bar and root background from the first colour to the second over 2000
                // ms.
                applyStatusBarStage(1);
                // Stores total minus unused as the used memory.
                AppPrefs.getInstance().setUsedMemory(memoryPair[1] - memoryPair[0]);
                AppPrefs.getInstance().setUsedMemorySnapshot(memoryPair[1] - memoryPair[0]);
            }
        });
        countAnimator.start();
    }

    private void updatePercentText(ValueAnimator animation) {
        int percent = (int) animation.getAnimatedValue();
        // A negative target makes ofInt count below zero. Such values are shown as 0.
        if (percent < 0) {
            percent = 0;
        }
        binding.percentText.setText("" + percent);
    }

    private void applyStatusBarStage(int status) {
        // 0 is used at creation, 3 when boosting starts, 1 right after it, and 2 on the result,
        // where the title bar is coloured too. Any other value does nothing.
        switch (status) {
            case 0:
                getWindow().setStatusBarColor(getResources().getColor(R.color.color_FF6542));
                break;
            case 1:
                animateStatusColors(getResources().getColor(R.color.color_DD5555), getResources().getColor(R.color.color_08CD55));
                break;
            case 2:
                getWindow().setStatusBarColor(getResources().getColor(R.color.color_08CD55));
                binding.titleBar.getRoot().setBackgroundColor(getResources().getColor(R.color.color_08CD55));
                break;
            case 3:
                getWindow().setStatusBarColor(getResources().getColor(R.color.color_08CD55));
                break;
        }
    }


    private void updateCountText(ValueAnimator animation) {
        float rate = (float) animation.getAnimatedValue();
        // For example, 10 selected apps at progress 0.45 give round(4.5) = 5, so the text shows 5
        // out of 10.
        binding.closeCountText.setText(String.format(getString(R.string.close_run_consumers), Math.round(selectedTasks.size() * rate), selectedTasks.size()));
    }

    private void finishBoost() {
        // Skipped when the user left by back or the screen is finishing, so stats are not changed
        // and no apps are killed.
        if (isExiting) {
            return;
        }
        if (isFinishing()) return;
        // Adds this boost, scaled by 1024 as in showResultFragment, to the stored total. Also
        // bumps the boost count and stamps the boost and optimise times.
        long time = AppPrefs.getInstance().getTotalFreedMemory();
        time += AppPrefs.getInstance().getBoostedMemory() * 1024L;
        AppPrefs.getInstance().setTotalFreedMemory(time);
        int count = AppPrefs.getInstance().getBoostCount();
        count++;
        AppPrefs.getInstance().setBoostCount(count);
        AppPrefs.getInstance().setLastBoostTime(System.currentTimeMillis());
        AppPrefs.getInstance().setLastOptimizeTime(System.currentTimeMillis());
        binding.boostAnimView.stop();
        showResultFragment();
        // Keeps running apps still present in selectedTasks. This covers every selected app, not
        // just the 20 that were animated.
        List<String> selectedPackageNames = new ArrayList<>();
        for (AppEntry appInfo : taskList) {
            if (selectedTasks.containsKey(appInfo.packageName)) {
                selectedPackageNames.add(appInfo.packageName);
            }
        }
        // The interstitial is skipped only when the screen came from an external entry and ads are
        // not allowed.
        if (!fromShortcut || BoostApplication.isAdsAllowed()) {
            AdManager.getInstance().showInterstitialAd(this, null,
                    StringCipher.decode(""), StringCipher.decode("")
            );
        }
        // Apps are killed after the result fragment is added.
        ProcessCleaner.killApps(this, selectedPackageNames);
        binding.boostAnimView.release();
    }

    /**
     * Reached only from the stop button in the exit dialog. It reports, may show an interstitial
     * and records that, then finishes.
     */
    private void exitActivity() {
        AnalyticsClient.getInstance(this).report(
                StringCipher.decode(""),
                StringCipher.decode("")
        );
        if (!fromShortcut || BoostApplication.isAdsAllowed()) {
            AdManager.getInstance().showInterstitialAd(this, null,
                    StringCipher.decode(""), StringCipher.decode("")
            );
            AppPrefs.getInstance().setExitAdShown(true);
        }
        finish();
    }

    private void animateStatusColors(int... colors) {
        // Colours are blended in ARGB space. The duration is 1 s per colour given, so two colours
        // take 2000 ms.
        colorAnimator = ValueAnimator.ofArgb(colors);
        colorAnimator.addUpdateListener(this::updateStatusColor);
        colorAnimator.setDuration(colors.length * 1000);
        colorAnimator.setInterpolator(new LinearInterpolator());
        colorAnimator.start();
    }

    private void updateStatusColor(ValueAnimator animator) {
        int color = (int) animator.getAnimatedValue();
        getWindow().setStatusBarColor(color);
        // Colours the root background along with the status bar, so the whole screen follows the
        // animation.
        binding.getRoot().setBackgroundColor(color);
    }

    /**
     * The no-boost path of setupViews: the scan is hidden and the result shows without a scan.
     */
    private void hideScanView() {
        binding.scanLayout.setVisibility(View.GONE);
        showResultFragment();
    }

    public void showExitDialog() {
        DialogBuilder builder = new DialogBuilder();
        builder.setContext(this);
        builder.setTitle(getResources().getString(R.string.mem_exit_hint_title));
        builder.setMessage(getResources().getString(R.string.mem_exit_hint_desc));
        builder.setPositiveText(getResources().getString(R.string.mem_exit_hint_goon));
        builder.setNegativeText(getResources().getString(R.string.mem_exit_hint_stop));
        builder.setOnPositiveListener(null);
        // Only the stop button has an action. The dialog is kept in exitDialog so
        // showResultFragment can dismiss it.
        builder.setOnNegativeListener(() -> exitActivity());
        exitDialog = DialogUtil.createDialog(builder);
        exitDialog.show();
    }

    private void cancelBoostNotification() {
        // Uses the same constant as the action extra checked in init, here as the system service
        // name, and cancels a fixed notification id.
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE_KEY);
        notificationManager.cancel(10086);
    }
}
