/*
 * Shows the exit screen that either plays a looping farewell animation or shows an ad, and then
 * closes itself. onCreate picks the path: with no source tag, no ready ad or no network,
 * startCountdown plays the animation and starts ExitHandler polling every 200 ms; otherwise loadAd
 * runs once the ad view is laid out. Polling ends in one of two ways: onCountdownFinished switches
 * to the exit background and finishes a second later, or loadAd runs once the ad becomes ready.
 * ExitAdCallback reacts to the ad's shown, closed and failed events, reaching the private views
 * through the static getters.
 */
package com.app.booster.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.app.booster.R;
import com.app.booster.ad.AutoRefreshAdView;
import com.app.booster.base.BaseActivity;

import java.lang.ref.WeakReference;

import app.support.AdCallback;
import app.support.AdConfig;
import app.support.AdManager;
import app.support.AppPrefs;
import app.support.NetworkUtils;
import app.support.RiskConfig;
import app.support.StringDecoder;
import app.support.ViewHelper;

/**
 * 退出页Activity
 * 播放退出动画，广告可用且有网络时展示广告
 */
public class ExitActivity extends BaseActivity {

    /**
     * 倒计时结束后关闭页面前的延迟，单位毫秒
     */
    public static final int DEFAULT_DELAY_MS = 1000;
    /**
     * Ad placement id passed to AdManager with every load request made by loadAd.
     */
    private static final String adPlacementId = StringDecoder.decode("");

    private LottieAnimationView animationView;
    private TextView exitingText;
    private ConstraintLayout contentLayout;
    private TextView bottomExitText;
    private TextView thanksText;
    private ImageView smallIcon;
    private AutoRefreshAdView adView;
    private FrameLayout exitBackground;

    /**
     * Created in onCreate before either startCountdown or loadAd can run, since both post messages
     * to it.
     */
    private ExitHandler exitHandler;
    /**
     * Wall-clock milliseconds recorded by startCountdown; ExitHandler compares elapsed time from
     * here against the risk rule's delay.
     */
    private long startTime;
    /**
     * Intent extra read in onCreate; it is used both to ask whether an ad is ready and as the tag
     * for the ad load.
     */
    private String sourceTag;
    /**
     * Stays false until onCountdownFinished; until then onBackPressed swallows the back key, so on
     * the ad path back never works and the page leaves only through a callback or the 5 s finish.
     */
    private boolean backAllowed = false;

    /**
     * Holds the activity only weakly, so queued messages do not keep a destroyed activity
     * reachable; a message that arrives after collection is dropped.
     */
    public static class ExitHandler extends Handler {

        private static final int STATE_IDLE = 0;
        private static final int STATE_HIDDEN = 1;
        private static final int STATE_AD_SHOWN = 2;
        private final WeakReference<ExitActivity> activityRef;

        public ExitHandler(ExitActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ExitActivity activity = activityRef.get();
            if (activity == null)
                return;

            // STATE_IDLE is a poll: it either ends the countdown, starts the ad, or re-posts
            // itself 200 ms later.
            switch (msg.what) {
                case STATE_IDLE:
                    final int delayTime = RiskConfig.getRule(AdConfig.RiskLevel.EXIT_APP_DIALOG).
                            delaySeconds;
                    long currentTime = System.currentTimeMillis();
                    // The rule's delay is in seconds. For example, with a delay of 3, polls keep
                    // re-posting until 3000 ms have passed since startCountdown, which is about 15
                    // polls.
                    if (currentTime - activity.startTime >= delayTime * 1000) {
                        activity.onCountdownFinished();
                    } else {
                        boolean isAdReady = AdManager.isAdReady(activity.sourceTag);
                        if (isAdReady && NetworkUtils.
                                isNetworkAvailable(activity.getApplication())) {
                            // Pending messages are cleared so polling stops and an earlier finish
                            // cannot close the page mid-load; loadAd then posts its own 5 s
                            // finish.
                            removeMessages(STATE_HIDDEN);
                            removeMessages(STATE_IDLE);

                            activity.loadAd();
                        } else {
                            sendEmptyMessageDelayed(STATE_IDLE, 200);
                        }
                    }
                    break;

                // Finish message posted by onCountdownFinished after 1 s and by loadAd after 5 s.
                case STATE_HIDDEN:
                    activity.finish();
                    break;
            }

        }
    }

    /**
     * Ends the animation path: it stops polling, hides the animation and the ad, shows the exit
     * background, schedules the finish and only then allows back.
     */
    public void onCountdownFinished() {
        animationView.pauseAnimation();
        animationView.setVisibility(View.GONE);
        exitingText.setVisibility(View.GONE);
        exitHandler.removeMessages(ExitHandler.STATE_IDLE);
        adView.setVisibility(View.GONE);
        exitBackground.setVisibility(View.VISIBLE);
        contentLayout.setBackgroundColor(getResources().getColor(R.color.color_112682));
        exitHandler.sendEmptyMessageDelayed(ExitHandler.STATE_HIDDEN, DEFAULT_DELAY_MS);
        backAllowed = true;
    }

    /**
     * Ad events arrive with the activity as a parameter (null once it is gone), so each handler
     * checks for null before touching views.
     */
    public static class ExitAdCallback extends AdCallback<ExitActivity> {

        public ExitAdCallback(ExitActivity activity) {
            super(activity);
        }

        @Override
        public void onAdShown(ExitActivity activity) {
            if (activity != null) {
                getBottomExitText(activity).setVisibility(View.VISIBLE);
                getThanksText(activity).setVisibility(View.VISIBLE);
                getSmallIcon(activity).setVisibility(View.VISIBLE);
                getAdView(activity).setVisibility(View.VISIBLE);
                getExitBackground(activity).setVisibility(View.GONE);

                // Switches from the exit layout to the ad layout: the thanks text, icon and ad
                // become visible, the exit background is hidden and the page turns white.
                getContentLayout(activity).setBackgroundColor(activity.getResources().
                        getColor(R.color.common_white));
                // Records one more exit-ad impression and the time it was shown in AppPrefs.
                final int dailyImprCount = AppPrefs.getInstance().getExitAdShowCount();
                AppPrefs.getInstance().setExitAdShowCount(dailyImprCount + 1);
                AppPrefs.getInstance().setLastShowTime(System.currentTimeMillis());
            }
        }

        @Override
        public void onAdClosed(ExitActivity activity) {
            // Closing the ad ends the exit page at once instead of waiting for the 5 s finish.
            if (activity != null)
                activity.finish();
        }

        @Override
        public void onAdFailed(ExitActivity activity, String reason) {
            // A failed ad also ends the page; the animation is not started as a fallback.
            if (activity != null)
                activity.finish();
        }
    }

    /**
     * Starts the animation path; setting startTime before posting the first poll makes the first
     * elapsed check start from now.
     */
    private void startCountdown() {
        contentLayout.setBackgroundColor(getResources().getColor(R.color.color_7AC3FF));
        animationView.setVisibility(View.VISIBLE);
        exitingText.setVisibility(View.VISIBLE);
        animationView.playAnimation();
        startTime = System.currentTimeMillis();
        exitHandler.sendEmptyMessageDelayed(ExitHandler.STATE_IDLE, 200);
    }

    /**
     * Callbacks do not cancel the 5000 ms finish posted here, so the page closes at most 5 s after
     * loading starts, even while an ad is shown, unless the ad closes or fails first.
     */
    public void loadAd() {
        AutoRefreshAdView adViewT = adView;
        AdCallback callback = new ExitAdCallback(this);
        AdManager.getInstance().loadAdForActivity(this, adViewT, sourceTag,
                adPlacementId, callback);
        exitHandler.sendEmptyMessageDelayed(ExitHandler.STATE_HIDDEN, 5000);
    }

    @Override
    public void onBackPressed() {
        if (backAllowed)
            super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);

        // Immersive full-screen layout with the navigation bar hidden for the exit screen.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_IMMERSIVE |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        animationView = findViewById(R.id.lottieAnimationView);
        contentLayout = findViewById(R.id.cl_content);
        exitingText = findViewById(R.id.tv_exitding);
        bottomExitText = findViewById(R.id.tv_bottom_exit);
        thanksText = findViewById(R.id.tv_thanks);
        smallIcon = findViewById(R.id.iv_small);
        adView = findViewById(R.id.ad_view);
        exitBackground = findViewById(R.id.fl_exit_bg);
        // Animation repeats without end until onCountdownFinished pauses it or onDestroy cancels
        // it.
        animationView.setRepeatMode(LottieDrawable.RESTART);
        animationView.setRepeatCount(LottieDrawable.INFINITE);
        animationView.setSpeed(1f);

        exitHandler = new ExitHandler(this);
        sourceTag = getIntent().getStringExtra(StringDecoder.decode(""));

        // Any one of these three checks failing sends the page down the animation path; only when
        // all three pass is the ad loaded directly.
        if (TextUtils.isEmpty(sourceTag) || !AdManager.isAdReady(sourceTag) ||
                !NetworkUtils.isNetworkAvailable(this)) {
            startCountdown();
        } else {
            // 等广告容器就绪后加载广告
            ViewHelper.runWhenLaidOut(adView, this::loadAd);
        }
    }

    /**
     * These static accessors let the nested ExitAdCallback, which gets the activity as a
     * parameter, reach the private views and fields.
     */
    public static TextView getBottomExitText(ExitActivity activity) {
        return activity.bottomExitText;
    }

    public static TextView getThanksText(ExitActivity activity) {
        return activity.thanksText;
    }

    public static ImageView getSmallIcon(ExitActivity activity) {
        return activity.smallIcon;
    }

    public static AutoRefreshAdView getAdView(ExitActivity activity) {
        return activity.adView;
    }

    public static FrameLayout getExitBackground(ExitActivity activity) {
        return activity.exitBackground;
    }

    public static ConstraintLayout getContentLayout(ExitActivity activity) {
        return activity.contentLayout;
    }

    public static long getStartTime(ExitActivity activity) {
        return activity.startTime;
    }

    public static String getSourceTag(ExitActivity activity) {
        return activity.sourceTag;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the infinitely repeating animation.
        animationView.cancelAnimation();
    }
}
