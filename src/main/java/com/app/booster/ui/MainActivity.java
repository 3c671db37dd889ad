/*
 * Main screen of the app. It shows either a single Home page or a set of bottom-bar tabs whose
 * order comes from config, backed by a ViewPager, plus a side drawer with device info, settings,
 * feedback and about entries. onCreate wires views, receivers, the video SDK, launch counters and
 * the launch intent in a fixed order. When a first-time permission request interrupts startup,
 * onRequestPermissionsResult picks up the deferred work. Back presses open an in-layout exit
 * dialog whose message rotates among cleanup suggestions and which can load exit ads under a
 * per-day limit. Separately, an idle timer that touches reset advances a persisted counter that
 * decides when an interstitial ad appears.
 */
package com.app.booster.ui;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.collection.ArrayMap;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.app.booster.R;
import com.app.booster.ad.AutoRefreshAdView;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseActivity;
import com.app.booster.ui.activity.TTCAboutActivity;
import com.app.booster.ui.activity.TTCBatterySaverActivity;
import com.app.booster.ui.activity.TTCCleanActivity;
import com.app.booster.ui.activity.TTCCpuCoolActivity;
import com.app.booster.ui.activity.TTCExitActivity;
import com.app.booster.ui.activity.TTCMainActivity;
import com.app.booster.ui.activity.TTCMemBoostActivity;
import com.app.booster.ui.activity.TTCMenuActivity;
import com.app.booster.ui.activity.TTCMyDeviceStatusActivity;
import com.app.booster.ui.activity.TTCNotificationManagerActivity;
import com.app.booster.ui.activity.TTCSplashActivity;
import com.app.booster.ui.home.HomeFragment;
import com.app.booster.ui.hot.HotNewsFragment;
import com.app.booster.ui.more.MainMoreFragment;
import com.app.booster.utils.AppTaskUtils;
import androidx.viewpager.widget.ViewPager;
import com.app.booster.view.BottomBar;
import com.app.booster.view.BottomBarTab;
import com.app.booster.view.DaiLiangExitDialogNativeAdView;
import com.app.booster.view.ExitDialogNativeAdView;
import com.app.booster.view.NoScrollViewPager;
import com.fire.phoenix.FirePhoenix;
import com.fl.ad.FLAdLoader;
import com.fun.mango.video.sdk.VideoSdk;
import com.qq.e.comm.managers.GDTAdSdk;
import com.umeng.analytics.MobclickAgent;
import com.xxxy.domestic.widget.RippleTextView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import app.support.MainScheduler;
import app.support.BitmapUtils;
import app.support.PermissionChecker;
import app.support.EventBus;
import app.support.ShortcutVideoLauncher;
import app.support.OnTabSelectedListener;
import io.reactivex.disposables.Disposable;
import app.support.PageSelector;
import app.support.FeedbackDialog;
import app.support.PrefsStore;
import app.support.PermissionBottomSheetDialog;
import app.support.UsageReporter;
import app.support.SizeFormatter;
import app.support.AnalyticsTracker;
import app.support.StringDecoder;
import app.support.AppPrefs;
import app.support.CountFormatter;
import app.support.AdConfig;
import app.support.IntentValidator;
import app.support.IoScheduler;
import app.support.WallpaperGuideTracker;
import app.support.AdListener;
import app.support.AdManager;
import app.support.ObservableFactory;
import app.support.DisplayUtils;
import app.support.RiskConfig;
import app.support.ExpiringFlag;
import app.support.LaunchSource;
import app.support.AdError;
import app.support.FLAdListener;
import app.support.CallbackHolder;
import app.support.BadgeCounter;
import app.support.AdViewHolder;
import app.support.NavigationBarObserver;
import app.support.StartupTaskRunner;
import app.support.AppLockSettings;
import app.support.RxErrorHandlers;
import app.support.SessionCleaner;
import app.support.SystemRepairManager;
import app.support.FeatureFlags;
import app.support.ActivityStackUtils;
import app.support.ClickDebouncer;

public class MainActivity extends BaseActivity implements View.OnClickListener, DrawerLayout.DrawerListener {
    /**
     * Shared constants. SHORTCUT_ACTION_SUFFIX is appended to the package name to build
     * ShortcutReceiver's filter and to match its action. SHORTCUT_ID is compared with pinned
     * shortcut ids in isShortcutCreated. The four tab tags are set on each BottomBarTab and read
     * back in onPageSelected. EXTRA_EXIT_TEXT carries the chosen page name to TTCExitActivity.
     */
    public static final String SHORTCUT_ACTION_SUFFIX = StringDecoder.decode("");
    public static final String SHORTCUT_ID = StringDecoder.decode("");
    public static final String HOME_TAB_TAG = StringDecoder.decode("");
    public static final String HOT_TAB_TAG = StringDecoder.decode("");
    public static final String TINY_VIDEO_TAB_TAG = StringDecoder.decode("");
    public static final String FEATURED_TAB_TAG = StringDecoder.decode("");
    public static final String EXTRA_EXIT_TEXT = StringDecoder.decode("");
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Permission set used three ways: handleLaunchIntent checks it, the one-time request asks for
     * it, and the onboarding dialog's confirm path requests it through requestStoragePermissions.
     */
    private static final String[] PERMISSIONS = new String[]{StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode("")};
    /**
     * Request codes for screens opened for a result: 100 goes to the wallpaper guide and 101 to
     * the startup memory boost. onActivityResult only calls super and does not branch on either
     * code.
     */
    private static final int WALLPAPER_REQUEST_CODE = 100;
    private static final int MEM_BOOST_REQUEST_CODE = 101;

    /**
     * Created and registered in onCreate, unregistered in onDestroy only when it is non-null.
     */
    private ShortcutReceiver shortcutReceiver;

    /**
     * 视图
     **/
    private HomeFragment homeFragment;
    /**
     * Created only in tab mode by initTabs. showExitDialog checks it for null and visibility
     * before letting it consume a back press.
     */
    private HotNewsFragment hotNewsFragment;

    /**
     * Tab-mode only, like hotNewsFragment. Its onBackPressed gets the first chance to consume a
     * back press while it is visible.
     */
    private MainMoreFragment moreFragment;
    private CustomizeTinyVideoFragment tinyVideoFragment;


    /**
     * Built over a copy of pageFragments, so fragments added to that list afterwards are not
     * paged.
     */
    private TabPagerAdapter pagerAdapter;

    /**
     * Drawer-side spacer. adjustSpacing sets its height to match bottomSpace whenever the
     * navigation bar observer reports a change.
     */
    private View drawerBottomSpace;


    static {
        // Runs once, when the class loads, so AppCompat can inflate vector drawables referenced
        // from resources before any layout of this activity is inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }


    /**
     * 主界面滑动控件
     **/
    public DrawerLayout drawerLayout;

    /**
     * PageView中所有Fragment的Map集合
     **/
    private Map<String, Pair<BottomBarTab, Fragment>> tabMap = new ArrayMap<>();

    /**
     * Page中的Fragment的数组
     **/
    private ArrayList<Fragment> pageFragments = new ArrayList<Fragment>();

    /**
     * 每个Fragment的标签名字
     **/
    private List<String> tabKeys = new ArrayList<String>();

    /**
     * Assigned only in the tab branch of setupViewPager and stays null in single-Home mode.
     * selectBottomTab guards against null; updateBottomBarCount does not, so it must only be
     * reached in tab mode.
     */
    private BottomBar bottomBar;

    /**
     * Set in onResume to true when the stored last-active time is at most 300000 ms (five minutes)
     * old.
     */
    public boolean recentlyActive = false;

    /** Source handed to the similar-photo screen when Home opens it. */
    public String similarImages = com.app.booster.ui.similar_image.SimilarImagefilterActivity.DEFAULT_SOURCE;

    /**
     * Drawer header and entry views, found in initDrawerViews. The four entry layouts all route
     * clicks to onClick.
     */
    private AppCompatTextView appNameText;
    private AppCompatTextView versionText;
    private AppCompatTextView cleanedSizeText;
    private View bottomSpace;
    private LinearLayout phoneInfoLayout;
    private LinearLayout settingLayout;
    private LinearLayout feedbackLayout;
    private LinearLayout aboutLayout;

    /**
     * 后台退出相关业务
     **/
    private View exitDialogView;
    private TextView cancelButton;
    private RippleTextView okButton;
    private TextView titleText;
    private TextView belowTitleText;
    private ImageView closeImage;
    private ImageView topImage;
    private TextView continueText;

    /**
     * Reused across registerEventReceiver calls and unregistered in onDestroy through
     * unregisterEventReceiver.
     */
    private StatsReceiver eventReceiver;

    /**
     * Read from the launch intent (default 0) before initView, because setupViewPager passes it to
     * pager.setCurrentItem.
     */
    private int startPageIndex;


    /*** 定时器线程 **/
    private Timer timer;
    /**
     * Cleared together by cancelInterstitialTimer and rebuilt together by
     * scheduleInterstitialTimer. A cancelled java.util.Timer accepts no more tasks, and a
     * TimerTask can be scheduled only once, so neither object can be reused after a cancel.
     */
    private TimerTask timerTask;

    /**
     * Holds the startup-file chain started in onRequestPermissionsResult. It is disposed in
     * onDestroy if still active.
     */
    private Disposable subscription;

    /**
     * 墙纸指引
     **/
    private int wallpaperPromptCount = 0;

    /**
     * 插屏广告开关
     **/
    private boolean interstitialEnabled;

    /**
     * 插屏广告的间隔秒数、间隔次数、起始次数和当前计数
     **/
    private long interstitialIntervalSec;
    /**
     * Filled from the home-interstitial rule by loadInterstitialConfig. interstitialCount is
     * persisted after every tick so the sequence continues across launches until the first launch
     * of a new day resets it.
     */
    private int interstitialStep;
    private int interstitialStart;
    private int interstitialCount;
    /**
     * False until the interstitial timer fires once. While false, each touch restarts the timer.
     * onResume sets it back to false.
     */
    private boolean userTouched;

    /**
     * Starting weights, one per exit page kind: index 0 carries all the weight and the other two
     * start at 0. showExitDialog passes them to PageSelector.updateWeights with the config string
     * and stores the result, so changes made from config persist for the life of this activity.
     */
    private int[] exitPageWeights = new int[]{100, 0, 0};

    /**
     * Stored in a field so onDestroy can remove the same listener instance that
     * showWallpaperPrompt registered.
     */
    private final FeatureFlags.ResultListener wallpaperCallback = visible -> onWallpaperResult(visible);

    /**
     * Counts one idle-timer tick and shows the interstitial on the start tick and then on every
     * (step + 1)th tick after it. Example with start = 3 and step = 2: count 3 gives (3-3) % 3 =
     * 0, so the ad shows; counts 4 and 5 do not; count 6 gives 3 % 3 = 0, so it shows again.
     * Setting userTouched stops further touches from rescheduling the timer until the next
     * onResume.
     */
    private void advanceInterstitialCounter() {
        if (interstitialEnabled) {
            userTouched = true;
            interstitialCount = interstitialCount + 1;
            if (interstitialCount >= interstitialStart && (interstitialCount - interstitialStart) % (interstitialStep + 1) == 0) {
                showInterstitialAd();
            }
            AppPrefs.getInstance().setInterstitialCount(interstitialCount);
        }
    }

    /**
     * Nulls both references after cancelling, so scheduleInterstitialTimer knows to create fresh
     * ones. This is safe to call when nothing is scheduled.
     */
    private void cancelInterstitialTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    private void closeDrawerPhoneInfo() {
        drawerLayout.closeDrawer(Gravity.START);
    }

    /**
     * Any exception from unregisterReceiver is ignored, for example when the receiver was never
     * registered.
     */
    private void unregisterEventReceiver() {
        try {
            if (eventReceiver != null) {
                unregisterReceiver(eventReceiver);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Increments the total launch count. On the first launch of a new day it also zeroes the daily
     * launch count and the last exit-dialog time, and resets the app-lock settings. The daily
     * count is then incremented, so the first launch of a day leaves it at 1, which
     * loadInterstitialConfig checks. It must run before loadInterstitialConfig and before the
     * prompts that read the launch count.
     */
    private void recordLaunch() {
        long times = PrefsStore.getLaunchCount();
        PrefsStore.setLaunchCount(times + 1);

        if (CountFormatter.isBeforeToday(AppPrefs.getInstance().getLastLaunchTime())) {
            AppPrefs.getInstance().setDailyLaunchCount(0);
            AppPrefs.getInstance().setLastExitDialogTime(0);
            AppLockSettings.getInstance().reset();
        }
        AppPrefs.getInstance().setDailyLaunchCount(AppPrefs.getInstance().getDailyLaunchCount() + 1);
        AppPrefs.getInstance().setLastLaunchTime(System.currentTimeMillis());
        AppPrefs.getInstance().setLaunchHandled(false);
    }

    private void closeDrawerSettings() {
        drawerLayout.closeDrawer(Gravity.START);
    }


    /**
     * Flushes after each line so the text reaches the file even if a later write fails.
     * IOExceptions are ignored.
     */
    private void writeLine(BufferedWriter writer, String line) {
        try {
            writer.write(line);
            writer.newLine();
            writer.flush();
        } catch (IOException e) {
        }
    }

    /**
     * Appends two lines, the current time in milliseconds and then the device id, and returns the
     * same File. If the file cannot be opened, the exception is swallowed and the file is returned
     * unwritten.
     */
    private File writeStartupLog(File file) {
        FileOutputStream os = null;
        BufferedWriter writer = null;
        try {
            os = new FileOutputStream(file, true);
            writer = new BufferedWriter(new OutputStreamWriter(os));
            writeLine(writer, String.valueOf(System.currentTimeMillis()));
            writeLine(writer, CallbackHolder.getDeviceId(getApplicationContext()));
        } catch (FileNotFoundException e) {

        } finally {
            try {
                if (writer != null) writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (os != null) os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }


    /**
     * Returns "" when the file cannot be opened or read. If the file is empty, readLine yields
     * null, so null is returned.
     */
    private String readFirstLine(File file) {
        String firstLine = "";
        BufferedReader reader = null;
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            reader = new BufferedReader(new InputStreamReader(inputStream));
            firstLine = reader.readLine();
        } catch (IOException e) {
        } finally {
            try {
                if (reader != null) reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (inputStream != null) inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return firstLine;
    }

    private void closeDrawerAbout() {
        drawerLayout.closeDrawer(Gravity.START);
    }

    /**
     * Callback from NavigationBarObserver. Both spacers take the reported height while the bar is
     * shown and drop to 0 when it is hidden. For example, show=true with 126 sets both heights to
     * 126.
     */
    private void adjustSpacing(boolean visible, int height) {
        bottomSpace.getLayoutParams().height = visible ? height : 0;
        drawerBottomSpace.getLayoutParams().height = visible ? height : 0;
    }

    /**
     * Tabs and pager are built before the drawer views. Both steps need setContentView to have run
     * already.
     */
    private void initView() {
        findBaseViews();
        initDrawerViews();
    }

    /**
     * Checks for a marker file in the app's external files directory. If it already exists,
     * returns (false, file). Otherwise it writes the timestamp and device id and returns (true,
     * file). The Boolean therefore means "created on this run".
     */
    private Pair loadStartupFile() throws Exception {
        File targetFile = new File(getApplicationContext().getExternalFilesDir(null), StringDecoder.decode(""));
        if (targetFile.exists()) {
            return Pair.create(false, targetFile);
        }
        return Pair.create(true, writeStartupLog(targetFile));
    }

    /**
     * Unpacks the raw Pair produced by loadStartupFile. The casts depend on that method's
     * (Boolean, File) order.
     */
    private void onStartupFileLoaded(Pair pair) throws Exception {
        sendStartupStats((Boolean) pair.first, (File) pair.second);
    }

    /**
     * Sends the same three values to both SystemRepairManager and UsageReporter: the first-run
     * flag, the device id, and the file's first line, which is the timestamp written when the file
     * was created.
     */
    private void sendStartupStats(boolean first, File targetFile) {
        Map<String, Object> params = new HashMap<>();
        params.put(StringDecoder.decode(""), String.valueOf(first));
        params.put(StringDecoder.decode(""), CallbackHolder.getDeviceId(getApplicationContext()));
        params.put(StringDecoder.decode(""), readFirstLine(targetFile));
        SystemRepairManager.getInstance().reportEvent(StringDecoder.decode(""), params);
        UsageReporter.get(this).reportEvent(StringDecoder.decode(""), new JSONObject(params));
    }

    /**
     * Exit dialog cancel action when ads are off: it simply closes the activity.
     */
    private void onExitCancel(View view) {
        finish();
    }

    private void onExitQuit(View view) {
        AnalyticsTracker.getInstance().trackEvent(StringDecoder.decode(""), TAG);
        finish();
    }

    /**
     * Exit dialog cancel action when exit ads apply. TTCExitActivity is opened with the chosen
     * page text only when today's exit-ad count, as captured when the dialog opened, is below the
     * configured limit. The activity finishes either way.
     */
    private void onExitAdClick(int exitAdsToday, int exitAdLimit, String exitText, View view) {
        AnalyticsTracker.getInstance().trackEvent(StringDecoder.decode(""), TAG);
        if (exitAdsToday < exitAdLimit) {
            Intent intent = new Intent(MainActivity.this, TTCExitActivity.class);
            intent.putExtra(EXTRA_EXIT_TEXT, exitText);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Supplies the native ad view holder that FLAdLoader.showInContainer fills in loadNativeAd.
     */
    private AdViewHolder createExitAdHolder() {
        return new AdViewHolder(new ExitDialogNativeAdView(this));
    }

    /**
     * Dismiss callback of the open/install-app dialog. The state value is ignored, and the exit
     * dialog is shown once that dialog goes away.
     */
    private void onOpenAppDialogDismiss(int dialogState) {
        showExitDialog();
    }


    private void requestStoragePermissions() {
        PermissionChecker.requestPermissions(this, REQUEST_PERMISSION_CODE, PERMISSIONS);
    }

    // 选中对应标签的页面
    public void selectBottomTab(String tagName) {
        if (bottomBar == null) {   // tabs off: Home alone, no bottom bar
            return;
        }
        // Restricted mode forces the first tab. Because bottomBar exists only when the settings
        // are enabled, the disabled half of this test is already excluded by the null check above.
        if (BoostApplication.isRestrictedMode() || !RiskConfig.getSettings().isEnabled()) {
            bottomBar.setCurrentItem(0);
        } else {
            List<String> itemList = RiskConfig.getSettings().getItems();
            if (itemList != null && !itemList.isEmpty()) {
                // The position comes from the raw config list, not from the filtered tabs, so a
                // tag missing from the list yields -1, which is passed on unchanged.
                int position = itemList.indexOf(tagName);
                bottomBar.setCurrentItem(position);
            }
        }
    }

    /** Home's "watch videos" button: switches to the tab named by tabKey (the video tab). */
    public void showTinyVideo(String tabKey) {
        if (bottomBar != null) {
            selectBottomTab(tabKey);
        }
    }

    /**
     * One-shot schedule: the task fires once, interstitialIntervalSec seconds after the call. For
     * example, 30 becomes 30000 ms. Callers cancel first, because scheduling the same TimerTask
     * twice throws.
     */
    private void scheduleInterstitialTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                public void run() {
                    // The ad switch is read when the timer fires, not when it was scheduled. This
                    // code runs on the Timer's own background thread.
                    if (BoostApplication.isAdEnabled()) {
                        advanceInterstitialCounter();
                    }
                }
            };
        }
        if (timer != null && timerTask != null) {
            timer.schedule(timerTask, interstitialIntervalSec * 1000L);
        }
    }

    /**
     * Back handling that opens or closes the exit dialog. An open drawer closes first. A visible
     * More or Hot fragment may then consume the press. Otherwise the dialog's content and ads are
     * set up.
     */
    private void showExitDialog() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
            return;
        }
        if (moreFragment != null && moreFragment.isVisible()) {
            if (moreFragment.onBackPressed()) {
                return;
            }
        }
        if (hotNewsFragment != null && hotNewsFragment.isVisible()) {
            if (hotNewsFragment.handleBackPressed()) {
                return;
            }
        }


        // The bottom ad strip starts hidden and is made visible again only on the path where the
        // exit risk rule is enabled. The native container is emptied so stale ad views do not
        // remain.
        final ViewGroup bottomLayout = findViewById(R.id.ad_layout);
        bottomLayout.setVisibility(View.GONE);
        final FrameLayout nativeContainer = exitDialogView.findViewById(R.id.fl_native_ad);
        nativeContainer.removeAllViews();
        // Toggles: a hidden dialog is filled and shown, and a visible one is hidden by the else
        // branch at the end.
        if (exitDialogView.getVisibility() != View.VISIBLE) {
            UsageReporter.get(getApplicationContext()).report(StringDecoder.decode(""), StringDecoder.decode(""));
            exitDialogView.setVisibility(View.VISIBLE);
            AutoRefreshAdView adContainer = exitDialogView.findViewById(R.id.ad_container);
            adContainer.refresh();
            // The listeners and view references are reassigned on every opening.
            // setExitDialogContent depends on okButton, titleText, belowTitleText, topImage,
            // continueText and cancelButton being set here first.
            exitDialogView.findViewById(R.id.exit_dialog).setOnClickListener(this::onClick);
            okButton = exitDialogView.findViewById(R.id.bt_ok);
            titleText = exitDialogView.findViewById(R.id.title_tv);
            belowTitleText = exitDialogView.findViewById(R.id.tv_below_title_tip);
            closeImage = exitDialogView.findViewById(R.id.iv_close);
            topImage = exitDialogView.findViewById(R.id.iv_top);
            continueText = exitDialogView.findViewById(R.id.tv_continue);
            cancelButton = exitDialogView.findViewById(R.id.bt_cancel);
            closeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitDialogView.setVisibility(View.GONE);
                }
            });
            // A suggestion is offered only when more than 600000 ms (ten minutes) have passed
            // since the last one. recordLaunch zeroes the stored time on a new day, so the first
            // exit of a day always qualifies. Otherwise the generic exit text is shown.
            long lastTime = AppPrefs.getInstance().getLastExitDialogTime();
            long differTime = System.currentTimeMillis() - lastTime;
            if (exitDialogView.getVisibility() == View.VISIBLE && differTime > 10 * 60000) {
                // With no earlier suggestion today, the rotation starts at a random index from 0
                // to 4. If no candidate applies, the generic text is used and no time is stored,
                // so the next exit tries again.
                if (lastTime == 0) {
                    int dialogIndex = pickExitDialogIndex((int) (Math.random() * 5));
                    if (dialogIndex >= 0) {
                        AppPrefs.getInstance().setExitDialogIndex(dialogIndex);
                        AppPrefs.getInstance().setLastExitDialogTime(System.currentTimeMillis());
                    } else {
                        setExitDialogContent(R.string.exit_dialog_normal_btn_text, R.string.more_excting_sure_exit, R.string.exit_dialog_normal_tip, R.drawable.ic_exit_dialog_used, null);
                    }
                } else {
                    // Continues the rotation one step past the last stored index. A stored -1
                    // restarts it at 0. The new index is stored even when it is -1. The time is
                    // recorded only when a suggestion was shown.
                    int dialogIndex = pickExitDialogIndex(AppPrefs.getInstance().getExitDialogIndex() + 1);
                    AppPrefs.getInstance().setExitDialogIndex(dialogIndex);
                    if (dialogIndex < 0) {
                        setExitDialogContent(R.string.exit_dialog_normal_btn_text, R.string.more_excting_sure_exit, R.string.exit_dialog_normal_tip, R.drawable.ic_exit_dialog_used, null);
                    } else {
                        AppPrefs.getInstance().setLastExitDialogTime(System.currentTimeMillis());
                    }
                }
            } else {
                setExitDialogContent(R.string.exit_dialog_normal_btn_text, R.string.more_excting_sure_exit, R.string.exit_dialog_normal_tip, R.drawable.ic_exit_dialog_used, null);
            }

            // With ads off, or with the no-risk rule missing or disabled, the cancel button just
            // quits. The early return skips the exit-ad counting below.
            if (BoostApplication.isAdEnabled()) {
                final RiskConfig.RiskRule exitRiskRule = RiskConfig.getRule(AdConfig.RiskLevel.NO_RISK);
                if (exitRiskRule == null || !exitRiskRule.isEnabled()) {
                    cancelButton.setOnClickListener(view -> onExitQuit(view));
                    return;
                }
                bottomLayout.setVisibility(View.VISIBLE);
                // adType 0 loads into the auto-refresh container. Any other value fills the native
                // container through FLAdLoader instead.
                if (exitRiskRule.adType == 0) {
                    AdManager.getInstance().loadAd(this, StringDecoder.decode(""), adContainer, StringDecoder.decode(""), false);
                } else {
                    nativeContainer.removeAllViews();
                    loadNativeAd(nativeContainer);
                }
                // The per-day exit-ad counter is zeroed when its stored date is before today. It
                // is only read here; the count is not incremented in this method.
                if (CountFormatter.isBeforeToday(AppPrefs.getInstance().getExitAdDate())) {
                    AppPrefs.getInstance().setExitAdCount(0);
                }
                int exitAdsToday = AppPrefs.getInstance().getExitAdCount();
                RiskConfig.RiskRule exitDialogRiskRule = RiskConfig.getRule(AdConfig.RiskLevel.EXIT_APP_DIALOG);
                final int exitAdLimit = exitDialogRiskRule.exitAdLimit;
                String pageWeightsConfig = exitDialogRiskRule.pageWeights;
                // PageSelector may reshape the weights from the config string before one index is
                // drawn. pageNameFor then maps that index to the page name used both for the
                // preload and for TTCExitActivity's extra.
                exitPageWeights = PageSelector.updateWeights(pageWeightsConfig, exitPageWeights);
                int typeIndex = PageSelector.pickIndex(exitPageWeights);
                String exitText = pageNameFor(typeIndex);
                // Preloads the exit ad only while today's count is under the limit. The same
                // comparison is repeated in onExitAdClick with the values captured here.
                if (exitAdsToday < exitAdLimit) {
                    AdManager.getInstance().loadAd(this, exitText, null, StringDecoder.decode(""), true);
                }
                cancelButton.setOnClickListener(view -> onExitAdClick(exitAdsToday, exitAdLimit, exitText, view));
            } else {
                cancelButton.setOnClickListener(view -> onExitCancel(view));
            }
        } else {
            exitDialogView.setVisibility(View.GONE);
        }
    }

    /**
     * Skipped once the activity is finishing or destroyed, so no ad view is attached to a dead
     * window.
     */
    private void loadNativeAd(final ViewGroup morebtnContainer) {
        if (!isFinishing() && !isDestroyed()) {
            // Ad height is 85% of the screen width. For example, a width of 1080 px gives (int)
            // 918.0 = 918 px.
            final int expressHeight = (int) (DisplayUtils.getScreenWidth() * 0.85);
            FLAdLoader flAdLoader = new FLAdLoader.Builder(this)
                    .setExpressHeight(expressHeight)
                    .setSlotId(StringDecoder.decode(""))
                    .setPlacementName(StringDecoder.decode(""))
                    .build();
            flAdLoader.setCallback(new FLAdListener() {
                @Override
                public void onAdError(AdError adCallback) {
                    super.onAdError(adCallback);
                    // On a load error, whatever the container holds is replaced with a
                    // DaiLiangExitDialogNativeAdView.
                    morebtnContainer.removeAllViews();
                    morebtnContainer.addView(new DaiLiangExitDialogNativeAdView(MainActivity.this));
                }

                @Override
                public void onAdClose() {
                    super.onAdClose();
                }

                @Override
                public void onAdShow(AdError adCallback) {
                    super.onAdShow(adCallback);
                }
            });
            flAdLoader.showInContainer(this, morebtnContainer, () -> createExitAdHolder(), RiskConfig.getRule(AdConfig.RiskLevel.NO_RISK));

        }
    }

    /**
     * Maps the drawn index to one of three page names. Any other index, including a negative one,
     * falls through to a fourth value.
     */
    private String pageNameFor(int typeIndex) {
        if (typeIndex == 0) {
            return StringDecoder.decode("");
        } else if (typeIndex == 1) {
            return StringDecoder.decode("");
        } else if (typeIndex == 2) {
            return StringDecoder.decode("");
        } else {
            return StringDecoder.decode("");
        }
    }

    /**
     * Gives the GDT SDK's open/install-app dialog the first turn. A return of 0 means it showed
     * nothing, so the exit dialog opens now; otherwise it opens from the dismiss callback.
     */
    private void showExitDialogOrAd() {
        int isShowDialog = GDTAdSdk.getGDTAdManger().showOpenOrInstallAppDialog(item -> onOpenAppDialogDismiss(item));
        // 没有弹出安装提示时直接展示退出弹窗
        if (isShowDialog == 0) {
            showExitDialog();
        }
    }


    /**
     * The startup memory boost runs unless restricted mode is on or the home ad was closed.
     */
    private boolean shouldStartStartupBoost() {
        boolean homeAdClosed = AppPrefs.getInstance().isHomeAdClosed();
        return !BoostApplication.isRestrictedMode() && !homeAdClosed;
    }

    /**
     * True when notification access is missing, this is at least the second launch, and the prompt
     * was never shown or two days have passed since it was. showStartupPrompt calls it but does
     * not act on the result.
     */
    private boolean shouldShowBoostPrompt() {
        long lastTime = AppPrefs.getInstance().getLastBoostPromptTime();
        long times = PrefsStore.getLaunchCount();
        return !AppTaskUtils.hasNotificationAccess(this) && times > 1 && (lastTime == 0 || CountFormatter.isDaysPassed(lastTime, 2));
    }

    /**
     * Also loads the stored prompt count into wallpaperPromptCount, which showWallpaperPrompt then
     * increments. For example, a limit of 3 with a count of 2 still allows one more prompt, at
     * most one per day, and only from the second launch on.
     */
    private boolean shouldShowWallpaperPrompt() {
        wallpaperPromptCount = AppPrefs.getInstance().getWallpaperPromptCount();
        long lastTime = AppPrefs.getInstance().getLastWallpaperPromptTime();
        long times = PrefsStore.getLaunchCount();
        return !FeatureFlags.isWallpaperSet() &&
                CountFormatter.isBeforeToday(lastTime) &&
                times >= 2 && RiskConfig.getWallpaperPromptLimit() > wallpaperPromptCount && !BoostApplication.isRestrictedMode();
    }

    /**
     * Sets the launched flag before starting TTCMemBoostActivity with a boolean extra set to true.
     */
    private void startMemBoost() {
        AppPrefs.getInstance().setStartupBoostLaunched(true);
        Intent intent = new Intent(this, TTCMemBoostActivity.class);
        intent.putExtra(StringDecoder.decode(""), true);
        startActivityForResult(intent, MEM_BOOST_REQUEST_CODE);
    }

    /**
     * Priority order: startup boost first, then the wallpaper guide, otherwise the boost-prompt
     * check. At most one screen is opened per call.
     */
    private void showStartupPrompt() {
        if (shouldStartStartupBoost()) {
            startMemBoost();
        } else if (shouldShowWallpaperPrompt()) {
            showWallpaperPrompt();
        } else {
            shouldShowBoostPrompt();
        }
    }

    /**
     * Hands a bundled bitmap to FeatureFlags.showWallpaperGuide. The count, the time and the
     * listener are recorded only if the guide was actually shown, so a refused guide does not use
     * up the daily prompt.
     */
    private void showWallpaperPrompt() {
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        Bitmap bitmap = ((BitmapDrawable) getDrawable(R.drawable.wallpaper_instruct_01)).getBitmap();
        if (FeatureFlags.showWallpaperGuide(this, WALLPAPER_REQUEST_CODE, bitmap)) {
            WallpaperGuideTracker.getInstance().onGuideShown();
            UsageReporter.get(this).report(StringDecoder.decode(""), StringDecoder.decode(""));
            reportWallpaperPromptShown();
            FeatureFlags.addListener(wallpaperCallback);
            AppPrefs.getInstance().setWallpaperPromptCount(++wallpaperPromptCount);
            AppPrefs.getInstance().setLastWallpaperPromptTime(System.currentTimeMillis());
        }
    }

    /**
     * Reports the wallpaper outcome. On success, SystemRepairManager is also notified. A
     * JSONException leaves the params incomplete, but the event is still sent.
     */
    private void onWallpaperResult(boolean success) {
        JSONObject params = new JSONObject();
        try {
            if (success) {
                SystemRepairManager.getInstance().report(StringDecoder.decode(""));
                params.put(StringDecoder.decode(""), StringDecoder.decode(""));
            } else {
                params.put(StringDecoder.decode(""), StringDecoder.decode(""));
            }
        } catch (JSONException e) {
        }
        UsageReporter.get(this).reportEvent(StringDecoder.decode(""), params);
    }

    /**
     * The permission request happens at most once per install, because the flag is stored before
     * asking. While it is pending, the action intent, the startup prompt and the startup tasks
     * wait for onRequestPermissionsResult, which reruns the first two using getIntent().
     */
    private void handleLaunchIntent(Intent intent) {
        boolean needShowPermission = !PrefsStore.isPermissionRequested() && !PermissionChecker.hasPermissions(this, PERMISSIONS);
        if (needShowPermission) {
            PrefsStore.setPermissionRequested(true);
            if (shouldShowOnboarding()) {
                showPermissionDialog();
            } else {
                PermissionChecker.requestPermissions(this, REQUEST_PERMISSION_CODE, PERMISSIONS);
            }
        } else {
            // Only when the intent's action did not open a screen or switch tabs does the startup
            // prompt run, so two screens are not opened from one launch.
            if (!handleActionIntent(intent)) {
                showStartupPrompt();
            }
            StartupTaskRunner.with(this).run();
        }
    }

    public boolean shouldShowOnboarding() {
        return !AppPrefs.getInstance().isPermissionDialogShown();
    }

    /**
     * Returns true when the action was handled. Most actions are the package name plus a suffix
     * and open a tool screen. Two switch tabs, and one of those also reports the launch source. A
     * null or unknown action returns false.
     */
    private boolean handleActionIntent(Intent intent) {
        String action = intent.getAction();
        if (action != null) {
            if (action.equals(getPackageName() + StringDecoder.decode(""))) {
                startActivity(new Intent(this, TTCCleanActivity.class));
                return true;
            } else if (action.equals(getPackageName() + StringDecoder.decode(""))) {
                startActivity(new Intent(this, TTCMemBoostActivity.class));
                return true;
            } else if (action.equals(getPackageName() + StringDecoder.decode(""))) {
                startActivity(new Intent(this, TTCCpuCoolActivity.class));
                return true;
            } else if (action.equals(getPackageName() + StringDecoder.decode(""))) {
                startActivity(new Intent(this, TTCNotificationManagerActivity.class));
                return true;
            } else if (action.equals(StringDecoder.decode(""))) {
                selectBottomTab(StringDecoder.decode(""));
                try {
                    JSONObject json = new JSONObject();
                    json.put(StringDecoder.decode(""), LaunchSource.source);
                    UsageReporter.get(this).reportEvent(StringDecoder.decode(""), json);
                } catch (JSONException e) {
                }
                return true;
            } else if (action.equals(getPackageName() + StringDecoder.decode(""))) {
                selectBottomTab(StringDecoder.decode(""));
                return true;
            }
        }
        return false;
    }

    private void showFeedbackDialog() {
        new FeedbackDialog(this).show();
    }


    /**
     * The shown flag is saved and the pending state cleared as soon as the sheet appears, before
     * the user answers. Confirming requests the PERMISSIONS set.
     */
    private void showPermissionDialog() {
        PermissionBottomSheetDialog.create(this).setOnConfirmListener(() -> {
            requestStoragePermissions();
        }).show();

        AppPrefs.getInstance().setPermissionDialogShown(true);
        PrefsStore.clearPermissionPending();
    }

    /**
     * Saves the time of this visit before opening the notification manager.
     */
    private void openNotificationManager() {
        AppPrefs.getInstance().setLastNotificationManagerTime(System.currentTimeMillis());
        startActivity(new Intent(this, TTCNotificationManagerActivity.class));
    }

    /**
     * Goes through the overridden startActivity(Intent), so the slide transition applies.
     */
    private void startActivity(Class intentActivity) {
        startActivity(new Intent(MainActivity.this, intentActivity));
    }

    /**
     * A non-null target means a specific suggestion: the OK button is shown, cancel reads "next
     * time", and OK opens the target. A null target shows the generic variant: the continue text
     * is visible and the OK button is hidden. Both click handlers log the OK text and hide the
     * dialog.
     */
    private void setExitDialogContent(@StringRes int okBtnText, @StringRes int title, @StringRes int belowTitle,
                                      @DrawableRes int topImage, final Class targetActivity) {
        okButton.setText(okBtnText);
        titleText.setText(title);
        belowTitleText.setText(belowTitle);
        this.topImage.setImageDrawable(getDrawable(topImage));
        if (targetActivity != null) {
            continueText.setVisibility(View.GONE);
            okButton.setVisibility(View.VISIBLE);
            cancelButton.setText(getString(R.string.next_time));
        } else {
            continueText.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE, so the button keeps its space in the layout.
            okButton.setVisibility(View.INVISIBLE);
            cancelButton.setText(getString(R.string.exit_sure));
        }
        continueText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance().trackButtonClick(StringDecoder.decode(""), StringDecoder.decode(""), (String) okButton.getText(), TAG);
                exitDialogView.setVisibility(View.GONE);
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance().trackButtonClick(StringDecoder.decode(""), StringDecoder.decode(""), (String) okButton.getText(), TAG);
                exitDialogView.setVisibility(View.GONE);
                if (targetActivity != null) {
                    startActivity(targetActivity);
                }
            }
        });

    }

    /**
     * Tries up to five suggestion slots in circular order from startIndex mod 5. For startIndex 6
     * the order is 1, 2, 3, 4, 0. It applies the first slot whose condition holds and returns that
     * slot, or returns -1 with the dialog content unchanged if none qualifies. The negative
     * startIndex that comes from a stored -1 plus 1 becomes 0.
     */
    public int pickExitDialogIndex(int startIndex) {
        long currentTime = System.currentTimeMillis();
        for (int i = 0; i < 5; i++) {
            int b = (startIndex + i) % 5;
            if (b == 0 && !AppPrefs.getInstance().isJunkCleaned()) {
                setExitDialogContent(R.string.exit_dialog_clean_btn_text, R.string.exit_dialog_clean_title, R.string.exit_dialog_clean_tip, R.drawable.ic_exit_dialog_clean, TTCCleanActivity.class);
                return b;
            } else if (b == 1 && currentTime - AppPrefs.getInstance().getLastBoostTime() > 5 * 60000) {
                setExitDialogContent(R.string.exit_dialog_boost_btn_text, R.string.exit_dialog_boost_title, R.string.exit_dialog_boost_tip, R.drawable.ic_exit_dialog_boost, TTCMemBoostActivity.class);
                return b;
            } else if (b == 2 && currentTime - AppPrefs.getInstance().getLastCoolTime() > 5 * 60000) {
                setExitDialogContent(R.string.exit_dialog_cool_btn_text, R.string.exit_dialog_cool_title, R.string.exit_dialog_cool_tip, R.drawable.ic_exit_dialog_cool, TTCCpuCoolActivity.class);
                return b;
            } else if (b == 3 && currentTime - AppPrefs.getInstance().getLastBatterySaveTime() > 5 * 60000) {
                setExitDialogContent(R.string.exit_dialog_save_battry_btn_text, R.string.exit_dialog_save_battery_title, R.string.exit_dialog_save_battery_tip, R.drawable.ic_exit_dialog_save_battery, TTCBatterySaverActivity.class);
                return b;
            } else if (b == 4 && (!AppTaskUtils.hasNotificationAccess(this) || AppTaskUtils.getPendingNotifications(this).size() > 0)) {
                setExitDialogContent(R.string.exit_dialog_notification_btn_text, R.string.exit_dialog_notification_title, R.string.exit_dialog_notification_tip, R.drawable.ic_exit_dialog_notification, TTCNotificationManagerActivity.class);
                return b;
            }
        }
        return -1;
    }

    /**
     * The listener only forwards clicks to the interface default. Load, close, error and show
     * events are ignored, so no state here changes after an ad is shown.
     */
    public void showInterstitialAd() {
        AdManager.getInstance().showInterstitial(this, StringDecoder.decode(""), null, false, TAG, new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClick() {
                AdListener.super.onAdClick();
            }

            @Override
            public void onAdClose() {
            }

            @Override
            public void onAdError(String message) {
            }

            @Override
            public void onAdShow() {
            }
        });
    }

    /**
     * Clears earlier entries, then creates four fragments and tabs in tab mode, or only Home
     * otherwise. tabMap keys must equal the strings in the config item list, because
     * setupViewPager looks them up by those strings.
     */
    private void initTabs() {
        if (tabMap.size() > 0) {
            tabMap.clear();
        }
        if (RiskConfig.getSettings().isEnabled()) {
            homeFragment = HomeFragment.newInstance();
            hotNewsFragment = HotNewsFragment.newInstance(true, false, false, false, "", "", "", "", 0, null, 0);
            tinyVideoFragment = new CustomizeTinyVideoFragment();
            moreFragment = MainMoreFragment.newInstance();
            BottomBarTab bottomBar0 = BottomBarTab.create(this, R.string.home_item_main_activity, R.color.home_uncheck_color, R.color.home_check_color, R.drawable.ic_home_uncheck, R.drawable.ic_home_check_clean);
            bottomBar0.setTag(HOME_TAB_TAG);
            BottomBarTab bottomBar1 = BottomBarTab.create(this, R.string.hot_item_main_activity, R.color.home_uncheck_color, R.color.home_check_color, R.drawable.ic_hot_uncheck, R.drawable.ic_hot_check_clean);
            bottomBar1.setTag(HOT_TAB_TAG);
            BottomBarTab bottomBar2 = BottomBarTab.create(this, R.string.tiny_video_item_main_activity, R.color.home_uncheck_color, R.color.home_check_color, R.drawable.ic_home_video_uncheck, R.drawable.ic_home_video_clean);
            bottomBar2.setTag(TINY_VIDEO_TAB_TAG);
            BottomBarTab bottomBar3 = BottomBarTab.create(this, R.string.featured_item_main_activity, R.color.home_uncheck_color, R.color.home_check_color, R.drawable.ic_featured_uncheck, R.drawable.ic_featured_check_clean);
            bottomBar3.setTag(FEATURED_TAB_TAG);
            tabMap.put(StringDecoder.decode(""), Pair.create(bottomBar0, (Fragment) homeFragment));
            tabMap.put(StringDecoder.decode(""), Pair.create(bottomBar1, (Fragment) hotNewsFragment));
            tabMap.put(StringDecoder.decode(""), Pair.create(bottomBar2, (Fragment) tinyVideoFragment));
            tabMap.put(StringDecoder.decode(""), Pair.create(bottomBar3, (Fragment) moreFragment));
        } else {
            homeFragment = HomeFragment.newInstance();
        }
    }

    /**
     * Reads the interval, step, start count and saved counter only when the rule is enabled, so
     * the other fields keep their defaults otherwise. It relies on recordLaunch having run: a
     * daily launch count of 1 means the first launch of the day, which restarts the counter at 0.
     */
    private void loadInterstitialConfig() {
        RiskConfig.RiskRule cfg = RiskConfig.getRule(AdConfig.RiskLevel.HOME_INTERSTITIAL_LEVEL);
        interstitialEnabled = cfg.isEnabled();
        if (interstitialEnabled) {
            interstitialIntervalSec = cfg.intervalSeconds;
            interstitialStep = cfg.intervalCount;
            interstitialStart = cfg.startCount;
            interstitialCount = AppPrefs.getInstance().getInterstitialCount();
            if (AppPrefs.getInstance().getDailyLaunchCount() == 1) {
                interstitialCount = 0;
                AppPrefs.getInstance().setInterstitialCount(interstitialCount);
            }
        }
    }

    /**
     * The spacers and the exit dialog view are looked up before the pager is built. BadgeCounter
     * receives the size of the config list, which onCreate must have assigned to tabKeys before
     * initView.
     */
    private void findBaseViews() {
        bottomSpace = findViewById(R.id.bottom_space);
        drawerBottomSpace = findViewById(R.id.drawer_bottom_space);
        exitDialogView = findViewById(R.id.exit_dialog);
        BadgeCounter.setTabCount(tabKeys.size());
        initTabs();
        setupViewPager();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keep-alive call is skipped in restricted mode.
        if (!BoostApplication.isRestrictedMode()) {
            FirePhoenix.keepAlive();
        }
        MobclickAgent.onEvent(BoostApplication.getContext(), StringDecoder.decode(""), Collections.singletonMap(StringDecoder.decode(""), String.valueOf(System.currentTimeMillis())));
        SystemRepairManager.getInstance().report(StringDecoder.decode(""));

        // Initialization order matters here. The start index and tabKeys are read before initView
        // builds the pager. initView runs before handleLaunchIntent, which may select a tab.
        // recordLaunch runs before loadInterstitialConfig and the startup prompts, which read its
        // counts.
        startPageIndex = getIntent().getIntExtra(StringDecoder.decode(""), 0);
        AppTaskUtils.register(this);
        setContentView(R.layout.activity_main);
        tabKeys = RiskConfig.getSettings().getItems();
        initView();
        setFullScreenFlags();
        NavigationBarObserver.observe(this, (show, keyboardHeight) -> adjustSpacing(show, keyboardHeight));
        registerShortcutReceiver();
        registerEventReceiver();
        initVideoSdk();
        recordLaunch();
        handleLaunchIntent(getIntent());
        SystemRepairManager.getInstance().start();

        loadInterstitialConfig();
        // Preloads a native ad at 85% of the screen width when ads are enabled. The loader is not
        // kept after load is called.
        if (BoostApplication.isAdEnabled()) {
            final int expressHeight = (int) (DisplayUtils.getScreenWidth() * 0.85);
            FLAdLoader flAdLoader = new FLAdLoader.Builder(this)
                    .setExpressHeight(expressHeight)
                    .setSlotId(StringDecoder.decode(""))
                    .setPlacementName(StringDecoder.decode(""))
                    .build();
            flAdLoader.load();
        }
        flushPendingStats();
    }


    /**
     * Handles actions arriving while the activity already exists. getIntent() is not replaced, so
     * a later permission result still reads the original intent.
     */
    @Override
    public void onNewIntent(Intent intent) {
        handleLaunchIntent(intent);
        super.onNewIntent(intent);
    }


    /**
     * Every launch from this activity, including the drawer entries and the exit-dialog targets,
     * gets the right-enter / left-exit transition.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.activity_right_enter, R.anim.activity_left_exit);
    }

    /**
     * The video SDK's ad switch and start-ad config both come from the video risk rule and are
     * applied once per onCreate.
     */
    private void initVideoSdk() {
        VideoSdk vsdk = VideoSdk.getInstance();
        vsdk.setAdEnable(RiskConfig.getRule(AdConfig.RiskLevel.VIDEO_RISK).getAdSwitch().call());
        vsdk.setVideoStartAdConfig(RiskConfig.getRule(AdConfig.RiskLevel.VIDEO_RISK).videoStartAdConfig);
    }

    /**
     * Lets content draw under a transparent status bar. The drawer callbacks switch its colour
     * between a solid blue and transparent.
     */
    private void layoutBehindStatusBar() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Does nothing when isShortcutCreated finds the shortcut already there. On Android O and later
     * it asks the launcher to pin one, with CreateShortcutReceiver as the broadcast callback.
     * Earlier versions send a broadcast carrying the label, a false flag, the launch intent and an
     * icon resource.
     */
    private void createShortcut() {
        if (isShortcutCreated(this)) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (ShortcutManagerCompat.isRequestPinShortcutSupported(this)) {
                Intent launchIntent = new Intent(this, TTCSplashActivity.class);
                launchIntent.setAction(StringDecoder.decode(""));
                ShortcutManagerCompat.requestPinShortcut(this,
                        new ShortcutInfoCompat.Builder(this, SHORTCUT_ID)
                                .setShortLabel(getResources().getString(R.string.geek_video))
                                .setIcon(IconCompat.createWithBitmap(BitmapUtils.drawableToBitmap(getDrawable(R.drawable.ic_shortcut_video))))
                                .setIntent(launchIntent).build(),
                        PendingIntent.getBroadcast(this, 0,
                                new Intent(this, CreateShortcutReceiver.class)
                                        .setAction(StringDecoder.decode("")), PendingIntent.FLAG_UPDATE_CURRENT).getIntentSender());
            }
        } else {
            Intent shortcutIntent = new Intent(StringDecoder.decode(""));
            shortcutIntent.putExtra(StringDecoder.decode(""), getString(R.string.geek_video));
            shortcutIntent.putExtra(StringDecoder.decode(""), false);
            Intent launchIntent = new Intent(StringDecoder.decode(""));
            // The pre-O launch intent points back at this activity class.
            launchIntent.setClassName(this, getClass().getName());
            shortcutIntent.putExtra(StringDecoder.decode(""), launchIntent);
            Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(this,
                    R.drawable.ic_shortcut_video);
            shortcutIntent.putExtra(StringDecoder.decode(""), iconResource);
            sendBroadcast(shortcutIntent);
        }
    }

    /**
     * From API 25 on, it scans pinned shortcuts for SHORTCUT_ID. Below that, it queries a launcher
     * content provider with the app label as the selection argument, picking the URI by SDK level
     * (below 8, below 19, or later). A null cursor or zero rows means not found.
     */
    public boolean isShortcutCreated(Context context) {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 25) {
            for (ShortcutInfo info : context.getSystemService(ShortcutManager.class).getPinnedShortcuts()) {
                if (SHORTCUT_ID.equals(info.getId())) {
                    return true;
                }
            }
            return false;
        }
        // If the label lookup fails, appLabel stays null and is still passed as the query
        // argument.
        String appLabel = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            appLabel = packageManager.getApplicationLabel(packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA))
                    .toString();
        } catch (Exception e) {
        }
        // 旧版本通过桌面的内容提供者查询快捷方式
        Uri uri = Uri.parse(sdkInt < 8
                ? StringDecoder.decode("")
                : sdkInt < 19 ? StringDecoder.decode("")
                : StringDecoder.decode(""));
        Cursor cursor = context.getContentResolver().query(uri, null, StringDecoder.decode(""), new String[]{appLabel}, null);
        boolean found = cursor != null && cursor.getCount() > 0;
        if (cursor != null) {
            cursor.close();
        }
        return found;
    }


    /**
     * Responds only to the package-name-plus-suffix action, and opens the shortcut video only
     * while TTCMainActivity is reported running.
     */
    public class ShortcutReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ((context.getPackageName() + SHORTCUT_ACTION_SUFFIX).equals(action)) {
                if (!ActivityStackUtils.isRunning(TTCMainActivity.class)) {
                    return;
                }
                ShortcutVideoLauncher.getInstance().open(MainActivity.this);
            }
        }
    }

    private void registerShortcutReceiver() {
        shortcutReceiver = new ShortcutReceiver();
        IntentFilter intentFilter = new IntentFilter(getPackageName() + SHORTCUT_ACTION_SUFFIX);
        registerReceiver(shortcutReceiver, intentFilter);
    }

    /**
     * Static, holding the activity through a WeakReference, so the registration does not keep a
     * destroyed activity reachable. Intents rejected by IntentValidator and reports after the
     * activity has been collected are ignored.
     */
    public static class StatsReceiver extends BroadcastReceiver {

        private final WeakReference<MainActivity> activityRef;

        public StatsReceiver(MainActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (IntentValidator.isValid(intent)) {
                MainActivity activity = activityRef.get();
                if (activity != null) {
                    activity.sendEventMap();
                }
            }
        }

    }

    /**
     * Creates the receiver only once, but registers it on every call.
     */
    private void registerEventReceiver() {
        if (eventReceiver == null) {
            eventReceiver = new StatsReceiver(this);
        }
        IntentFilter filter = new IntentFilter(StringDecoder.decode(""));
        this.registerReceiver(eventReceiver, filter);
    }

    private void sendEventMap() {
        ArrayMap<String, String> eventMap = new ArrayMap<>();
        eventMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
        JSONObject event = new JSONObject(eventMap);
        UsageReporter.get(BoostApplication.getContext()).reportEvent(StringDecoder.decode(""), event);
    }

    private void reportWallpaperPromptShown() {
        JSONObject emptyEvent = new JSONObject();
        try {
            emptyEvent.put(StringDecoder.decode(""), StringDecoder.decode(""));
        } catch (JSONException e) {
        }
        UsageReporter.get(this).reportEvent(StringDecoder.decode(""), emptyEvent);
    }

    /**
     * Sends the stored visit and install counts once, then clears the flag, so the next launch
     * skips this until new counts are pending.
     */
    private void flushPendingStats() {
        if (AppPrefs.getInstance().hasPendingCounts()) {
            int visits = AppPrefs.getInstance().getPendingVisits();
            int installs = AppPrefs.getInstance().getPendingInstalls();
            UsageReporter.get(BoostApplication.getContext());
            UsageReporter.reportCounts(visits, installs, true);
            AppPrefs.getInstance().setHasPendingCounts(false);
        }
    }


    /**
     * Before the first timer tick after a resume, every touch restarts the interstitial countdown.
     * The tick therefore fires only after interstitialIntervalSec seconds without a touch, and at
     * most once per resume.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (interstitialEnabled && !userTouched) {
            cancelInterstitialTimer();
            scheduleInterstitialTimer();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fast repeated taps are dropped. Each drawer entry logs a click before acting.
     */
    @Override
    public void onClick(View view) {
        if (ClickDebouncer.isFastClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_drawer_about:
                AnalyticsTracker.getInstance().trackClick(StringDecoder.decode(""));
                startActivity(new Intent(this, TTCAboutActivity.class));
                // The drawer is closed 500 ms after the new screen is started, not at once.
                drawerLayout.postDelayed(() -> closeDrawerAbout(), 500L);
                break;
            case R.id.ll_drawer_feed_back:
                AnalyticsTracker.getInstance().trackClick(StringDecoder.decode(""));
                showFeedbackDialog();
                break;
            case R.id.ll_drawer_phone_info:
                AnalyticsTracker.getInstance().trackClick(StringDecoder.decode(""));
                startActivity(new Intent(this, TTCMyDeviceStatusActivity.class));
                drawerLayout.postDelayed(() -> closeDrawerPhoneInfo(), 500L);
                break;
            case R.id.ll_drawer_setting:
                AnalyticsTracker.getInstance().trackClick(StringDecoder.decode(""));
                startActivity(new Intent(this, TTCMenuActivity.class));
                drawerLayout.postDelayed(() -> closeDrawerSettings(), 500L);
                break;
            default:
                break;
        }
    }


    /**
     * In tab mode, pages and tabs are added by walking tabKeys with the same tabMap filter, so
     * pager positions and tab positions line up. Otherwise Home alone is added straight into the
     * container.
     */
    private void setupViewPager() {
        if (RiskConfig.getSettings().isEnabled()) {
            for (String key : tabKeys) {
                if (tabMap.get(key) != null) {
                    pageFragments.add(tabMap.get(key).second);
                }
            }
            View mainView = getLayoutInflater().inflate(R.layout.layout_main, null);
            ViewGroup containerView = findViewById(R.id.container);
            containerView.addView(mainView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            final NoScrollViewPager pager = mainView.findViewById(R.id.viewPagerMainActivity);
            bottomBar = mainView.findViewById(R.id.br_bottom_bar);
            pager.setAdapter(pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, pageFragments));
            // The limit equals the page count, so every page stays attached once it has been
            // created.
            pager.setOffscreenPageLimit(pageFragments.size());
            pager.setCurrentItem(startPageIndex);
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    String selectedKey = (String) bottomBar.getItem(position).getTag();
                    UsageReporter.get(MainActivity.this).report(StringDecoder.decode(""), selectedKey);
                    // Selecting the tab that matches this fixed tag offers the home-screen
                    // shortcut, at most once per 172800000 ms (two days), and records when it was
                    // offered.
                    if (StringDecoder.decode("").equals(selectedKey) &&
                            System.currentTimeMillis() - PrefsStore.getLastShortcutPromptTime() > 2 * 24 * 60 * 60000) {
                        createShortcut();
                        PrefsStore.setLastShortcutPromptTime(System.currentTimeMillis());
                    }
                    updateBadgeIfNeeded(position);
                    bottomBar.setCurrentItem(position);
                }
            });
            bottomBar.setVisibility(View.VISIBLE);
            for (String key : tabKeys) {
                if (tabMap.get(key) != null) {
                    bottomBar.addItem(tabMap.get(key).first);
                }
            }
            bottomBar.setOnTabSelectedListener(new OnTabSelectedListener() {
                @Override
                public void onTabSelected(int position) {
                    pager.setCurrentItem(position, false);
                    // The drawer can be swiped open only on the first tab. Every other tab locks
                    // it closed.
                    drawerLayout.setDrawerLockMode(position == 0 ?
                            DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    ViewGroup bottomBarTab = bottomBar.getItem(position);
                    AnalyticsTracker.getInstance().trackClick(String.valueOf(bottomBarTab.getTag()));
                }
            });
            //设置底部提示红点
            updateBottomBarCount(BadgeCounter.getCount());
        } else {
            pageFragments.add(homeFragment);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // commitAllowingStateLoss lets the transaction go through even if state has already
            // been saved.
            transaction.add(R.id.container, homeFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Refreshes the badge only when the selected page is the tab BadgeCounter tracks.
     */
    private void updateBadgeIfNeeded(int position) {
        if (position == BadgeCounter.badgeTabIndex) {
            int count = BadgeCounter.getCount();
            updateBottomBarCount(count);
        }
    }

    /**
     * Back either opens the exit flow or hides a dialog that is already showing.
     */
    @Override
    public void onBackPressed() {
        if (exitDialogView.getVisibility() != View.VISIBLE) {
            showExitDialogOrAd();
        } else {
            exitDialogView.setVisibility(View.GONE);
        }
    }

    private void releaseResources() {
        // 做一些释放操作
        resetTabs();
        if (okButton != null) {
            okButton.b();
        }
    }


    /**
     * Stops each tab's icon animation. In single-Home mode tabMap is empty and nothing happens.
     */
    public void resetTabs() {
        for (String key : tabMap.keySet()) {
            tabMap.get(key).first.cancelIconAnimation();
        }
    }


    /**
     * Removes the wallpaper listener, clears the session, unregisters both receivers, disposes the
     * startup chain if it is still active, and then releases the tabs.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        FeatureFlags.removeListener(wallpaperCallback);
        SessionCleaner.getInstance().clear();
        if (shortcutReceiver != null) {
            unregisterReceiver(shortcutReceiver);
        }
        unregisterEventReceiver();
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
            subscription = null;
        }
        // 做一些释放操作
        releaseResources();
    }

    /**
     * 更新底部提醒条数
     */
    public void updateBottomBarCount(int count) {
        bottomBar.setBadgeCount(count);
    }

    /**
     * Every drawer entry uses this activity as its click listener. The version label is a fixed
     * prefix plus versionName and is left unset if the package lookup fails.
     */
    public void initDrawerViews() {
        drawerLayout = findViewById(R.id.drawer_layout);
        appNameText = findViewById(R.id.menu_app_name);
        versionText = findViewById(R.id.tv_version_name);
        cleanedSizeText = findViewById(R.id.tv_cleaned_size);


        phoneInfoLayout = findViewById(R.id.ll_drawer_phone_info);
        settingLayout = findViewById(R.id.ll_drawer_setting);
        feedbackLayout = findViewById(R.id.ll_drawer_feed_back);
        aboutLayout = findViewById(R.id.ll_drawer_about);

        phoneInfoLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);

        appNameText.setText(R.string.app_name);
        PackageManager manager = getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            String versionName = info.versionName;
            versionText.setText(StringDecoder.decode("") + versionName);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        drawerLayout.addDrawerListener(this);
        updateCleanedSizeText();
    }

    /**
     * Shows the formatted total cleaned size. It is called again in onResume so the value reflects
     * cleanups made on other screens.
     */
    private void updateCleanedSizeText() {
        String sizeVs = SizeFormatter.format(AppPrefs.getInstance().getCleanedSize());
        cleanedSizeText.setText(getString(R.string.main_drawer_title_cleaned_size, sizeVs));
    }

    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

    }

    /**
     * The status bar turns solid blue while the drawer is open and back to transparent when it
     * closes.
     */
    @Override
    public void onDrawerOpened(@NonNull View drawerView) {
        setStatusBarColor(ContextCompat.getColor(this, R.color.color_FF4278F8));
    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {
        setStatusBarColor(Color.TRANSPARENT);
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    public void setStatusBarColor(@ColorInt int colorId) {
        getWindow().setStatusBarColor(colorId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // "Recently active" means the stored last-active time is at most 300000 ms old.
        recentlyActive = (System.currentTimeMillis() - AppPrefs.getInstance().getLastActiveTime()) <= 300000;
        updateCleanedSizeText();
        UsageReporter.get(getApplicationContext()).reportActive();
        UsageReporter.get(getApplicationContext()).reportRetention();
        AppPrefs.getInstance().setMainStarted(true);

        if (AppPrefs.getInstance().isNewUser()) {
            if (AppPrefs.getInstance().isGuideFinished()) {
                if (!AppPrefs.getInstance().isQuickLaunchMarked()) {
                    AppPrefs.getInstance().setQuickLaunchMarked(true);
                }
            }
        }


        // Each resume clears userTouched and starts a fresh countdown unless interstitials are
        // paused. onPause cancels it, so it never runs while the activity is in the background.
        if (interstitialEnabled && !AppPrefs.getInstance().isInterstitialPaused()) {
            userTouched = false;
            cancelInterstitialTimer();
            scheduleInterstitialTimer();
        }
        AppPrefs.getInstance().setPendingResume(false);
    }

    @Override
    public void onPause() {
        if (interstitialEnabled) {
            cancelInterstitialTimer();
        }
        super.onPause();
    }

    /**
     * Completes the startup that handleLaunchIntent put off. It notifies SystemRepairManager if
     * one specific permission was granted, clears the pending state once nothing is denied,
     * handles the launch intent or startup prompt, and starts the startup-file chain and startup
     * tasks when the required permissions are held.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_CODE) {
            // Stops at the first match, so the granted notification fires at most once per result.
            for (int i = 0, len = permissions.length; i < len; i++) {
                String permission = permissions[i];
                if (StringDecoder.decode("").equals(permission) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    SystemRepairManager.getInstance().onPermissionGranted();
                    break;
                }
            }
            if (PrefsStore.isPermissionPending()) {
                String permissionRequested = PermissionChecker.findDeniedPermission(this, permissions);
                if (permissionRequested == null) {
                    // 用户完成了全部授权
                    PrefsStore.clearPermissionPending();
                }
            }
            if (!handleActionIntent(getIntent())) {
                showStartupPrompt();
            }
            if (PermissionChecker.hasPermissions(this, PermissionChecker.REQUIRED_PERMISSIONS)) {
                EventBus.getDefault().post(new ExpiringFlag(true));
                // loadStartupFile is subscribed on MainScheduler.get() and its Pair is delivered
                // on IoScheduler.get(). Errors go to the shared handler. The Disposable is kept
                // for onDestroy.
                subscription = ObservableFactory.fromCallable(() -> loadStartupFile()).subscribeOn(MainScheduler.get()).observeOn(IoScheduler.get()).subscribe(pair -> onStartupFileLoaded(pair), RxErrorHandlers.get());
                StartupTaskRunner.with(this).run();
            }
        }
    }

    /**
     * Fixed-page adapter. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen
     * reaches the resumed state.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments = new ArrayList<>();

        public TabPagerAdapter(FragmentManager manager, int behavior, List<Fragment> list) {
            super(manager, behavior);
            // Copies the given list, so the page count is fixed at construction and positions map
            // directly to the copy.
            fragments.clear();
            fragments.addAll(list);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
