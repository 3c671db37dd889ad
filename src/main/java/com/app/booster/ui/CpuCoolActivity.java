/*
 * Runs the CPU-cooling screen. If the last cool was under five minutes ago, it shows a result at
 * once; otherwise it plays a scan animation while the installed non-system apps are loaded. The
 * scan ends when the scan animation repeats with data ready, or when the delayed CoolHandler check
 * finds the animation not running. It then shows either an already-optimized result or the icons
 * of up to ten non-whitelisted apps, while the background is animated between two colours. The end
 * of that icon animator records the cool in AppPrefs and BoostScore, slides the ad container away
 * and adds a HotNewsFragment result; until then resultShown makes back open an exit dialog.
 */
package com.app.booster.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;

import com.app.booster.R;
import com.app.booster.base.BaseScanActivity;
import com.app.booster.databinding.ActivityCpuCoolBinding;
import com.app.booster.ui.hot.HotNewsFragment;
import com.app.booster.utils.AppTaskUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import app.support.AdManager;
import app.support.AnalyticsTracker;
import app.support.AppEntry;
import app.support.AppPrefs;
import app.support.BoostScore;
import app.support.TemperatureManager;
import app.support.DialogBuilder;
import app.support.DialogUtil;
import app.support.DisplayUtils;
import app.support.MainThreadHelper;
import app.support.StringDecoder;
import app.support.TemperatureUtils;
import app.support.UsageReporter;

/**
 * @desc 系统降温页面
 */
public class CpuCoolActivity extends BaseScanActivity {

    /**
     * Simple class name, passed as the last parameter of the analytics event logged when leaving
     * after the result.
     */
    private final String tag = CpuCoolActivity.class.getSimpleName();

    /**
     * Every non-system app found by loadProcesses; only whether it is empty decides between the
     * direct result and the cooling animation.
     */
    private final List<AppEntry> allApps = new ArrayList<>();
    /**
     * The subset of allApps whose package is not in the white list; its first ten entries supply
     * the icons shown while cooling.
     */
    private final List<AppEntry> targetApps = new ArrayList<>();
    private ActivityCpuCoolBinding binding;

    /**
     * Temperature read when a fresh scan starts; startIconAnimation derives the stored cooled
     * temperature from it.
     */
    private double cpuTemperature;
    /**
     * Set by showResult; until then back opens the exit dialog, and CoolHandler checks it so it
     * does not add a second result fragment.
     */
    private boolean resultShown = false;
    /**
     * Becomes true once loadProcesses has filled both lists; the scan listener and CoolHandler
     * only leave the scan phase after seeing it.
     */
    private final AtomicBoolean dataReady = new AtomicBoolean(false);

    // Message that checks the scan state after a delay
    private static final int MSG_COOL_CHECK = 30002;

    /**
     * Holds the activity weakly, so a pending MSG_COOL_CHECK does not keep a destroyed activity
     * alive.
     */
    private CoolHandler handler = new CoolHandler(this);

    /**
     * Kept so showResult can dismiss it if the result arrives while the dialog is open.
     */
    private AlertDialog exitDialog;

    /**
     * Position in the icon list of the next icon to show; advanced once per icon animator cycle.
     */
    private int index = 0;
    /**
     * Launch source read from the intent and reported together with the result.
     */
    private String source;
    private ValueAnimator iconAnimator;
    private ValueAnimator colorAnimator;
    private HotNewsFragment resultFragment;

    /**
     * Removes the posted notification with id 10086; init calls this only when the intent's action
     * extra matches the expected value.
     */
    private void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(StringDecoder.decode(""));
        notificationManager.cancel(10086);
    }

    //设置状态栏颜色
    private void applyStatusBarColor(int code) {
        // Code 0 sets the starting status bar colour; 1 animates the status bar and root
        // background between two colours; 2 fixes the result colour on the status bar and title
        // bar. Other codes do nothing.
        switch (code) {
            case 0:
                getWindow().setStatusBarColor(getResources().getColor(R.color.color_FF6542));
                break;
            case 1:
                startColorAnimation(getResources().getColor(R.color.color_DD5555), getResources().getColor(R.color.color_08CD55));
                break;
            case 2:
                getWindow().setStatusBarColor(getResources().getColor(R.color.color_08CD55));
                binding.titleBar.getRoot().setBackgroundColor(getResources().getColor(R.color.color_08CD55));
                break;
        }
    }

    private void startCoolProcess() {
        AdManager.getInstance().requestAdNoCallback(this, StringDecoder.decode(""), null, StringDecoder.decode(""), true);
        // 5 * 60 * 1000 is 300000 ms. A repeat visit inside that window skips scanning, and the
        // empty data string selects the already-cooled result texts.
        if (System.currentTimeMillis() - AppPrefs.getInstance().getLastCoolTime() < 5 * 60 * 1000L) {//5分钟内再次检测了温度
            showResult("");
            AdManager.getInstance().requestAdKeepState(this, StringDecoder.decode(""), null, false, StringDecoder.decode(""), null);
        } else {
            cpuTemperature = TemperatureManager.getInstance().getTemperature();
            binding.scanAnimView.playAnimation();
            // After 500 ms CoolHandler checks whether the scan animation is running; if it never
            // started, the handler loads the data and moves on to the result itself.
            handler.sendEmptyMessageDelayed(MSG_COOL_CHECK, 500);
            // Loading starts when the animation starts, and each loop ends the scan only once
            // dataReady is set, so the scan plays whole loops until loading is done.
            binding.scanAnimView.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationRepeat(Animator animation) {
                    super.onAnimationRepeat(animation);
                    // isFinishing checks keep callbacks that arrive during teardown from touching
                    // views or opening a result.
                    if (isFinishing())
                        return;
                    if (dataReady.get()) {
                        binding.scanAnimView.cancelAnimation();
                        if (isFinishing())
                            return;
                        // An empty app list means nothing to close, so the result is shown
                        // directly; otherwise the scan time is stored and the cooling animation
                        // replaces the scan view.
                        if (allApps == null || allApps.size() == 0) {
                            showResult(getResources().getString(R.string.optimized));
                        } else {
                            AppPrefs.getInstance().setCpuScanTime(System.currentTimeMillis());
                            AnalyticsTracker.getInstance().logEvent(StringDecoder.decode(""));
                            binding.coolAnimView.setVisibility(View.VISIBLE);
                            binding.scanAnimView.setVisibility(View.INVISIBLE);
                            startCooling();
                        }
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (isFinishing())
                        return;
                    initData();
                }
            });
        }
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * Clears both lists first, so a second call replaces the entries instead of appending to them.
     * The flag is set only after both lists are filled.
     */
    private void loadProcesses() {
        allApps.clear();
        targetApps.clear();
        allApps.addAll(AppTaskUtils.getInstance(getApplicationContext()).getNonSystemApps(getApplicationContext(), false));
        Set<String> whiteList = AppPrefs.getInstance().getWhiteList();
        for (AppEntry data : allApps) {
            if (!whiteList.contains(data.packageName)) {
                targetApps.add(data);
            }
        }
        dataReady.set(true);
    }

    /**
     * Runs on each frame of the icon animator. The 0..2 value is folded to 0..1..0, so scale goes
     * 0.4 to 1.0 and back: 1.5 folds to 0.5, giving scale 0.7. The shift uses the unfolded value:
     * with a 1000 px root and a 100 px icon, transX runs from -20 to 380, so the icon moves from
     * 20 px right of startX to 380 px left of it.
     */
    private void updateIconAnimation(float startX, ValueAnimator animation) {
        if (isFinishing())
            return;
        float animatedValue = (float) animation.getAnimatedValue();
        // the animated value runs from 0 to 2; mirror it so the icon grows and then shrinks
        float value = animatedValue;
        if (value > 1.0f) {
            value = 2 - value;
        }
        binding.ivAppIcon.setScaleX(0.4f + value * 0.6f);
        binding.ivAppIcon.setScaleY(0.4f + value * 0.6f);
        binding.ivAppIcon.setAlpha(0.2f + value);
        float transX = (animatedValue
                * binding.getRoot().getMeasuredWidth() - binding.ivAppIcon.getWidth()) * 0.2f;
        binding.ivAppIcon.setX(startX - transX);
    }

    /**
     * Applies each interpolated ARGB value to both the status bar and the root background so they
     * change together.
     */
    private void updateStatusColor(ValueAnimator animation) {
        int color = (int) animation.getAnimatedValue();
        getWindow().setStatusBarColor(color);
        binding.getRoot().setBackgroundColor(color);
    }

    /**
     * Negative action of the exit dialog: it reports the exit, loads an ad, marks the cool as
     * interrupted in AppPrefs and closes the screen.
     */
    private void exitApp() throws Exception {
        UsageReporter.getInstance(this).putString(StringDecoder.decode(""), StringDecoder.decode(""));
        AdManager.getInstance().loadAdNoCallback(this, null, StringDecoder.decode(""), StringDecoder.decode(""));
        AppPrefs.getInstance().setCpuCoolInterrupted(true);
        finish();
    }

    /**
     * Speed is 2000 / (450 × count) capped at 1: 3 icons give 1.48, so 1; 10 icons give about
     * 0.44. Each icon cycle lasts 2000 / count ms for 1 to 3 icons, since round(2000 / 450) is 4,
     * so 3 icons give 666 ms; otherwise a cycle lasts 450 ms. With no icons, float division by
     * zero gives infinity, so the speed is 1 and a cycle lasts 450 ms.
     */
    private void startIconAnimation() {
        final List<AppEntry> iconList = new ArrayList<>();
        for (int i = 0; i < Math.min(targetApps.size(), 10); i++) {
            iconList.add(targetApps.get(i));
        }
        long duration = 2000;
        float startValue = Math.min((float) duration / (450L * iconList.size()), 1f);
        final long itemCool = iconList.size() > 0 && iconList.size() < Math.round(duration / 450f) ? (duration / iconList.size()) : 450;
        binding.coolAnimView.setSpeed(startValue);
        binding.coolAnimView.playAnimation();
        binding.tvTip.setText(getString(R.string.close_cpu_consumers));
        // Set to repeat without limit; the repeat handler below swaps icons and then caps or
        // cancels the repeats, and that is what finally reaches onAnimationEnd.
        iconAnimator = ValueAnimator.ofFloat(0f, 2f);
        // Captured once before the animator starts, so every frame offsets from the same origin
        // instead of adding up.
        float startX = binding.ivAppIcon.getX();
        iconAnimator.addUpdateListener(animation -> updateIconAnimation(startX, animation));
        iconAnimator.setDuration(itemCool);
        iconAnimator.setRepeatMode(ValueAnimator.RESTART);
        iconAnimator.setRepeatCount(ValueAnimator.INFINITE);
        if (iconList.size() > 0) {
            binding.ivAppIcon.setImageDrawable(iconList.get(index++).icon);
        }
        iconAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (isFinishing())
                    return;
                FrameLayout ad_container = findViewById(R.id.ad_container);
                // Records the finished cool (timestamps, 10 boost points and the incremented
                // count) before the ad container slides up 200 dp and fades out over 500 ms.
                AppPrefs.getInstance().setCpuCoolTime(System.currentTimeMillis());
                AppPrefs.getInstance().setLastOptimizeTime(System.currentTimeMillis());
                BoostScore.getInstance().add(10);
                int cpuCoolCount = AppPrefs.getInstance().getCpuCoolCount() + 1;
                AppPrefs.getInstance().setCpuCoolCount(cpuCoolCount);
                ObjectAnimator animatorTranslationY = ObjectAnimator.ofFloat(ad_container, StringDecoder.decode(""),
                        -DisplayUtils.dp2px(CpuCoolActivity.this, 200));
                ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(ad_container, StringDecoder.decode(""), 1f, 0f);
                animatorTranslationY.setDuration(500);
                animatorAlpha.setDuration(500);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(animatorTranslationY).with(animatorAlpha);
                animatorSet.start();
                showResult(getResources().getString(R.string.optimized));
                AdManager.getInstance().loadAdNoCallback(CpuCoolActivity.this, null, StringDecoder.decode(""), StringDecoder.decode(""));
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                // Shows the next icon each cycle. Once the index reaches the next-to-last icon,
                // the repeat count is capped at 1; when the icons run out, the animator is
                // cancelled. With one icon, the first repeat cancels at once.
                if (index < iconList.size()) {
                    binding.ivAppIcon.setImageDrawable(iconList.get(index++).icon);
                    if (index >= iconList.size() - 1) {
                        iconAnimator.setRepeatCount(1);
                    }
                } else {
                    iconAnimator.cancel();
                }
            }
        });
        iconAnimator.start();
        // The stored value is half the formatted temperature plus a random extra of up to a
        // quarter: 60 gives 30 plus 0 to 15, so 30 to 45. The formatted string must parse as a
        // float, or parseFloat throws NumberFormatException.
        float rangeValue = Float.parseFloat(TemperatureUtils.format(this, cpuTemperature)) / 2f;
        double randTemp = Math.random() * rangeValue / 2;
        AppPrefs.getInstance().setCooledTemperature((float) (rangeValue + randTemp));
    }

    //开始颜色渐变动画
    private void startColorAnimation(int... color) {
        // Duration is one second per colour, so the two colours from applyStatusBarColor(1) blend
        // over 2000 ms at a constant rate.
        colorAnimator = ValueAnimator.ofArgb(color);
        colorAnimator.addUpdateListener(animation -> updateStatusColor(animation));
        colorAnimator.setDuration(color.length * 1000);
        colorAnimator.setInterpolator(new LinearInterpolator());
        colorAnimator.start();
    }

    //展示结果页
    private void showResult(String data) {
        // Reached from the five-minute shortcut, the empty-app scan, the icon animator's end and
        // CoolHandler; the flag set here changes onBackPressed and stops CoolHandler from adding
        // another result.
        resultShown = true;
        onScanFinished();
        UsageReporter.reportPair(StringDecoder.decode(""), source);
        // Closes an open exit dialog so it does not stay over the result.
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        String finalTempString;
        // Uses the cooled temperature stored by startIconAnimation; on the five-minute shortcut
        // this is the value kept from the earlier cool.
        String beforeTempString = TemperatureUtils.format(this, AppPrefs.getInstance().getCooledTemperature());
        String language = Locale.getDefault().getLanguage().toLowerCase();
        String unit = TemperatureUtils.getUnit(this);
        finalTempString = beforeTempString + unit;
        // For two specific languages the unit goes before the number instead of after it.
        if (language.equals(StringDecoder.decode("")) || language.equals(StringDecoder.decode(""))) {
            finalTempString = unit + beforeTempString;
        }
        applyStatusBarColor(2);
        binding.resultLayout.setVisibility(View.VISIBLE);
        String cooledTemp = getString(R.string.cooled_str, finalTempString);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Empty data selects the already-cooled texts without a temperature; any other value, such
        // as the optimized string, shows the cooled temperature.
        if (data.isEmpty()) {
            resultFragment = HotNewsFragment.newInstance(
                    false,
                    false,
                    true,
                    true,
                    getResources().getString(R.string.cpu_cool_already),
                    "",
                    getResources().getString(R.string.try_other_special_function),
                    StringDecoder.decode(""),
                    R.drawable.ic_cpu_cool_result,
                    getResources().getString(R.string.cpu_cooler),
                    getResources().getColor(R.color.color_08CD55));
        } else {
            resultFragment = HotNewsFragment.newInstance(
                    false,
                    false,
                    true,
                    true,
                    cooledTemp,
                    finalTempString,
                    getResources().getString(R.string.cpu_cool_result_tip),
                    StringDecoder.decode(""),
                    R.drawable.ic_cpu_cool_result,
                    getResources().getString(R.string.cpu_cooler),
                    getResources().getColor(R.color.color_08CD55));
        }
        ft.add(R.id.result_container, resultFragment);
        // Allows the commit after state is saved, since this can run from animation and handler
        // callbacks that may fire after onSaveInstanceState.
        ft.commitAllowingStateLoss();
    }

    private void startCooling() {
        // Saves the current temperature before the icon and colour animations start.
        AppPrefs.getInstance().setCpuTemperature(TemperatureManager.getInstance().getCurrentTemperature());
        startIconAnimation();
        applyStatusBarColor(1);
    }

    /**
     * source is read before startCoolProcess because the five-minute shortcut calls showResult,
     * which reports source, straight away.
     */
    private void init() {
        binding.titleBar.tvTitle.setText(getResources().getString(R.string.cpu_cooler));
        binding.titleBar.ivBack.setOnClickListener(this::onBackClick);
        Intent intent = getIntent();
        source = intent.getStringExtra(StringDecoder.decode(""));
        startCoolProcess();
        String action = intent.getStringExtra(StringDecoder.decode(""));
        if (action != null && action.equals(StringDecoder.decode(""))) {
            cancelNotification();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppTaskUtils.applyTaskDescription(this);
        binding = ActivityCpuCoolBinding.inflate(getLayoutInflater());
        applyStatusBarColor(0);
        setContentView(binding.getRoot());
        init();
    }

    @Override
    public void startActivity(Intent itt) {
        super.startActivity(itt);
        overridePendingTransition(R.anim.activity_right_enter, R.anim.activity_left_exit);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_left_enter, R.anim.activity_right_exit);
    }

    /**
     * Hands loadProcesses to MainThreadHelper; both the scan listener and CoolHandler can call
     * this.
     */
    private void initData() {
        MainThreadHelper.execute(this::loadProcesses);
    }

    /**
     * The positive button has no action; the negative button calls exitApp.
     */
    public void showExitDialog() {
        DialogBuilder b = new DialogBuilder();
        b.setContext(this);
        b.setTitle(getResources().getString(R.string.cpu_exit_hint_title));
        b.setMessage(getResources().getString(R.string.cpu_exit_hint_desc));
        b.setPositiveText(getResources().getString(R.string.cpu_exit_hint_goon));
        b.setNegativeText(getResources().getString(R.string.cpu_exit_hint_stop));
        b.setPositiveAction(null);
        b.setNegativeAction(this::exitApp);
        exitDialog = DialogUtil.create(b);
        exitDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Until a result is shown, back only asks whether to stop cooling.
        if (!resultShown) {
            showExitDialog();
            return;
        }
        // After the result, the result fragment gets the first chance to consume back.
        if (resultFragment != null && resultFragment.handleBack()) {
            return;
        }
        if (binding.coolAnimView.isAnimating()) {
            binding.coolAnimView.pauseAnimation();
            binding.coolAnimView.cancelAnimation();
        }
        super.onBackPressed();
        if (resultShown) {
            AnalyticsTracker.getInstance().logEventParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), tag);
        }
        // Broadcasts an action built from the package name plus a decoded suffix each time the
        // screen is left after the result.
        Intent intent = new Intent();
        intent.setAction(getPackageName() + StringDecoder.decode(""));
        sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        // Animations are cancelled before super, and their listeners' isFinishing checks keep the
        // cancel from recording a cool or adding a result while the screen closes.
        binding.scanAnimView.cancelAnimation();
        binding.coolAnimView.cancelAnimation();
        binding.ivAppIcon.clearAnimation();
        if (iconAnimator != null) {
            iconAnimator.cancel();
            iconAnimator = null;
        }
        if (colorAnimator != null) {
            colorAnimator.cancel();
            colorAnimator = null;
        }
        super.onDestroy();
    }

    /**
     * Handles the single MSG_COOL_CHECK posted 500 ms into a fresh scan and acts only when the
     * scan animation is not running, covering the case where the listener path never fires.
     */
    public static class CoolHandler extends Handler {
        private final WeakReference<CpuCoolActivity> activityRef;

        public CoolHandler(CpuCoolActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CpuCoolActivity activity = activityRef.get();
            if (activity == null) return;

            if (msg.what == MSG_COOL_CHECK) {
                if (!activity.binding.scanAnimView.isAnimating()) {
                    if (activity.isFinishing()) return;
                    // 数据加载
                    activity.initData();
                    if (activity.dataReady.get()) {
                        activity.binding.scanAnimView.cancelAnimation();
                        if (activity.isFinishing()) return;
                        if (activity.allApps == null || activity.allApps.size() == 0) {
                            activity.showResult(activity.getResources().getString(R.string.optimized));
                        } else {
                            AppPrefs.getInstance().setCpuScanTime(System.currentTimeMillis());
                            AnalyticsTracker.getInstance().logEvent(StringDecoder.decode(""));
                            activity.binding.coolAnimView.setVisibility(View.VISIBLE);
                            activity.binding.scanAnimView.setVisibility(View.INVISIBLE);
                            activity.startCooling();
                            return; // the cooling's end counts it and shows the result
                        }
                    }
                    // Reached when the app list was empty or the data was not ready yet: the cool
                    // is recorded and the ad container animated here, and the resultShown check
                    // prevents a second result fragment after the empty-list branch above.
                    FrameLayout ad_container = activity.findViewById(R.id.ad_container);
                    AppPrefs.getInstance().setCpuCoolTime(System.currentTimeMillis());
                    AppPrefs.getInstance().setLastOptimizeTime(System.currentTimeMillis());
                    BoostScore.getInstance().add(10);
                    int cpuCoolCount = AppPrefs.getInstance().getCpuCoolCount() + 1;
                    AppPrefs.getInstance().setCpuCoolCount(cpuCoolCount);
                    ObjectAnimator animatorTranslationY = ObjectAnimator.ofFloat(ad_container, StringDecoder.decode(""),
                            -DisplayUtils.dp2px(activity, 200));
                    ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(ad_container, StringDecoder.decode(""), 1f, 0f);
                    animatorTranslationY.setDuration(500);
                    animatorAlpha.setDuration(500);
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.play(animatorTranslationY).with(animatorAlpha);
                    animatorSet.start();
                    if (!activity.resultShown) {
                        activity.showResult(activity.getResources().getString(R.string.optimized));
                    }
                    AdManager.getInstance().loadAdNoCallback(activity, null, StringDecoder.decode(""), StringDecoder.decode(""));
                }
            }
        }
    }

}
