/*
 * Shows a lock screen over a protected app and settles whether the user may pass. onCreate needs a
 * running LockerService, registers the broadcast receiver, hosts a PIN or pattern fragment chosen
 * by the view model's lock type, reads the target package from the intent, and loads a background
 * bitmap off the main thread. It then shows either an ad or the target app's icon and label. The
 * view model's pin result drives handleLockResult: a match goes to unlockApp, which records the
 * unlock, resets the service counter and finishes with a slide-up. A mismatch bumps the counter
 * and may start vibration through the weakly held handler. finish releases the subscription,
 * vibrator, player, receiver and tracker registration.
 */
package com.app.booster.module.locker.assist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.module.locker.LockAppAdView;
import com.app.booster.module.locker.LockerService;
import com.app.booster.module.locker.lockset.LockSetActivity;
import com.app.booster.ui.activity.TTCLockVerifyActivity;
import com.app.booster.ui.activity.TTCLockerAnswerSetActivity;
import com.fl.ad.FLAdLoader;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import app.support.ActivityTracker;
import app.support.AdError;
import app.support.AdConfig;
import app.support.FLAdListener;
import app.support.AdViewHolder;
import app.support.AppLockSettings;
import app.support.AppRegistry;
import app.support.BlurTransformer;
import io.reactivex.disposables.Disposable;
import app.support.DisplayUtils;
import app.support.Emitter;
import app.support.RxErrorHandlers;
import app.support.FinishEvent;
import app.support.ObservableFactory;
import app.support.IoScheduler;
import app.support.LockSession;
import app.support.LogUtils;
import app.support.MainScheduler;
import app.support.PasswordVerifiedEvent;
import app.support.RiskConfig;
import app.support.ScreenshotHelper;
import app.support.StringDecoder;
import app.support.TransitionConfig;
import app.support.UnlockEvent;
import app.support.UserPrefs;

public class AppLockPasswordActivity extends AppCompatActivity implements View.OnClickListener {

    private final String TAG = getClass().getSimpleName();
    private MediaPlayer player;
    private ImageView settingButton;
    /**
     * Package name of the app being guarded, taken from the LockerService.EXTRA_PASSWORD extra. It
     * may be null; null or this app's own package is handled as the app locking itself.
     */
    private String mTargetPackage;
    private ImageView appIcon;
    private TextView appName;
    private ImageView bigIcon;
    private ConstraintLayout rootView;

    private FrameLayout adContainer;
    /**
     * Fetched lazily by startVibration; being non-null also marks vibration as started, so it
     * begins only once. Cancelled in finish.
     */
    private Vibrator vibrator;
    /**
     * Pending background-bitmap load; disposed before each reload and in finish so a stale result
     * cannot land on bigIcon.
     */
    private Disposable mIntionSubscription;

    /**
     * Boolean extra key set on the verify intent opened from the not-lock-oneself popup entry.
     */
    public static final String EXTRA_VERIFY_FLAG = StringDecoder.decode("");

    private static final int MENU_GROUP_ID = 0;
    private static final int MENU_SETTING_ID = 1;

    /**
     * The only message ActivityHandler acts on; it starts vibration and is sent from the mismatch
     * branch of handleLockResult.
     */
    private static final int MSG_UNLOCK_SUCCESS = 0;

    /**
     * Supplies the lock type used to pick the fragment and the LiveData of match results observed
     * in onCreate.
     */
    private LockerAssistViewModel mViewModel;
    private Fragment mFragment;
    private Intent mIntent;

    private PopupWindow mPopupWindow;
    private UnlockReceiver mUnlockReceiver;
    /**
     * Holds the activity only weakly, so a queued message does not keep a finished activity
     * reachable.
     */
    private final Handler mHandler = new ActivityHandler(this);

    /**
     * Needs mViewModel set first, because a freshly added fragment depends on getLockType.
     */
    private void initViews() {
        rootView = findViewById(R.id.lock_root_view);
        initPopupWindow();
        bigIcon = findViewById(R.id.iv_big_icon);
        appIcon = findViewById(R.id.iv_app_icon);
        adContainer = findViewById(R.id.fl_ad_container);
        settingButton = findViewById(R.id.iv_setting);
        settingButton.setOnClickListener(this);
        appName = findViewById(R.id.tv_app_name);
        mFragment = getSupportFragmentManager().findFragmentById(R.id.lock_lock_view);   // restored when recreated
        if (mFragment == null) {
            // Lock type 1 selects the PIN fragment; any other value selects the pattern fragment.
            mFragment = mViewModel.getLockType() == 1 ? new PasswordAssistFragment() : new PatternAssistFragment();
            // commitAllowingStateLoss does not throw if state was already saved; a lost add is
            // redone here on the next creation, since the lookup then finds nothing.
            getSupportFragmentManager().beginTransaction().add(R.id.lock_lock_view, mFragment, StringDecoder.decode("")).commitAllowingStateLoss();
        }
    }

    /**
     * Builds the settings dropdown once; entry visibility is fixed at this point and not refreshed
     * when the popup is shown again.
     */
    private void initPopupWindow() {
        View popView = LayoutInflater.from(this).inflate(R.layout.layout_lock_app_pop_window, null, false);
        TextView findPassword = popView.findViewById(R.id.tv_forget_password);
        TextView noSee = popView.findViewById(R.id.tv_not_see);
        TextView lockSetting = popView.findViewById(R.id.tv_lock_setting);
        TextView notLockOneself = popView.findViewById(R.id.tv_not_lock_oneself_app);

        findPassword.setOnClickListener(this);
        noSee.setOnClickListener(this);
        lockSetting.setOnClickListener(this);
        notLockOneself.setOnClickListener(this);

        // The forget-password entry appears only when a stored transition config loads as
        // non-null.
        if (TransitionConfig.loadTransition() == null) {
            findPassword.setVisibility(View.GONE);
        } else {
            findPassword.setVisibility(View.VISIBLE);
        }

        // The show/hide toggle entry is offered only when the retry count is zero.
        if (AppLockSettings.getInstance().getRetryCount() == 0) {
            noSee.setVisibility(View.VISIBLE);
        } else {
            noSee.setVisibility(View.GONE);
        }
        mPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        mPopupWindow.setWidth(DisplayUtils.dpToPx(this, 120));
        // A background drawable together with outside-touchable lets a tap outside the popup
        // dismiss it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
    }

    private void dismissPopup() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * The pattern {1000, 1000} with repeat index 0 waits one second, vibrates one second, then
     * loops from the start until vibrator.cancel in finish.
     */
    public void startVibration() {
        if (vibrator == null) {
            vibrator = (Vibrator) getApplication().getSystemService(StringDecoder.decode(""));
            vibrator.vibrate(new long[]{1000, 1000}, 0);
        }
    }

    /**
     * Each gate returns false on failure; an ad is allowed only if all pass. The cooldowns are
     * minutes turned into milliseconds: openCooldownMinutes 5 gives 300000 ms, so an app last
     * opened 200000 ms ago blocks the ad.
     */
    private boolean shouldShowAd() {
        RiskConfig.RiskRule rule = RiskConfig.getRule(AdConfig.RiskLevel.LOCK_APP);
        int showCount = AppLockSettings.getInstance().getShownCount();
        // A true result from refreshAdFreeState means the user is ad-free, so no ad is shown.
        if (BoostApplication.refreshAdFreeState()) {
            return false;
        }
        if (!BoostApplication.isAdsAllowed()) {
            return false;
        }
        if (!rule.canLoad()) {
            return false;
        }
        if (System.currentTimeMillis() - UserPrefs.getInstance().getLastOpenTime() <= rule.openCooldownMinutes * 60 * 1000) {
            return false;
        }
        if (System.currentTimeMillis() - AppLockSettings.getInstance().getLastLockTime() <= rule.unlockCooldownMinutes * 60 * 1000) {
            return false;
        }
        // Shows only while the shown count is below displayCount; with displayCount 3 and 3
        // already shown, the ad is skipped.
        if (rule.displayCount <= showCount) {
            return false;
        }
        return true;
    }

    /**
     * Receives each value posted to the view model's pin result. A match unlocks; a mismatch
     * raises the LockerService counter before the checks below.
     */
    private void handleLockResult(Boolean isMatched) {
        if (!isMatched) {
            clearState();
            LockerService.incrementCounter();
            LockerService.getCounter();
            // When the app locks itself, the failure counter is zeroed at once and no vibration is
            // attempted.
            if (mTargetPackage == null || mTargetPackage.equals(getPackageName())) {
                LockerService.setCounter(0);
                return;
            }
            // The flag defaults to false; when set, a failed attempt posts the message that starts
            // vibration.
            if (AppLockSettings.getInstance().getFlag(StringDecoder.decode(""), false)) {
                mHandler.sendEmptyMessage(MSG_UNLOCK_SUCCESS);
            }
            // This flag defaults to true; when it is false the counter is reset, so failures do
            // not build up.
            if (!AppLockSettings.getInstance().getFlag(StringDecoder.decode(""), true)) {
                LockerService.setCounter(0);
            }
        } else {
            unlockApp();
        }
    }

    private void clearState() {
    }

    /**
     * If the package cannot be found, the exception is printed and the previous label stays in
     * place.
     */
    private void showAppName(String pkgName) {
        PackageManager pm = getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            String label = info.loadLabel(pm).toString();
            appName.setText(label);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Express height is 85% of screen height, so a 2000 px screen gives 1700 px. The container is
     * made visible before loading; on failure it is hidden and the app icon shown instead, the
     * same as the no-ad path in onCreate.
     */
    private void loadAd() {
        FLAdLoader loader = new FLAdLoader.Builder(this)
                .setExpressHeight((int) (DisplayUtils.getScreenHeight() * 0.85))
                .setSlotId(StringDecoder.decode(""))
                .setPlacementName(StringDecoder.decode(""))
                .build();
        adContainer.setVisibility(View.VISIBLE);
        loader.setCallback(new FLAdListener() {
            @Override
            public void onAdFailed(AdError holder) {
                super.onAdFailed(holder);
                adContainer.setVisibility(View.GONE);
                appIcon.setImageDrawable(loadAppIcon(mTargetPackage));
                appIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Closing the ad resets the lock settings state, marks the app unlocked and
                // reports the unlock event.
                AppLockSettings.getInstance().resetState();
                AppLockSettings.getInstance().markUnlocked();
                logUnlockEvent();
            }
        });
        // Gating in shouldShowAd used the LOCK_APP rule; the loader here is handed the NO_RISK
        // rule.
        loader.showInContainer(this, adContainer, this::createAdView, RiskConfig.getRule(AdConfig.RiskLevel.NO_RISK));
    }

    /**
     * Factory passed by method reference so the loader can wrap a LockAppAdView when it needs a
     * view.
     */
    private AdViewHolder createAdView() {
        return new AdViewHolder(new LockAppAdView(this));
    }

    /**
     * Records the unlock for the target, and for another app's package also stores that package
     * under a key. Either way the service counter is reset and the screen leaves with the answered
     * slide-up.
     */
    public void unlockApp() {
        AppLockSettings.recordUnlock(this, mTargetPackage);
        if (mTargetPackage != null && !mTargetPackage.equals(getPackageName())) {
            AppLockSettings.getInstance().putValue(StringDecoder.decode(""), mTargetPackage);
            LockerService.setCounter(0);
            finishWithTransition(true);
        } else {
            LockerService.setCounter(0);
            finishWithTransition(true);
        }
    }

    /**
     * Builds a one-entry JSON object, reports it through the app tracker and writes a log event; a
     * JSONException skips both.
     */
    private void logUnlockEvent() {
        JSONObject jo = new JSONObject();
        try {
            jo.put(StringDecoder.decode(""), StringDecoder.decode(""));
            AppRegistry.from(getApplication()).getTracker().report(StringDecoder.decode(""), jo);
            LogUtils.event(StringDecoder.decode(""), StringDecoder.decode(""));
        } catch (JSONException ignore) {
        }
    }

    /**
     * With no intent, mTargetPackage keeps its previous value.
     */
    private void readTargetPackage() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        mTargetPackage = intent.getStringExtra(LockerService.EXTRA_PASSWORD);
    }

    /**
     * super.finish runs first, then resources are released. finish can be reached from the
     * receiver, events and transitions, so the receiver may already be gone; unregistering it
     * again throws IllegalArgumentException, which is swallowed.
     */
    @Override
    public void finish() {
        super.finish();
        if (mIntionSubscription != null && !mIntionSubscription.isDisposed()) {
            mIntionSubscription.dispose();
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
        if (player != null) {
            player.release();
        }
        if (mUnlockReceiver != null) {
            try {
                unregisterReceiver(mUnlockReceiver);
            } catch (Exception ignoream) {

            }
        }

        ActivityTracker.unregister(this);
    }

    /**
     * Back counts as not answered: it starts the new-task intent, closes the session and slides
     * down.
     */
    @Override
    public void onBackPressed() {
        finishWithTransition(false);
    }

    /**
     * EventBus delivers on the main thread; only a verified event unlocks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPasswordVerified(PasswordVerifiedEvent event) {
        if (event.isVerified()) {
            unlockApp();
        }
    }

    /**
     * Confirms the unlock for the target, then finishes without a custom exit animation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnlockConfirmed(UnlockEvent event) {
        if (event.isUnlocked()) {
            AppLockSettings.confirmUnlock(this, mTargetPackage);
            finish();
        }
    }

    /**
     * Shared by the setting button and the four popup entries.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_setting:
                showPopup();
                break;
            case R.id.tv_forget_password:
                dismissPopup();
                // Clears the open-lock-app-list flag before leaving; onResume sets it back to true
                // on return.
                mIntent = new Intent(this, TTCLockerAnswerSetActivity.class);
                mIntent.putExtra(StringDecoder.decode(""), true);
                LockSetActivity.Companion.setOpenLockAppList(false);
                startActivity(mIntent);
                break;
            case R.id.tv_lock_setting:
                mIntent = new Intent(this, TTCLockVerifyActivity.class);
                mIntent.putExtra(StringDecoder.decode(""), true);
                startActivity(mIntent);
                dismissPopup();
                break;
            case R.id.tv_not_lock_oneself_app:
                mIntent = new Intent(this, TTCLockVerifyActivity.class);
                mIntent.putExtra(EXTRA_VERIFY_FLAG, true);
                startActivity(mIntent);
                dismissPopup();
                break;
            case R.id.tv_not_see:
                // Flips the hidden setting; only the pattern fragment is told to repaint its
                // colours here.
                AppLockSettings.getInstance().setHidden(!AppLockSettings.getInstance().isHidden());
                if (mFragment instanceof PatternAssistFragment) {
                    ((PatternAssistFragment) mFragment).updatePatternColor();
                }
                dismissPopup();
                break;
        }
    }

    /**
     * The order matters: the receiver is set before any early exit could leave it half-built, the
     * view model before initViews, and readTargetPackage before the icon and label lookups.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LockerService service = LockerService.getInstance();
        // Without the service the screen exits as not answered, leaving mUnlockReceiver null;
        // onNewIntent relies on that.
        if (service == null) {
            finishWithTransition(false);
            return;
        }
        service.getState();
        service.setShown();
        mUnlockReceiver = new UnlockReceiver();
        IntentFilter fitler = new IntentFilter(StringDecoder.decode(""));
        registerReceiver(mUnlockReceiver, fitler);
        setContentView(R.layout.lock_service_view_layout);
        mViewModel = new ViewModelProvider(this).get(LockerAssistViewModel.class);
        initViews();
        readTargetPackage();
        loadBackgroundIcon();
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        rootView.startAnimation(animation);
        mViewModel.getPinResult().observe(this, result -> handleLockResult(result));
        // The ad load waits for the first pre-draw so the container has been laid out. The
        // listener removes itself so it runs once, and returning true lets that frame draw.
        if (shouldShowAd()) {
            ViewTreeObserver vto = getWindow().getDecorView().getViewTreeObserver();
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    getWindow().getDecorView().getViewTreeObserver().removeOnPreDrawListener(this);
                    // loadAd runs only when the two decoded strings differ.
                    if (!StringDecoder.decode("").equals(StringDecoder.decode(""))) {
                        loadAd();
                    }
                    return true;
                }
            });
        } else {
            appIcon.setImageDrawable(loadAppIcon(mTargetPackage));
            appIcon.setVisibility(View.VISIBLE);
        }
        showAppName(mTargetPackage);
        ActivityTracker.register(this);
    }

    /**
     * Disposes any earlier load so only the latest bitmap is shown. With the permission granted, a
     * screenshot capture is used; without it, a bundled drawable is blurred. Both run on the IO
     * scheduler and are delivered on the main thread.
     */
    private void loadBackgroundIcon() {
        if (mIntionSubscription != null && !mIntionSubscription.isDisposed()) {
            mIntionSubscription.dispose();
        }
        if (ContextCompat.checkSelfPermission(this, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
            mIntionSubscription = ObservableFactory.<Bitmap>create(this::emitAppIcon)
                    .subscribeOn(IoScheduler.io())
                    .observeOn(MainScheduler.mainThread())
                    .subscribe(this::showBigIcon, RxErrorHandlers.defaultHandler());
        } else {
            mIntionSubscription = ObservableFactory.<Bitmap>create(this::emitBlurredBackground)
                    .subscribeOn(IoScheduler.io())
                    .observeOn(MainScheduler.mainThread())
                    .subscribe(this::showBlurredIcon, RxErrorHandlers.defaultHandler());
        }
    }

    private void emitAppIcon(Emitter emitter) throws Exception {
        Bitmap bitmap = ScreenshotHelper.capture(this);
        emitter.onNext(bitmap);
    }

    private void showBigIcon(Bitmap bitmap) throws Exception {
        bigIcon.setImageBitmap(bitmap);
    }

    private void emitBlurredBackground(Emitter emitter) throws Exception {
        BlurTransformer blurFillet = new BlurTransformer(this);
        // Blur radius 25 is applied to the decoded lock_assist_bg resource.
        Bitmap bitmap = blurFillet.blur(25, BitmapFactory.decodeResource(getResources(), R.drawable.lock_assist_bg));
        emitter.onNext(bitmap);
    }

    private void showBlurredIcon(Bitmap bitmap) throws Exception {
        bigIcon.setImageBitmap(bitmap);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds two items, ids 1 and 2, in group 0 with order 0.
        menu.add(MENU_GROUP_ID, MENU_SETTING_ID, 0, R.string.menu_setting);
        menu.add(0, 2, 0, R.string.lock_find_password);
        return true;
    }

    /**
     * Reuses the screen for a new target. A null receiver means onCreate bailed out early, so
     * nothing is refreshed. Otherwise the new intent replaces the old one before the package is
     * read again.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mUnlockReceiver == null) {
            return;
        }
        setIntent(intent);
        readTargetPackage();
        loadBackgroundIcon();
        appIcon.setImageDrawable(loadAppIcon(mTargetPackage));
        showAppName(mTargetPackage);
    }

    /**
     * Only when finishing does it send ACTION_HIDE to LockerService; a plain pause leaves the
     * service alone.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (isFinishing()) {
            Intent data = new Intent(this, LockerService.class);
            data.setAction(LockerService.ACTION_HIDE);
            startService(data);
        }
    }


    /**
     * Restores the flag that the forget-password entry cleared.
     */
    @Override
    public void onResume() {
        super.onResume();
        LockSetActivity.Companion.setOpenLockAppList(true);
    }

    /**
     * Relabels the show/hide entry from the current hidden state on each showing. The offsets -270
     * and -80 are raw pixels left of and above the setting button's anchor point.
     */
    private void showPopup() {
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            if (AppLockSettings.getInstance().isHidden()) {
                ((TextView) (mPopupWindow.getContentView().findViewById(R.id.tv_not_see))).setText(StringDecoder.decode(""));
            } else {
                ((TextView) (mPopupWindow.getContentView().findViewById(R.id.tv_not_see))).setText(StringDecoder.decode(""));
            }
            mPopupWindow.showAsDropDown(settingButton, -270, -80);
        }
    }

    /**
     * answered true finishes with a slide-up. false first starts a new-task intent from a decoded
     * action and category, closes any current LockSession, then finishes with a slide-down.
     * overridePendingTransition after finish sets the exit animation.
     */
    public void finishWithTransition(boolean answered) {
        if (!answered) {
            Intent intent = new Intent(StringDecoder.decode(""));
            intent.addCategory(StringDecoder.decode(""));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            LockSession session = LockSession.getCurrent();
            if (session != null) {
                session.close(StringDecoder.decode(""));
            }
            finish();
            overridePendingTransition(0, R.anim.slide_out_down);
        } else {
            finish();
            overridePendingTransition(0, R.anim.slide_out_up);
        }
    }

    /**
     * Finishes the screen as answered.
     */
    public void onFinishEvent(FinishEvent finishEvent) {
        finishWithTransition(true);
    }

    /**
     * Returns null when the package is not found; setImageDrawable(null) then leaves the icon
     * empty.
     */
    private Drawable loadAppIcon(String pkg) {
        Drawable drawable = null;
        PackageManager pm = getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(pkg, PackageManager.GET_META_DATA);
            drawable = pm.getApplicationIcon(info);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return drawable;
    }

    /**
     * Plays the trans_hori animation on the given view and resets it as it starts.
     */
    public void startWrongAnimation(View v) {
        final Animation wrongAnimation = AnimationUtils.loadAnimation(this, R.anim.trans_hori);
        wrongAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                wrongAnimation.reset();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        v.startAnimation(wrongAnimation);
    }

    /**
     * Static, so it holds no implicit reference to the activity. Messages arriving after the
     * activity is collected or finishing are dropped.
     */
    public static class ActivityHandler extends Handler {
        private final WeakReference<AppLockPasswordActivity> activityRef;

        public ActivityHandler(AppLockPasswordActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AppLockPasswordActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case MSG_UNLOCK_SUCCESS:
                    activity.startVibration();
                    break;
            }
        }
    }

    /**
     * Inner class, so it can finish this activity. Broadcasts with another action are ignored;
     * either matching type finishes the screen and clears the current session's owner.
     */
    public class UnlockReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.equals(action, StringDecoder.decode(""))) {
                return;
            }
            String type = intent.getStringExtra(StringDecoder.decode(""));
            if (StringDecoder.decode("").equals(type)) {
                AppLockPasswordActivity.this.finish();
                if (LockSession.getCurrent() != null) {
                    LockSession.getCurrent().owner = null;
                }
            }
            if (StringDecoder.decode("").equals(type)) {
                AppLockPasswordActivity.this.finish();
                if (LockSession.getCurrent() != null) {
                    LockSession.getCurrent().owner = null;
                }
            }
        }
    }

    /**
     * Blends color2 over color1: each channel becomes (c2*ratio2 + c1*ratio1*(1 - ratio2)) /
     * finalRatio, and alpha is forced to 255. Red 0xFFFF0000 at ratio1 1 with blue 0xFF0000FF at
     * ratio2 0.5 gives finalRatio 1 and channels 127.5, 0, 127.5, so the result is argb(255, 127,
     * 0, 127).
     */
    public static int blendColors(int color1, float ratio1, int color2, float ratio2) {
        // The part of color1's weight left uncovered by ratio2; adding ratio2 gives the total
        // weight used to normalise.
        final float inverseRatio = ratio1 - ratio1 * ratio2;
        final float finalRatio = inverseRatio + ratio2;
        float r1 = ((color1 >> 16) & 0xFF) * ratio1;
        float g1 = ((color1 >> 8) & 0xFF) * ratio1;
        float b1 = (color1 & 0xFF) * ratio1;

        float r2 = ((color2 >> 16) & 0xFF) * ratio2;
        float g2 = ((color2 >> 8) & 0xFF) * ratio2;
        float b2 = (color2 & 0xFF) * ratio2;

        // Same sum as the formula above: color2's share plus color1's share scaled by one minus
        // ratio2.
        r1 = r2 + r1 - r1 * ratio2;
        g1 = g2 + g1 - g1 * ratio2;
        b1 = b2 + b1 - b1 * ratio2;
        // Integer casts truncate; if both ratios are 0, finalRatio is 0, the float division yields
        // NaN, and the cast turns each channel into 0.
        return Color.argb(255, (int) (r1 / finalRatio), (int) (g1 / finalRatio), (int) (b1 / finalRatio));
    }
}
