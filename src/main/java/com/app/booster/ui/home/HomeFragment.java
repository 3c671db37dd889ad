/*
 * Drives the home screen of a cleaning and boosting app: a junk-status card, a grid of feature
 * entries, a permission tip, a battery-saver marker and an optional banner with an event popup.
 * onLazyLoad builds the screen. updateStatus either shows a stored junk size or starts a ScanTask,
 * and that task's ScanListener callbacks post messages to UiHandler, which redraws the card on the
 * main looper. EventBus-style subscribers also feed scan results and red-dot changes into the same
 * views. Every view method goes through binding, so onCreateView must run first, and onDestroyView
 * later cancels the task, queued messages, the banner request and the animators.
 */
package com.app.booster.ui.home;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;

import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseLayFragment;
import com.app.booster.databinding.FragmentHomeBinding;
import com.app.booster.ui.activity.TTCAntivirusResultActivity;
import com.app.booster.ui.activity.TTCAppManagerActivity;
import com.app.booster.ui.activity.TTCBatterySaverActivity;
import com.app.booster.ui.activity.TTCCleanActivity;
import com.app.booster.ui.activity.TTCCpuCoolActivity;
import com.app.booster.ui.activity.TTCLockAppListActivity;
import com.app.booster.ui.activity.TTCLockSplashActivity;
import com.app.booster.ui.activity.TTCLockVerifyActivity;
import com.app.booster.ui.activity.TTCMainActivity;
import com.app.booster.ui.activity.TTCMemBoostActivity;
import com.app.booster.ui.activity.TTCNotificationManagerActivity;
import com.app.booster.ui.activity.TTCPermissionActivity;
import com.app.booster.ui.activity.TTCPictureBackupActivity;
import com.app.booster.ui.activity.TTCScanAntivirusActivity;
import com.app.booster.ui.activity.TTCScanAntivirusRiskActivity;
import com.app.booster.ui.activity.TTCSecurityScanActivity;
import com.app.booster.ui.activity.TTCSimilarImagefilterActivity;
import com.app.booster.utils.AppTaskUtils;
import com.app.booster.utils.SettingsPermissionHelper;
import com.bumptech.glide.Glide;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.shoveller.wxclean.ui.activity.TTCShortVideoActivity;
import com.shoveller.wxclean.ui.activity.TTCWXCleanActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.support.ActivityTracker;
import app.support.ApiClient;
import app.support.AntivirusScanStore;
import app.support.AnalyticsTracker;
import app.support.AppListResponse;
import app.support.AppLockSettings;
import app.support.AppPrefs;
import app.support.BannerList;
import app.support.ClickDebouncer;
import app.support.ScanListener;
import app.support.CountFormatter;
import app.support.EventPopupBuilder;
import app.support.ExpiringFlag;
import app.support.FeatureFlags;
import app.support.IoScheduler;
import app.support.Logger;
import app.support.MainScheduler;
import app.support.MediaKind;
import app.support.NetworkUtils;
import app.support.NotificationEvent;
import app.support.PermissionChecker;
import app.support.PrefsStore;
import app.support.RiskConfig;
import app.support.ScanItem;
import app.support.ScanTask;
import app.support.ScanTaskFactory;
import app.support.ScreenUtils;
import app.support.SizeFormatter;
import app.support.StringDecoder;
import org.greenrobot.eventbus.ThreadMode;
import app.support.ToastUtils;
import app.support.UsageReporter;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * One click listener serves all sixteen home entries through a switch on view id, and the
 * ScanListener callbacks receive progress from the task that updateStatus creates.
 */
public class HomeFragment extends BaseLayFragment implements View.OnClickListener, ScanListener {
    /**
     * Only one shake can run at a time because startShake and startLoopShake both store their
     * animator here and each cancels the one already held.
     */
    private ObjectAnimator shakeAnimator;//晃动动画
    /**
     * Runs on the main looper and holds the fragment only weakly, so messages delivered after the
     * fragment is collected are dropped.
     */
    private UiHandler handler = new UiHandler(Looper.getMainLooper(), this);//消息处理
    /**
     * Set by onScanFinished and onScanResult and read by refreshCachedResult, where zero selects
     * the no-junk state 4.
     */
    private long scanSize = 0;//垃圾总大小
    private FragmentHomeBinding binding;//绑定
    /**
     * Created by animateCount and animateColors and cancelled, then nulled, by cancelAnimators.
     */
    private ValueAnimator countAnimator, colorAnimator;
    //UI更新消息
    private static final int MSG_REFRESH_CACHED = 10002;
    /**
     * MSG_SET_SCANNING, MSG_HIDE_TIPS and MSG_REFRESH_CACHED are dispatched by
     * UiHandler.handleMessage; MSG_BATTERY_LEVEL is posted by BatteryLevelReceiver.
     */
    private static final int MSG_SET_SCANNING = 10003;
    private static final int MSG_HIDE_TIPS = 10004;
    private static final int MSG_BATTERY_LEVEL = 10001;
    /**
     * Request code for the usage-access settings screen, matched in onActivityResult.
     */
    private static final int REQUEST_USAGE_ACCESS = 20008;
    //权限设置请求
    private static final int REQUEST_STORAGE_PERMISSION = 20004;
    /**
     * The storage and similar-image codes share one branch in onRequestPermissionsResult, and the
     * two recovery codes share another; the two settings codes return through onActivityResult.
     */
    private static final int REQUEST_RECOVERY_PERMISSION = 20005;
    private static final int REQUEST_RECOVERY_SETTINGS = 20006;
    private static final int REQUEST_SIMILAR_PERMISSION = 20002;
    private static final int REQUEST_SIMILAR_SETTINGS = 20003;
    private static final int REQUEST_SETTINGS_RESULT = 20007;

    /**
     * Used in onRequestPermissionsResult to redraw the status once the required permission is
     * granted.
     */
    private static final int REQUEST_PERMISSION_REFRESH = 20001;

    private static final String logTag = HomeFragment.class.getSimpleName();
    /**
     * Unregistered from the host activity in onDestroy when non-null.
     */
    private BatteryLevelReceiver batteryReceiver;//电池广播
    private final AppPrefs settings = AppPrefs.getInstance();
    /**
     * Static, so it is shared by every instance; openAppLock reads it to choose between the
     * password check screen and the locked-app list, and it starts as true.
     */
    public static AtomicBoolean verifyRequired = new AtomicBoolean(true);
    /**
     * The scan started by updateStatus when no junk size is stored; the fragment is its listener
     * until onDestroyView removes itself and cancels it.
     */
    private ScanTask pendingTask;
    /**
     * Kept so that onDestroyView can dispose the banner request before its success callback
     * touches a destroyed view.
     */
    private Disposable bannerRequest;//Banner请求

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container; every other method reads binding, so none
        // may run before this.
        binding = FragmentHomeBinding.inflate(inflater, container, false);
        // The status view's existing layout params are changed in place to the full screen height
        // from ScreenUtils.
        ViewGroup.LayoutParams lps = binding.statusView.getLayoutParams();
        lps.height = ScreenUtils.getScreenHeight(getActivity());
        // Paired with ActivityTracker.unregister in onDestroyView, so registration spans the view
        // lifetime.
        ActivityTracker.register(this);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check and reset make a second call do nothing.
        if (batteryReceiver != null) {
            requireActivity().unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();//调用父类的onDestroyView方法
        // Undoes the registration made in onCreateView.
        ActivityTracker.unregister(this);
        // The listener is removed before cancelling, so the cancelled task sends no callback to a
        // fragment whose views are gone.
        if (pendingTask != null) {
            pendingTask.removeListener(this);
            pendingTask.cancel(true);
        }
        // Clears every queued message, including the MSG_HIDE_TIPS that updateStatus delays by
        // 5000 ms.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        if (bannerRequest != null) bannerRequest.dispose();
        // Stops the shake and the count and colour animators, which would otherwise keep writing
        // to released views.
        stopAnimations();
    }

    @Override
    public String getPageId() {
        // The page id is the decoded constant passed to StringDecoder.
        return StringDecoder.decode("");
    }


    /**
     * Runs in this order: permission tip and feature cards, click listeners, animated status,
     * battery marker, and last the permission bubble.
     */
    @Override
    public void onLazyLoad() {
        super.onLazyLoad();//调用父类的onLazyLoad方法
        refreshHomeCards();//刷新首页卡片权限显示
        bindClickListeners();
        updateStatus(true);
        updateBatterySaverVisibility();
        int tipState = settings.getPermissionTipState();
        boolean tipShown = settings.isPermissionTipShown();
        long tipTime = settings.getPermissionTipTime();
        // The bubble shows only when the stored tip state is 3, the tip was marked shown, and the
        // stored tip time passes CountFormatter.isWithinDay; hiding the bubble rewrites that time.
        if (tipState == 3 && tipShown && CountFormatter.isWithinDay(tipTime)) {
            binding.tvPermissionBubble.setVisibility(View.VISIBLE);
            binding.ivPermissionBubble.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLazyPause() {
        super.onLazyPause();//调用父类的onLazyPause方法
    }

    /**
     * Called through MSG_HIDE_TIPS five seconds after updateStatus; the timestamp is written only
     * when a bubble part was actually visible, so repeated calls leave it unchanged.
     */
    public void hideTips() {
        if (getView() == null) {
            return;
        }
        // Either part being visible is enough, and both parts are then hidden together.
        if (binding.ivPermissionBubble.getVisibility() == View.VISIBLE || binding.tvPermissionBubble.getVisibility() == View.VISIBLE) {
            binding.ivPermissionBubble.setVisibility(View.GONE);
            binding.tvPermissionBubble.setVisibility(View.GONE);
            settings.setPermissionTipTime(System.currentTimeMillis());
        }
    }

    /**
     * 终止全部动画
     */
    private void stopAnimations() {
        // Covers all three animators held in fields.
        cancelShakeAnimation();
        cancelAnimators();
    }

    /**
     * Each animator is nulled after cancel, so calling this again is harmless.
     */
    private void cancelAnimators() {
        if (colorAnimator != null) {
            colorAnimator.cancel();
            colorAnimator = null;
        }
        if (countAnimator != null) {
            countAnimator.cancel();
            countAnimator = null;
        }
    }

    /**
     * 终止晃动动画
     */
    public void cancelShakeAnimation() {
        // end() rather than cancel() jumps to the last keyframe, which is 0 for both shake
        // animators, so the view is left at rest.
        if (shakeAnimator != null) {
            shakeAnimator.end();
            shakeAnimator = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Re-runs the animated status only when PermissionChecker reports the required permission
        // as granted.
        if (requestCode == REQUEST_PERMISSION_REFRESH) {
            if (PermissionChecker.hasPermission(getContext(), PermissionChecker.REQUIRED_PERMISSION)) {
                updateStatus(true);
            }
        } else if (requestCode == REQUEST_SIMILAR_PERMISSION || requestCode == REQUEST_STORAGE_PERMISSION) {
            // Only the first grant result is checked.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openSimilarImage();
            } else if (requestCode == REQUEST_STORAGE_PERMISSION && !shouldShowRequestPermissionRationale(StringDecoder.decode(""))) {
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext());
                builder.setTitle(R.string.access_storage_title)
                        .setMessage(R.string.access_storage_go_setting_message)
                        .setPositiveButton(R.string.to_setting, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The settings screen returns through onActivityResult with
                                // REQUEST_SIMILAR_SETTINGS, which checks the permission again
                                // before opening similar images.
                                SettingsPermissionHelper.launchForFragment(HomeFragment.this, SettingsPermissionHelper.TYPE_RUNTIME_PERMISSION, REQUEST_SIMILAR_SETTINGS, StringDecoder.decode(""));
                            }
                        })
                        .setNegativeButton(R.string.no_and_cancel, null)
                        .show();
            }
        } else if (requestCode == REQUEST_RECOVERY_PERMISSION || requestCode == REQUEST_RECOVERY_SETTINGS) {
            // A grant on either recovery code opens image recovery straight away.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openImageRecovery();
            } else {
                // The settings dialog is offered only for the recovery-settings code; its button
                // goes through onSettingsClick and returns as REQUEST_SETTINGS_RESULT.
                if (requestCode == REQUEST_RECOVERY_SETTINGS && !shouldShowRequestPermissionRationale(StringDecoder.decode(""))) {
                    new MaterialAlertDialogBuilder(requireContext())
                            .setTitle(R.string.access_image_recovery_title)
                            .setMessage(R.string.access_storage_go_setting_message)
                            .setPositiveButton(R.string.to_setting, (di, i) -> onSettingsClick(di, i))
                            .setNegativeButton(R.string.no_and_cancel, null)
                            .show();
                }
            }
        }
    }

    private void onSettingsClick(DialogInterface dialog, int which) {
        // The result comes back in onActivityResult, which opens image recovery only if the
        // permission is now granted.
        SettingsPermissionHelper.launchForFragment(this, SettingsPermissionHelper.TYPE_RUNTIME_PERMISSION, REQUEST_SETTINGS_RESULT, StringDecoder.decode(""));

    }

    /**
     * 加载活动弹窗数据
     */
    @SuppressLint("CheckResult")
    public void loadEventDialog(boolean cacheOnly) {
        // Fetches the event list on the io scheduler and handles it on the main thread; errors are
        // swallowed by the empty second consumer.
        ApiClient.getInstance().getApi().fetchAppList()
                .subscribeOn(IoScheduler.io())
                .observeOn(MainScheduler.mainThread())
                .subscribe(new Consumer<AppListResponse>() {
                    @Override
                    public void accept(AppListResponse appList) throws Exception {
                        // With cacheOnly false the popup shows the entry at the stored index, the
                        // first item is reported twice (once under a key prefixed with its id),
                        // and the list is saved.
                        if (!cacheOnly) {
                            EventPopupBuilder.create(getContext())
                                    .setEntry(appList.getItems().get(appList.getIndex()))
                                    .show();
                            UsageReporter.reportResult(StringDecoder.decode(""), appList.getItems().get(0));
                            UsageReporter.reportResult(appList.getItems().get(0).getId() + StringDecoder.decode(""), appList.getItems().get(0));
                            PrefsStore.saveConfigWithCount(appList);
                        } else {
                            // Prefetch mode saves the list with index -1 and shows nothing; a
                            // later banner tap shows it from the cache.
                            appList.setIndex(-1);
                            PrefsStore.saveConfigWithCount(appList);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * 加载Banner
     */
    @SuppressLint("CheckResult")
    public void loadBannerAd() {
        // Keeping the Disposable lets onDestroyView stop this request; on success the first banner
        // item's image is loaded into ivEvent with Glide, reported and saved.
        bannerRequest = ApiClient.getInstance().getApi().fetchBannerList()
                .subscribeOn(IoScheduler.io())
                .observeOn(MainScheduler.mainThread())
                .subscribe(new Consumer<BannerList>() {
                    @Override
                    public void accept(BannerList appList) throws Exception {
                        binding.ivEvent.setVisibility(View.VISIBLE);
                        Glide.with(getContext()).load(appList.getItems().get(0).getImageUrl()).into(binding.ivEvent);
                        UsageReporter.reportDetail(StringDecoder.decode(""), appList.getItems().get(0));
                        PrefsStore.saveBannerConfig(appList);//保存配置数据
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * 显示扫描结果
     */
    public void refreshCachedResult() {
        // Returns early when the view is gone, because this also runs from UiHandler after the
        // scan ends.
        if (getView() == null) {
            return;
        }
        if (scanSize == 0) {
            // A scan total of zero shows the no-junk state 4.
            setHomeState(4);
        } else {
            setHomeState(2);
            // SizeFormatter splits the byte total into number text and unit text; showResult then
            // animates the number up from 0.
            Pair<String, String> sizePair = SizeFormatter.formatPair(scanSize);
            binding.tvCleanSize.setText(sizePair.first);
            binding.tvCleanUnit.setText(sizePair.second);
            showResult(sizePair);
        }
    }

    /**
     * 显示扫描中状态
     */
    public void showScanning() {
        if (getView() == null) {
            return;
        }
        // State 1 shows the scanning text.
        setHomeState(1);
    }

    /**
     * 加载首页卡片
     */
    private void refreshHomeCards() {
        // Shows the permission tip and the app-manager card, refreshes the virus marker, and only
        // when ads are allowed prepares the banner and the event popup.
        updatePermissionTip();
        binding.clAppsManager.setVisibility(View.VISIBLE);
        updateRedDot();
        if (BoostApplication.isAdsAllowed()) {
            BannerList cachedData = PrefsStore.loadBannerConfig();
            // The cache is used unless its index is past the last item; with 3 items, index 2
            // gives 2 < 2, which is false, so item 2 is shown, while index 3 gives 2 < 3 and a new
            // list is fetched.
            if (cachedData == null || (cachedData.getItems().size() - 1 < cachedData.getIndex())) {
                loadBannerAd();//加载Banner
            } else {
                binding.ivEvent.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(cachedData.getItems().get(cachedData.getIndex()).getImageUrl()).into(binding.ivEvent);
                UsageReporter.reportDetail(StringDecoder.decode(""), cachedData.getItems().get(cachedData.getIndex()));
                PrefsStore.saveBannerConfig(cachedData);
            }

            // The event image shakes forever whether it came from the cache or the network;
            // because the shake field is shared, this also ends the permission tip shake that
            // updatePermissionTip just started.
            startLoopShake(binding.ivEvent);

            AppListResponse cachedAppList = PrefsStore.loadConfig();
            // The same test as the banner: a missing or used-up popup list is prefetched with
            // cacheOnly true.
            if (cachedAppList == null || (cachedAppList.getItems().size() - 1 < cachedAppList.getIndex())) {
                loadEventDialog(true);//加载提醒Popup弹窗
            }

        }
    }

    /**
     * 判断电池是否处于低电量状态
     *
     * @return 如果电池电量低于25%，返回true；否则返回false
     */
    private boolean isBatteryLow() {
        // BATTERY_PROPERTY_CAPACITY is the remaining charge in percent, so 24 counts as low and 25
        // does not.
        int batteryLevel = ((BatteryManager) BoostApplication.getInstance().getSystemService(StringDecoder.decode(""))).getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        return batteryLevel < 25;
    }

    private boolean shouldShowTinyVideo() {
        //非免广告模式、小视频开关开启且列表中包含对应项时显示
        List<String> items = RiskConfig.getSettings().getItems();
        // All four conditions must hold: not ad-free, the RiskConfig switch enabled, a non-empty
        // item list, and that list containing the decoded entry.
        return !BoostApplication.refreshAdFreeState() && RiskConfig.getSettings().isEnabled() && !items.isEmpty() && items.contains(StringDecoder.decode(""));
    }

    //点击逻辑方法
    @Override
    public void onClick(View v) {
        // Repeated taps caught by ClickDebouncer are ignored before any reporting or navigation.
        if (ClickDebouncer.isDoubleClick(v)) {
            return;
        }
        Intent intent;
        long clickNow;
        switch (v.getId()) {
            case R.id.drawer_menu:
                AnalyticsTracker.getInstance().trackEvent(StringDecoder.decode(""));
                ((TTCMainActivity) getActivity()).drawerLayout.openDrawer(GravityCompat.START);
                break;
            case R.id.ll_virus_kill:
                UsageReporter.reportPlatform(StringDecoder.decode(""));
                openVirusKill();
                break;
            case R.id.ll_phone_boost:
                AnalyticsTracker.getInstance().trackEvent(StringDecoder.decode(""));
                UsageReporter.reportPlatform(StringDecoder.decode(""));
                intent = new Intent(getContext(), TTCMemBoostActivity.class);
                intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                startActivity(intent);
                break;
            case R.id.cl_network_detect:
                UsageReporter.reportPlatform(StringDecoder.decode(""));
                // With no network a toast is shown and neither the report nor the scan screen
                // runs.
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    try {
                        JSONObject json = new JSONObject();
                        json.put(StringDecoder.decode(""), StringDecoder.decode(""));
                        UsageReporter.getInstance(getContext()).putJson(StringDecoder.decode(""), json);
                    } catch (JSONException e) {
                    }
                    // The scan screen opens even when building the JSON report fails, since that
                    // exception is swallowed.
                    openNetworkScan();
                } else {
                    ToastUtils.showToast(getContext().getString(R.string.network_connect_exception_tip));
                }
                break;
            case R.id.permission_tips:
                AnalyticsTracker.getInstance().trackEvent(StringDecoder.decode(""));
                // Does what hideTips does but without the view check, then always opens the
                // permission screen.
                if (binding.ivPermissionBubble.getVisibility() == View.VISIBLE || binding.tvPermissionBubble.getVisibility() == View.VISIBLE) {
                    settings.setPermissionTipTime(System.currentTimeMillis());
                    binding.tvPermissionBubble.setVisibility(View.GONE);
                    binding.ivPermissionBubble.setVisibility(View.GONE);
                }
                UsageReporter.getInstance(getContext()).putString(StringDecoder.decode(""), StringDecoder.decode(""));
                startActivity(new Intent(getActivity(), TTCPermissionActivity.class));
                break;
            case R.id.btn_clean:
                UsageReporter.reportPlatform(StringDecoder.decode(""));
                // The button's action follows the label setHomeState gave it: try_to_fluency opens
                // memory boost, the tiny-video label asks the main activity to show videos, and
                // click_clean (states 0 to 2) goes to the clean flow.
                if (getContext().getString(R.string.try_to_fluency).contentEquals(binding.btnClean.getText())) {
                    AnalyticsTracker.getInstance().trackEvent(StringDecoder.decode(""));
                    startActivity(new Intent(getContext(), TTCMemBoostActivity.class));
                } else if (getContext().getString(R.string.home_big_circle_see_tiny_video).contentEquals(binding.btnClean.getText())) {
                    ((TTCMainActivity) requireActivity()).showTinyVideo(StringDecoder.decode(""));
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        long clickLastTime = PrefsStore.getLastUsageAccessRequestTime();//获取上次的点击时间
                        clickNow = System.currentTimeMillis() - clickLastTime;
                        // The usage-access prompt needs all of: not ad-free, no usage access, and
                        // more than 300000 ms since the last request; a request 4 minutes ago
                        // skips the prompt and opens cleaning directly.
                        if (!BoostApplication.refreshAdFreeState() && !AppTaskUtils.hasUsageAccess(getContext()) && clickNow > 5 * 60 * 1000) {
                            requestUsageAccess();
                            // The prompt count is incremented before it is reported, so the first
                            // prompt is reported with the count after that increment.
                            PrefsStore.incrementUsageAccessPromptCount();
                            UsageReporter.reportFinish(StringDecoder.decode("") + PrefsStore.getUsageAccessPromptCount());
                        } else {
                            // When the prompt is shown, cleaning is opened later from
                            // onActivityResult instead of here.
                            openCleanActivity();
                        }
                    } else {
                        openCleanActivity();
                    }
                }
                break;
            case R.id.cl_image_similar:
                UsageReporter.reportPlatform(StringDecoder.decode(""));
                openSimilarImage();//相似图片入口
                break;
            case R.id.cl_short_video_clean:
                AnalyticsTracker.getInstance().trackEvent(StringDecoder.decode(""));
                UsageReporter.reportPlatform(StringDecoder.decode(""));
                intent = new Intent(getContext(), TTCShortVideoActivity.class);
                intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                startActivity(intent);
                break;
            case R.id.cl_image_recovery:
                UsageReporter.reportPlatform(StringDecoder.decode(""));
                openImageRecovery();
                break;
            case R.id.cl_wechat_clean:
                AnalyticsTracker.getInstance().trackEvent(StringDecoder.decode(""));
                UsageReporter.reportPlatform(StringDecoder.decode(""));
                intent = new Intent(getContext(), TTCWXCleanActivity.class);
                intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                startActivity(intent);
                break;
            case R.id.cl_cpu_cool:
                AnalyticsTracker.getInstance().trackEvent(StringDecoder.decode(""));
                UsageReporter.reportPlatform(StringDecoder.decode(""));
                intent = new Intent(getContext(), TTCCpuCoolActivity.class);
                intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                startActivity(intent);
                break;
            case R.id.ll_battery_saver:
                UsageReporter.reportPlatform(StringDecoder.decode(""));
                AnalyticsTracker.getInstance().trackEvent(StringDecoder.decode(""));
                // A visible marker records the visit time, and updateBatterySaverVisibility reads
                // that time on the next load.
                if (binding.mcBatterySaverMarker.getVisibility() == View.VISIBLE) {
                    settings.setBatterySaverTime(System.currentTimeMillis());
                }
                intent = new Intent(getContext(), TTCBatterySaverActivity.class);
                intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                startActivity(intent);
                break;
            case R.id.cl_notification_clean:
                UsageReporter.reportPlatform(StringDecoder.decode(""));
                AnalyticsTracker.getInstance().trackEvent(StringDecoder.decode(""));
                showNotificationManager();
                break;
            case R.id.cl_apps_manager:
                AnalyticsTracker.getInstance().trackEvent(StringDecoder.decode(""));
                UsageReporter.reportPlatform(StringDecoder.decode(""));
                startActivity(new Intent(getContext(), TTCAppManagerActivity.class));
                break;
            case R.id.cl_app_lock:
                UsageReporter.reportPlatform(StringDecoder.decode(""));
                // The open time is recorded before openAppLock picks a screen.
                AppPrefs.getInstance().recordAppLockOpenTime();
                openAppLock();
                break;
            case R.id.iv_event:
                // Reports the banner item one before the stored index, loading the banner config
                // twice.
                UsageReporter.reportDetail(StringDecoder.decode(""), PrefsStore.loadBannerConfig().getItems().get(PrefsStore.loadBannerConfig().getIndex() - 1));
                AppListResponse cachedAppList = PrefsStore.loadConfig();
                // With 3 cached items and index 2 the popup shows item 1 after the list is saved;
                // a missing list or an index past the end fetches a fresh one and shows it.
                if (cachedAppList == null || (cachedAppList.getItems().size() - 1 < cachedAppList.getIndex())) {
                    loadEventDialog(false);//加载提醒Popup弹窗
                } else {
                    PrefsStore.saveConfigWithCount(cachedAppList);
                    EventPopupBuilder.create(getContext())
                            .setEntry(cachedAppList.getItems().get(cachedAppList.getIndex() - 1))
                            .show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 开启应用锁
     */
    private void openAppLock() {
        // With no password stored the lock setup screen opens; otherwise verifyRequired chooses
        // between the verification screen and the locked-app list.
        AnalyticsTracker.getInstance().trackEvent(StringDecoder.decode(""));
        UsageReporter.getInstance(BoostApplication.getInstance()).putString(StringDecoder.decode(""), StringDecoder.decode(""));

        if (TextUtils.isEmpty(AppLockSettings.getInstance().getPassword())) {
            // 未设置密码
            startActivity(new Intent(requireContext(), TTCLockSplashActivity.class));
        } else {
            if (verifyRequired.get()) {
                // 需要校验密码
                startActivity(new Intent(requireContext(), TTCLockVerifyActivity.class));
            } else {
                // 不需要校验密码
                startActivity(new Intent(requireContext(), TTCLockAppListActivity.class));
            }
        }
    }

    /**
     * 更新权限提示入口的显示
     */
    private void updatePermissionTip() {
        // In ad-free mode the tip is always hidden and its shown flag cleared.
        if (BoostApplication.refreshAdFreeState()) {
            settings.setPermissionTipShown(false);
            binding.permissionTips.setVisibility(View.GONE);
        } else {
            //功能开关、无障碍与各项权限均已就绪时无需提示
            if (FeatureFlags.isEnabled() && AppTaskUtils.isAccessibilityEnabled(BoostApplication.getInstance()) && AppPrefs.isFirstRun()
                    && ContextCompat.checkSelfPermission(requireActivity(), StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(requireActivity(), StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(requireActivity(), StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(requireActivity(), StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(requireActivity(), StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
                // The tip is hidden only when the feature flag, accessibility, AppPrefs.isFirstRun
                // and all five runtime permission checks hold; any single failure shows it.
                settings.setPermissionTipShown(false);
                binding.permissionTips.setVisibility(View.GONE);
            } else {
                // 符合显示条件
                binding.permissionTips.setVisibility(View.VISIBLE);
                // The shown flag written here is one of the conditions onLazyLoad checks before
                // showing the bubble.
                settings.setPermissionTipShown(true);
                // 触发晃动动画
                startShake(binding.permissionTips);
            }
        }
    }

    /**
     * Reports the platform value once and sets a stored flag so later calls do nothing.
     */
    private void markFirstLaunch() {
        Context context = getContext();
        if (!settings.isPlatformReported()) {
            UsageReporter.getInstance(context).putString(StringDecoder.decode(""), StringDecoder.decode(""));
            settings.markPlatformReported();
        }
    }

    //启动晃动动画
    private void startShake(ImageView imageView) {
        // Fifteen keyframes over 3000 ms give 14 steps of about 214 ms; the swings of 30, 20, 10
        // and 5 fill the first 9 steps (about 1.93 s), then the view rests for about 1.07 s.
        cancelShakeAnimation();
        //晃动动画的值区间
        shakeAnimator = ObjectAnimator.ofFloat(imageView, StringDecoder.decode(""), 0f, -30f, 30f, -20f, 20f, -10f, 10f, -5f, 5f, 0f, 0f, 0f, 0f, 0f, 0f);
        shakeAnimator.setDuration(3000);//晃动时长
        // A repeat count of 3 plays the cycle four times, about 12 s in total.
        shakeAnimator.setRepeatCount(3);//重复次数
        shakeAnimator.start();//启动晃动动画
    }

    //循环晃动动画
    private void startLoopShake(ImageView imageView) {
        // Same keyframes as startShake but repeated until cancelShakeAnimation ends it, which
        // onDestroyView does through stopAnimations.
        cancelShakeAnimation();
        //晃动动画的值区间
        shakeAnimator = ObjectAnimator.ofFloat(imageView, StringDecoder.decode(""), 0f, -30f, 30f, -20f, 20f, -10f, 10f, -5f, 5f, 0f, 0f, 0f, 0f, 0f, 0f);
        shakeAnimator.setDuration(3000);//晃动时长
        shakeAnimator.setRepeatCount(ObjectAnimator.INFINITE);//重复次数
        shakeAnimator.start();//启动晃动动画
    }

    /**
     * 电量低时显示省电入口标记
     */
    private void updateBatterySaverVisibility() {
        long timestamp = settings.getBatterySaverTime();
        // The marker shows only when the stored battery-saver time passes
        // CountFormatter.isWithinDay and the charge is below 25 percent.
        if (CountFormatter.isWithinDay(timestamp) && isBatteryLow()) {
            binding.mcBatterySaverMarker.setVisibility(View.VISIBLE);
        } else {
            binding.mcBatterySaverMarker.setVisibility(View.GONE);
        }
    }

    /**
     * All sixteen entries go to onClick; onLazyLoad calls this after refreshHomeCards and before
     * updateStatus.
     */
    private void bindClickListeners() {
        binding.drawerMenu.setOnClickListener(this);
        binding.permissionTips.setOnClickListener(this);
        binding.btnClean.setOnClickListener(this);
        binding.clWechatClean.setOnClickListener(this);
        binding.clShortVideoClean.setOnClickListener(this);
        binding.clAppsManager.setOnClickListener(this);
        binding.llPhoneBoost.setOnClickListener(this);
        binding.clCpuCool.setOnClickListener(this);
        binding.llBatterySaver.setOnClickListener(this);
        binding.clNotificationClean.setOnClickListener(this);
        binding.clNetworkDetect.setOnClickListener(this);
        binding.llVirusKill.setOnClickListener(this);
        binding.clAppLock.setOnClickListener(this);
        binding.clImageSimilar.setOnClickListener(this);
        binding.clImageRecovery.setOnClickListener(this);
        binding.ivEvent.setOnClickListener(this);
    }

    private void openImageRecovery() {
        AnalyticsTracker.getInstance().trackEvent(StringDecoder.decode(""));
        // A failed JSON build only skips the report; the recovery screen still opens.
        try {
            JSONObject json = new JSONObject();
            json.put(StringDecoder.decode(""), StringDecoder.decode(""));
            UsageReporter.getInstance(getContext()).putJson(StringDecoder.decode(""), json);
        } catch (JSONException e) {
        }
        Intent intent = new Intent(getContext(), TTCPictureBackupActivity.class);
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        startActivity(intent);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void requestUsageAccess() {
        try {
            // The settings intent carries a URI built from the package name, and the result
            // returns under REQUEST_USAGE_ACCESS.
            Intent intent = new Intent(StringDecoder.decode(""));
            intent.setData(Uri.parse(StringDecoder.decode("") + getContext().getPackageName()));
            startActivityForResult(intent, REQUEST_USAGE_ACCESS);
            // The time is written only after the launch succeeds, so if starting the activity
            // throws, the five-minute wait does not begin and the next tap prompts again.
            PrefsStore.setLastUsageAccessRequestTime(System.currentTimeMillis());//当前时间
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SIMILAR_SETTINGS) {
            // Returning from settings, similar images opens only if the permission was granted
            // there.
            if (ContextCompat.checkSelfPermission(requireContext(), StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
                openSimilarImage();
            }
        } else if (requestCode == REQUEST_SETTINGS_RESULT) {
            if (ContextCompat.checkSelfPermission(requireContext(), StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
                openImageRecovery();
            }
        } else if (requestCode == REQUEST_USAGE_ACCESS && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 从使用情况访问设置页返回后，检查是否已授权
            if (AppTaskUtils.hasUsageAccess(getContext())) {
                UsageReporter.reportFinish(StringDecoder.decode(""));
            } else {
                PrefsStore.incrementUsageAccessDeniedCount();
                UsageReporter.reportFinish(StringDecoder.decode("") + PrefsStore.getUsageAccessDeniedCount());
            }
            openCleanActivity();
        }
    }

    /**
     * 打开清理页面
     */
    private void openCleanActivity() {
        AnalyticsTracker.getInstance().trackEvent(StringDecoder.decode(""));
        Intent intent = new Intent(getContext(), TTCCleanActivity.class);
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        startActivity(intent);
    }

    /**
     * 查看进行杀毒
     */
    private void openVirusKill() {
        UsageReporter.getInstance(BoostApplication.getInstance()).putString(StringDecoder.decode(""), StringDecoder.decode(""));
        // The last scan time defaults to 0 when nothing is stored.
        long lastScanTime = AntivirusScanStore.getInstance().getLongValue(StringDecoder.decode(""), 0);
        long currentTime = System.currentTimeMillis();
        // A scan already done today reuses its stored result: any stored risks open the risk list,
        // and none opens the result page with a false flag; otherwise a new scan screen opens.
        if (CountFormatter.isSameDay(lastScanTime, currentTime)) {//当天已扫描过病毒
            int riskCount = AntivirusScanStore.getInstance().getIntValue(StringDecoder.decode(""), 0);
            if (riskCount > 0) {
                openRiskList();
            } else {
                //进入杀毒结果页
                Intent intent = new Intent(getContext(), TTCAntivirusResultActivity.class);
                intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                intent.putExtra(StringDecoder.decode(""), false);
                startActivity(intent);
            }
        } else {
            //进入病毒扫描页
            Intent intent = new Intent(getContext(), TTCScanAntivirusActivity.class);
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
            startActivity(intent);
        }
    }

    /**
     * Static, so it holds no implicit reference to the fragment; it reaches the fragment only
     * through fragmentRef.
     */
    public static class UiHandler extends Handler {
        public WeakReference<HomeFragment> fragmentRef;

        public UiHandler(Looper looper, HomeFragment fragment) {
            super(looper);
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            HomeFragment fragment = fragmentRef.get();
            // Messages that arrive after the fragment has been collected are dropped.
            if (fragment == null) return;
            switch (msg.what) {
                case MSG_REFRESH_CACHED:
                    fragment.refreshCachedResult();
                    break;
                case MSG_SET_SCANNING:
                    fragment.showScanning();
                    break;
                case MSG_HIDE_TIPS:
                    fragment.hideTips();
                    break;

                default:
                    break;
            }
        }
    }

    private void updateRedDot() {
        // Reads the same stored risk count as openVirusKill; onRedDotEvent also switches this
        // marker from events.
        int riskCount = AntivirusScanStore.getInstance().getIntValue(StringDecoder.decode(""), 0);
        if (riskCount > 0) {
            binding.mcVirusKillMarker.setVisibility(View.VISIBLE);
        } else {
            binding.mcVirusKillMarker.setVisibility(View.GONE);
        }
    }

    private void openNetworkScan() {
        Intent intent = new Intent(getContext(), TTCSecurityScanActivity.class);
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        startActivity(intent);
    }

    private void openRiskList() {
        List<ScanItem> puaRiskList = new ArrayList<>();
        List<ScanItem> virusRiskList = new ArrayList<>();
        try {
            // Stored JSON holds two string fields, each a JSON array of item strings; a missing or
            // unparsable value throws JSONException, the outer catch takes it, and no screen
            // opens.
            JSONObject json = new JSONObject(AntivirusScanStore.getInstance().getStringValue(StringDecoder.decode(""), ""));
            String puaJson = json.getString(StringDecoder.decode(""));
            String virusJson = json.getString(StringDecoder.decode(""));
            // Both lists empty means nothing to show, so the method returns without starting an
            // activity.
            if (TextUtils.isEmpty(puaJson) && TextUtils.isEmpty(virusJson)) {
                return;
            }

            JSONArray puaArray = new JSONArray(puaJson);
            JSONArray virusArray = new JSONArray(virusJson);

            if (puaArray.length() > 0) {
                for (int i = 0; i < puaArray.length(); i++) {
                    // Each item has its own try, so a bad entry is skipped while the rest are
                    // still read.
                    try {
                        String item = puaArray.getString(i);
                        ScanItem scanItem = new ScanItem(item);
                        // Items arrive both checked and selected.
                        scanItem.checked = true;
                        scanItem.selected = true;
                        puaRiskList.add(scanItem);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (virusArray.length() > 0) {
                for (int i = 0; i < virusArray.length(); i++) {
                    try {
                        String item = virusArray.getString(i);
                        ScanItem scanItem = new ScanItem(item);
                        scanItem.checked = true;
                        scanItem.selected = true;
                        virusRiskList.add(scanItem);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            Intent intent = new Intent(getContext(), TTCScanAntivirusRiskActivity.class);
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
            // The raw ArrayList casts choose Intent.putExtra(String, Serializable), so the lists
            // are passed in serialized form.
            intent.putExtra(StringDecoder.decode(""), (ArrayList) puaRiskList);
            intent.putExtra(StringDecoder.decode(""), (ArrayList) virusRiskList);
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新首页状态栏
     */
    private void updateStatus(boolean animate) {//展示首页状态
        // The tip hide is queued on every call, even when the method returns early.
        handler.sendEmptyMessageDelayed(MSG_HIDE_TIPS, 5000);

        long cacheSize = settings.getTrashSize();
        // Without the required permission the card shows state 0 and no scan starts.
        if (!PermissionChecker.hasPermission(getContext(), PermissionChecker.REQUIRED_PERMISSION)) {
            setHomeState(0);
            return;
        }
        // 已经清理对应的结果
        if (settings.isTrashCleaned()) {
            // A stored cleaned flag shows state 3 whatever size is stored.
            setHomeState(3);
            return;
        }

        Pair<String, String> sizePair = SizeFormatter.formatPair(cacheSize);
        // The number text from SizeFormatter must parse as a float; a text that parses to 0 takes
        // the scan branch.
        float size = Float.parseFloat(sizePair.first);
        if (0f != size) {
            // animate picks between the count-up animation and setting the texts directly; both
            // show state 2.
            if (animate) {
                setHomeState(2);
                showResult(sizePair);
            } else {
                setHomeState(2);
                binding.tvCleanSize.setText(sizePair.first);
                binding.tvCleanUnit.setText(sizePair.second);
            }
        } else {
            // A zero size starts a scan only when animated; with animate false the card keeps its
            // current state.
            if (animate) {
                setHomeState(1);
                // The fragment is passed in as the listener, so onScanStart and onScanFinished
                // drive the card through UiHandler.
                pendingTask = (ScanTask) ScanTaskFactory.getInstance().createTask(this, false, false);
            }
        }
    }

    /**
     * 设置首页状态
     *
     * @param state 首页状态
     */
    private void setHomeState(int state) {
        // 状态0: 未授权，提示存在大量垃圾
        // 状态1: 扫描中
        // 状态2: 扫描完成，有垃圾
        // 状态3: 已清理过
        // 状态4: 扫描完成，无垃圾
        binding.clCleanSize.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
        // State 2 shows the size block and hides the status text; every other state does the
        // opposite.
        binding.tvStatus.setVisibility(state == 2 ? View.GONE : View.VISIBLE);
        // State 2 leaves the red and green layers unchanged, since fadeImages animates them; state
        // 0 shows red, states 1, 3 and 4 show green.
        if (state != 2) {
            binding.homeTopRedPic.setAlpha(state == 0 ? 1f : 0f);
            binding.homeTopGreenPic.setAlpha(state == 0 ? 0f : 1f);
            binding.tvRedCleanBtn.setAlpha(state == 0 ? 1f : 0f);
            binding.tvGreenCleanBtn.setAlpha(state == 0 ? 0f : 1f);
            binding.tvStatus.setTextColor(getColorCompat(state == 0 ? R.color.color_F21C2E : R.color.color_08CD55));
            // States 0 and 4 use the sp_18 dimension and states 1 and 3 use sp_29, both converted
            // to pixels.
            binding.tvStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize((state == 0 || state == 4) ? R.dimen.sp_18 : R.dimen.sp_29));
        }

        // States 0 to 2 label the button click_clean; states 3 and 4 label it tiny video when
        // shouldShowTinyVideo holds, or try_to_fluency otherwise.
        if (state <= 2) {
            binding.btnClean.setText(R.string.click_clean);
        } else if (shouldShowTinyVideo()) {
            binding.btnClean.setText(R.string.home_big_circle_see_tiny_video);
        } else {
            binding.btnClean.setText(R.string.try_to_fluency);
        }
        // State 2 sets no status text because that text is hidden in that state.
        if (state == 0) {
            binding.tvStatus.setText(R.string.exist_mass_trash);
        } else if (state == 1) {
            binding.tvStatus.setText(R.string.scanning);
        } else if (state == 3) {
            binding.tvStatus.setText(R.string.cleaned);
        } else if (state == 4) {
            binding.tvStatus.setText(R.string.no_trash);
        }
    }

    //扫描结果动画
    private void showResult(Pair<String, String> sizePair) {
        if (sizePair == null) {
            return;
        }

        // The number shifts from green to red, matching the crossfade of the top image and button.
        final int colorFrom = getColorCompat(R.color.color_08CD55);
        final int colorTo = getColorCompat(R.color.color_F21C2E);

        animateResult(sizePair, colorFrom, colorTo);
    }

    /**
     * @param targetSize 目标
     * @param colors     颜色
     */
    private void animateResult(Pair<String, String> targetSize, @ColorInt int... colors) {
        if (colors == null || colors.length <= 0) {
            return;
        }
        // One second per colour, so two colours give 2000 ms, the same length as the fixed
        // crossfade in fadeImages.
        long duration = 1000L * colors.length;

        animateCount(targetSize, duration);
        animateColors(colors);
        fadeImages();
    }


    private void animateColors(@ColorInt int... colors) {
        // ofArgb blends each ARGB channel, and the linear interpolator keeps the colour change
        // even over time.
        colorAnimator = ValueAnimator.ofArgb(colors);
        colorAnimator.addUpdateListener(animation -> applyAnimatedColor(animation));
        colorAnimator.setDuration(1000L * colors.length);
        colorAnimator.setInterpolator(new LinearInterpolator());
        colorAnimator.start();
    }

    private void applyAnimatedColor(ValueAnimator animation) {
        @ColorInt
        int color = (int) animation.getAnimatedValue();
        binding.tvCleanSize.setTextColor(color);
    }

    private void animateCount(Pair<String, String> targetSize, long duration) {
        // Counts from 0 to the parsed number using the default accelerate-decelerate timing.
        countAnimator = ValueAnimator.ofFloat(0f, Float.parseFloat(targetSize.first));
        countAnimator.addUpdateListener(animation -> applyAnimatedCount(targetSize, animation));
        countAnimator.setDuration(duration);
        countAnimator.start();
    }

    private void applyAnimatedCount(Pair<String, String> targetSize, ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        // Locale.ENGLISH keeps the decimal point the same on every device locale.
        String sizeText = String.format(Locale.ENGLISH, StringDecoder.decode(""), value);
        binding.tvCleanSize.setText(sizeText);
        // The unit is written again on each frame, though it does not change during the animation.
        binding.tvCleanUnit.setText(targetSize.second);
    }

    private void fadeImages() {
        // Crossfades over 2000 ms: red rises from 0 to 1 while green falls from 1 to 0, so at 0.25
        // red is 0.25 and green 0.75.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                float process = (float) animation.getAnimatedValue();
                Logger.log(logTag, StringDecoder.decode("") + process);
                binding.homeTopRedPic.setAlpha(process);
                binding.homeTopGreenPic.setAlpha(1 - process);
                binding.tvRedCleanBtn.setAlpha(process);
                binding.tvGreenCleanBtn.setAlpha(1 - process);
            }
        });
        valueAnimator.setDuration(2000);
        valueAnimator.start();
    }

    private int getColorCompat(@ColorRes int resId) {
        // Colours are read from the application context, so the fragment need not be attached.
        return ContextCompat.getColor(BoostApplication.getInstance(), resId);
    }

    /**
     * 扫描结果事件
     *
     * @param size 扫描结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScanResult(ExpiringFlag size) {
        // A disabled event with a positive junk size stores the size and shows it with animation;
        // updateStatus then runs with isEnabled as its animate flag.
        if (!size.isEnabled() && size.getJunkSize() > 0) {
            scanSize = size.getJunkSize();
            refreshCachedResult();
        }
        updateStatus(size.isEnabled());
    }

    @Override
    public void onScanStart() {
        // The view change is posted rather than made directly, so it runs on the main looper.
        handler.sendEmptyMessage(MSG_SET_SCANNING);
    }

    @Override
    public void onScanProgress(MediaKind type, long totalSize) {

    }

    @Override
    public void onScanItem(String type, int count, long size) {

    }

    @Override
    public void onScanFinished() {
        // Reads the total from the running task, then posts MSG_REFRESH_CACHED so
        // refreshCachedResult runs on the main looper.
        scanSize = pendingTask.getResult().getTotalSize();
        handler.sendEmptyMessage(MSG_REFRESH_CACHED);
    }

    @Override
    public void onScanCancel() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRedDotEvent(NotificationEvent event) {
        // Shows or hides the virus marker from the event, overriding what updateRedDot last set.
        if (event.isRedDotShown()) {
            binding.mcVirusKillMarker.setVisibility(View.VISIBLE);
        } else {
            binding.mcVirusKillMarker.setVisibility(View.GONE);
        }
    }

    private void openSimilarImage() {
        AnalyticsTracker.getInstance().trackEvent(StringDecoder.decode(""));
        Intent intent = new Intent(getActivity(), TTCSimilarImagefilterActivity.class);
        // Passes the main activity's similarImages field as an extra, so the host must be
        // TTCMainActivity.
        intent.putExtra(StringDecoder.decode(""), ((TTCMainActivity) getActivity()).similarImages);
        startActivity(intent);
    }

    private void showNotificationManager() {
        Intent intent = new Intent(getActivity(), TTCNotificationManagerActivity.class);
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        startActivity(intent);
    }

    public static String getLogTag() {
        return logTag;
    }

    /**
     * Static accessors read private fields from a given instance; BatteryLevelReceiver uses
     * getHandler.
     */
    public static UiHandler getHandler(HomeFragment homeFragment) {
        return homeFragment.handler;
    }

    public static FragmentHomeBinding getBinding(HomeFragment homeFragment) {
        return homeFragment.binding;
    }

    /**
     * Inner, not static, so it can call getHandler(HomeFragment.this).
     */
    public class BatteryLevelReceiver extends BroadcastReceiver {
        private final WeakReference<Handler> handlerRef;

        public BatteryLevelReceiver(Handler handler) {
            this.handlerRef = new WeakReference<>(handler);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (StringDecoder.decode("").equals(intent.getAction())) {
                // The level extra defaults to 0 when missing.
                int level = intent.getIntExtra(StringDecoder.decode(""), 0);
                Handler handler = handlerRef.get();
                if (handler != null) {
                    // The weak handler reference only decides whether to send; the message itself
                    // goes through the fragment's own handler, with the level in arg1.
                    Message msg = getHandler(HomeFragment.this).obtainMessage(MSG_BATTERY_LEVEL);
                    msg.arg1 = level;
                    getHandler(HomeFragment.this).sendMessage(msg);
                }
            }
        }
    }
}
