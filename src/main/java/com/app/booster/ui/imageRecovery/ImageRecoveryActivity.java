/*
 * Copies the user's checked images from a shared picture list into a backup folder, with a looping
 * "recovering" animation followed by a success screen. After the views are bound and the intent is
 * read, checkQuotaAndStart either shows an unlock prompt that needs a reward ad or starts recovery
 * right away. startRecovery runs recoverImages on an IO thread, and each Pair it emits (done flag,
 * index or count) is handled by onProgress on the main thread. The recovering and finished flags
 * are shared by the copy loop, the animation listeners and showSuccess, so the success screen is
 * built only once. Static accessors let the anonymous listeners reach private members.
 */
package com.app.booster.ui.imageRecovery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.util.Pair;

import com.airbnb.lottie.LottieAnimationView;
import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseActivity;
import com.app.booster.ui.similar_image.CommonDialog;
import com.app.booster.view.ImageRecoveryRenderAdView;
import com.fl.ad.FLAdLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import app.support.AdError;
import app.support.AdConfig;
import app.support.AdHelper;
import app.support.AdListener;
import app.support.FLAdListener;
import app.support.AdManager;
import app.support.AdViewHolder;
import app.support.AppPrefs;
import io.reactivex.BackpressureStrategy;
import app.support.DisplayUtils;
import io.reactivex.disposables.Disposable;
import app.support.Emitter;
import app.support.RxErrorHandlers;
import app.support.ImageItem;
import app.support.IoScheduler;
import app.support.MainScheduler;
import app.support.FlowableFactory;
import app.support.RiskConfig;
import app.support.StringDecoder;
import app.support.ToastUtils;
import app.support.UsageReporter;

public class ImageRecoveryActivity extends BaseActivity {
    public static final int STATUS_STYLE_BLUE = 100;
    public final static String rewardAdKey = StringDecoder.decode("");
    public final static String statusStyleExtraKey = StringDecoder.decode("");
    public static final int STATUS_STYLE_BLACK = 101;
    public final static String TAG = ImageRecoveryActivity.class.getSimpleName();
    /**
     * The copy loop checks this before each image, so clearing it stops copying at the next image.
     * While it is set, back press opens the cancel dialog instead of leaving.
     */
    private final AtomicBoolean recovering = new AtomicBoolean(false);
    /**
     * Claimed with getAndSet by showSuccess and by the recovering animation's end listener, so
     * whichever runs first builds the success screen and the other does nothing.
     */
    private final AtomicBoolean finished = new AtomicBoolean(false);
    private LottieAnimationView recoveringLottie;
    private TextView tipText;
    private LottieAnimationView successLottie;
    private TextView successText;
    private TextView iKnowButton;
    private CommonDialog commonDialog;
    private ConstraintLayout unlockLayout;
    /**
     * Final count set by showProgress and shown by the animation-end path, which has no count
     * argument of its own.
     */
    private int recoveredCount;
    private Disposable disposable;
    private ConstraintLayout contentLayout;
    private ConstraintLayout rootView;
    private FrameLayout adView;
    private TextView tipMaxCount;
    private String source;
    private TextView toastView;
    /**
     * False only while a reward ad is loading; during that time onBackPressed ignores the back key
     * completely.
     */
    private boolean backEnabled = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_recovery);
        initView();
        Intent intent = getIntent();
        // Kept so showSuccess can pass it along in its usage report.
        source = intent.getStringExtra(StringDecoder.decode(""));
        // Only the two style constants change the status bar colour; a missing extra or any other
        // value leaves the default.
        if (intent.hasExtra(statusStyleExtraKey)) {
            int styleExtra = intent.getIntExtra(statusStyleExtraKey, -1);
            if (styleExtra == STATUS_STYLE_BLUE) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.color_1D305F));
            } else if (styleExtra == STATUS_STYLE_BLACK) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.color_141414));
            }
        }
        // Must run after initView, because it touches the unlock and content layouts and the
        // animation.
        checkQuotaAndStart();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Zero resources turn off the window transition animation; finish does the same on exit.
        overridePendingTransition(0, 0);
    }

    @Override
    public void finish() {
        super.finish();
        // Ends the background copy subscription so the loop stops sending events once the screen
        // is leaving.
        disposeRecovery();
        overridePendingTransition(0, 0);
    }

    /**
     * Receives the final success count. Lowering the repeat count lets the looping animation end,
     * which fires its end listener, and showSuccess is also posted after 1500 ms. Whichever comes
     * first wins through the finished flag, which is reset here so that either one can.
     */
    public void showProgress(int count) {
        finished.set(false);
        recoveredCount = count;
        recoveringLottie.setRepeatCount(1);
        successLottie.postDelayed(() -> showSuccess(count), 1500);
    }

    /**
     * Reuses a single dialog instance but sets its buttons and texts again on every call. Stop
     * runs onStopClick; Continue has no listener and only closes the dialog.
     */
    private CommonDialog buildCancelDialog() {
        if (commonDialog == null) {
            commonDialog = new CommonDialog(this);
        }
        commonDialog.findViewById(R.id.dialog_close).setVisibility(View.INVISIBLE);
        commonDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_auto_bg);
        commonDialog.setPositiveButton(R.string.common_stop, this::onStopClick, 1);
        commonDialog.setNegativeButton(R.string.common_continue, null, 0);
        commonDialog.setHeadline(R.string.cancel_image_recovery);
        commonDialog.setTitle(R.string.cancel_image_recovery);
        commonDialog.setMessage(R.string.cancel_image_recovery_content);
        return commonDialog;
    }

    private void disposeRecovery() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Clearing the flag makes the copy loop emit (false, -1) and return at its next check, and
     * finish disposes the subscription.
     */
    private void onStopClick(View view) {
        recovering.set(false);
        if (commonDialog != null) {
            commonDialog.dismiss();
            finish();
        }
    }

    /**
     * For each checked item it builds a path in the backup folder. A name ending in one of three
     * known suffixes is kept as is; otherwise a first match is stripped from the name and a
     * separator and the suffix are added. It copies the file, counts it, and emits (false, index),
     * then emits (true, total) at the end. Example: with five items where only 1 and 3 are
     * checked, it emits (false,1), (false,3), (true,2).
     */
    private void recoverImages(Emitter<Pair<Boolean, Integer>> emitter) throws Exception {
        int success = 0;
        for (int i = 0; i < images.size(); i++) {
            // On cancel it emits (false, -1), which onProgress ignores, and returns without the
            // final pair or onComplete.
            if (!recovering.get()) {
                emitter.onNext(Pair.create(false, -1));
                return;
            }
            ImageItem item = images.get(i);
            if (item != null && item.isChecked()) {
                File sourceFile = new File(item.getPath());
                File destDir = new File(PictureBackupActivity.backupDir);
                StringBuilder builder = new StringBuilder(PictureBackupActivity.backupDir);
                builder.append(File.separator);
                String pureName = "";
                // When the source file is missing, pureName stays as initialised and the name is
                // made only from the separator and suffix.
                if (sourceFile.exists()) {
                    // replaceFirst treats its first argument as a regular expression, not as a
                    // plain string.
                    pureName = sourceFile.getName().replaceFirst(StringDecoder.decode(""), "");
                }
                String suffix = StringDecoder.decode("");
                if (sourceFile.getName().endsWith(suffix)
                        || sourceFile.getName().endsWith(StringDecoder.decode(""))
                        || sourceFile.getName().endsWith(StringDecoder.decode(""))) {
                    builder.append(sourceFile.getName());
                } else {
                    builder.append(pureName).append(StringDecoder.decode("")).append(suffix);
                }
                File destFile = new File(builder.toString());
                // The folder must exist before FileOutputStream opens the destination file.
                if (!destDir.exists()) {
                    destDir.mkdirs();
                }
                // An existing destination is neither overwritten nor broadcast again, but it still
                // counts as a success below.
                if (!destFile.exists()) {
                    FileChannel source = new FileInputStream(sourceFile).getChannel();
                    FileChannel dest = new FileOutputStream(destFile).getChannel();
                    source.transferTo(0, source.size(), dest);
                    source.close();
                    if (dest != null) {
                        dest.close();
                    }
                    // Tells other components about the new file through a broadcast carrying its
                    // file URI.
                    Intent notify = new Intent(StringDecoder.decode(""));
                    notify.setData(Uri.fromFile(destFile));
                    sendBroadcast(notify);
                }
                success++;
                // This persisted counter is what checkQuotaAndStart reads the next time, so the
                // quota adds up across runs.
                AppPrefs.getInstance().incrementRecoveredPictureCount();
                item.setChecked(true);
                item.setHighlighted(false);
                emitter.onNext(Pair.create(false, i));
            }
        }
        emitter.onNext(Pair.create(true, success));
        emitter.onComplete();
    }

    /**
     * Ignored while the activity is finishing. A final pair with a count of zero never calls
     * showProgress. A per-image index is broadcast as an extra; the -1 cancel marker is not.
     */
    private void onProgress(Pair<Boolean, Integer> pair) throws Exception {
        if (isFinishing()) return;
        if (pair.first) {
            if (pair.second > 0) {
                showProgress(pair.second);
            }
        } else {
            if (pair.second != -1) {
                Intent intent = new Intent();
                intent.setAction(StringDecoder.decode(""));
                intent.putExtra(StringDecoder.decode(""), (Serializable) pair.second);
                sendBroadcast(intent);
            }
        }
    }

    /**
     * These static accessors give the anonymous listener classes below access to private fields
     * and methods.
     */
    public static AtomicBoolean getFinished(ImageRecoveryActivity imageRecoveryActivity) {
        return imageRecoveryActivity.finished;
    }

    public static void showInterstitial(ImageRecoveryActivity imageRecoveryActivity) {
        imageRecoveryActivity.showInterstitialAd();
    }

    public static AtomicBoolean getRecovering(ImageRecoveryActivity imageRecoveryActivity) {
        return imageRecoveryActivity.recovering;
    }

    public static ConstraintLayout getContentLayout(ImageRecoveryActivity imageRecoveryActivity) {
        return imageRecoveryActivity.contentLayout;
    }

    public static void loadNativeAd(ImageRecoveryActivity imageRecoveryActivity) {
        imageRecoveryActivity.loadNativeAd();
    }

    public static void startRecovery(ImageRecoveryActivity imageRecoveryActivity) {
        imageRecoveryActivity.startRecovery();
    }

    public static TextView getToastView(ImageRecoveryActivity imageRecoveryActivity) {
        return imageRecoveryActivity.toastView;
    }

    public static LottieAnimationView getRecoveringLottie(ImageRecoveryActivity imageRecoveryActivity) {
        return imageRecoveryActivity.recoveringLottie;
    }

    public static TextView getTipText(ImageRecoveryActivity imageRecoveryActivity) {
        return imageRecoveryActivity.tipText;
    }

    public static LottieAnimationView getSuccessLottie(ImageRecoveryActivity imageRecoveryActivity) {
        return imageRecoveryActivity.successLottie;
    }

    public static int getRecoveredCount(ImageRecoveryActivity imageRecoveryActivity) {
        return imageRecoveryActivity.recoveredCount;
    }

    public static TextView getSuccessText(ImageRecoveryActivity imageRecoveryActivity) {
        return imageRecoveryActivity.successText;
    }

    public static TextView getIKnowButton(ImageRecoveryActivity imageRecoveryActivity) {
        return imageRecoveryActivity.iKnowButton;
    }

    public static ConstraintLayout getRootView(ImageRecoveryActivity imageRecoveryActivity) {
        return imageRecoveryActivity.rootView;
    }

    /**
     * Registers the receiver for exactly one action. Under Android's rules the caller has to
     * unregister it later.
     */
    public static void registerActionReceiver(Context context, BroadcastReceiver receiver, String action) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(action);
        context.registerReceiver(receiver, filter);
    }

    // Copies the selected images on a background thread and reports progress on the main thread.
    private void startRecovery() {
        // Disposes any earlier run first, so two loops never work on the same list at once.
        disposeRecovery();
        // LATEST keeps only the newest item when the main thread lags, so some per-image
        // broadcasts can be skipped. The final pair is the last emission, so it is still
        // delivered. Copy errors go to the default handler, and then no success screen appears.
        disposable = FlowableFactory.create(this::recoverImages, BackpressureStrategy.LATEST)
                .subscribeOn(IoScheduler.io())
                .observeOn(MainScheduler.mainThread())
                .subscribe(this::onProgress, RxErrorHandlers.getDefault());
    }

    /**
     * Goes through onBackPressed so the cancel dialog and the backEnabled gate also apply to this
     * button.
     */
    private void onCloseClick(View view) {
        onBackPressed();
    }

    private void onIconCloseClick(View view) {
        finish();
    }

    private void onKnowClick(View view) {
        finish();
    }

    /**
     * Hides the unlock prompt, shows a loading message and blocks back until the reward ad closes
     * or fails. Closing the ad starts the same recovery as the allowed branch of
     * checkQuotaAndStart, plus an interstitial; an error shows a toast and finishes without
     * recovering anything.
     */
    private void onUnlockClick(View view) {
        unlockLayout.setVisibility(View.GONE);
        toastView.setText(getString(R.string.image_recovery_Reward_video_load_str));
        toastView.setVisibility(View.VISIBLE);
        backEnabled = false;
        AdManager.getInstance().requestAdKeepState(this, StringDecoder.decode(""), null, false, rewardAdKey, new AdListener() {
            @Override
            public void onAdLoaded() {
                getToastView(ImageRecoveryActivity.this).setVisibility(View.GONE);
            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClose() {
                setBackEnabled(ImageRecoveryActivity.this, true);
                // Must be set before startRecovery, or the loop's first check would cancel right
                // away.
                getRecovering(ImageRecoveryActivity.this).set(true);
                showInterstitial(ImageRecoveryActivity.this);
                getContentLayout(ImageRecoveryActivity.this).setVisibility(View.VISIBLE);
                if (!BoostApplication.refreshAdFreeState() && BoostApplication.isAdsAllowed()) {
                    loadNativeAd(ImageRecoveryActivity.this);
                }
                getRecoveringLottie(ImageRecoveryActivity.this).playAnimation();
                startRecovery(ImageRecoveryActivity.this);
            }

            @Override
            public void onAdError(String message) {
                setBackEnabled(ImageRecoveryActivity.this, true);
                showInterstitial(ImageRecoveryActivity.this);
                ToastUtils.show(ImageRecoveryActivity.this.getString(R.string.reward_video_load_error_str));
                ImageRecoveryActivity.this.finish();
            }

            @Override
            public void onAdClick() {
                AdHelper.handleAdClick(this);
            }
        });
    }

    /**
     * getAndSet returns the previous value, so a second caller returns at once. Example: if the
     * animation end already claimed the flag, the call posted for 1500 ms later does nothing.
     */
    private void showSuccess(int count) {
        if (finished.getAndSet(true)) return;
        recovering.set(false);
        recoveringLottie.setVisibility(View.GONE);
        tipText.setVisibility(View.GONE);
        successLottie.setVisibility(View.VISIBLE);
        successText.setText(getResources().getString(R.string.dialog_image_recovery_success_tip, String.valueOf(count)));
        successText.setVisibility(View.VISIBLE);
        iKnowButton.setVisibility(View.VISIBLE);
        successLottie.playAnimation();
        UsageReporter.reportPair(StringDecoder.decode(""), source);
    }

    /**
     * Filled in checkQuotaAndStart with a copy of the list of the backup screen. The ImageItem
     * objects are shared, so changes made in the loop are visible through that list too.
     */
    private ArrayList<ImageItem> images = new ArrayList<>();

    private void initView() {
        toastView = findViewById(R.id.tv_toast);
        recoveringLottie = findViewById(R.id.recovering_lottie);
        tipText = findViewById(R.id.tip_text);
        successLottie = findViewById(R.id.recovery_success_lottie);
        successText = findViewById(R.id.recovery_success_text);
        iKnowButton = findViewById(R.id.i_know);
        contentLayout = findViewById(R.id.content_layout);
        unlockLayout = findViewById(R.id.unlock_image_recover_layout);
        rootView = findViewById(R.id.root_view);
        adView = findViewById(R.id.ad_view);
        tipMaxCount = findViewById(R.id.tip_image_max_count);
        // Shows the configured recovery limit, the same value checkQuotaAndStart compares against.
        tipMaxCount.setText(getResources().getString(R.string.dialog_unlock_image_tip, String.valueOf(RiskConfig.getRule(AdConfig.Scene.IMAGE_RECOVERY).maxCount)));
        findViewById(R.id.recovery_close).setOnClickListener(this::onCloseClick);
        findViewById(R.id.iv_close).setOnClickListener(this::onIconCloseClick);
        iKnowButton.setOnClickListener(this::onKnowClick);
        findViewById(R.id.unlock_now).setOnClickListener(this::onUnlockClick);
        // Builds the same success screen as showSuccess, using recoveredCount, and guards it with
        // the same finished flag. This path sends no usage report.
        recoveringLottie.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                if (!getFinished(ImageRecoveryActivity.this).getAndSet(true)) {
                    getRecovering(ImageRecoveryActivity.this).set(false);
                    getRecoveringLottie(ImageRecoveryActivity.this).setVisibility(View.GONE);
                    getTipText(ImageRecoveryActivity.this).setVisibility(View.GONE);
                    getSuccessLottie(ImageRecoveryActivity.this).setVisibility(View.VISIBLE);
                    getSuccessText(ImageRecoveryActivity.this).setText(ImageRecoveryActivity.this.getResources().getString(R.string.dialog_image_recovery_success_tip, String.valueOf(getRecoveredCount(ImageRecoveryActivity.this))));
                    getSuccessText(ImageRecoveryActivity.this).setVisibility(View.VISIBLE);
                    getIKnowButton(ImageRecoveryActivity.this).setVisibility(View.VISIBLE);
                    getSuccessLottie(ImageRecoveryActivity.this).playAnimation();
                }
            }
        });
        // Only after the success animation finishes does a tap anywhere on the root view close the
        // screen.
        successLottie.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                getRootView(ImageRecoveryActivity.this).setOnClickListener(ImageRecoveryActivity.this::onFinishClick);
                getRootView(ImageRecoveryActivity.this).requestFocus();
            }
        });
    }

    private void onFinishClick(View view) {
        finish();
    }

    /**
     * Factory that showInContainer calls to create the holder for the native ad.
     */
    private AdViewHolder createAdView() {
        return new AdViewHolder(new ImageRecoveryRenderAdView(this));
    }

    /**
     * Requests an ad without a callback, and only when refreshAdFreeState returns false.
     */
    private void showInterstitialAd() {
        if (!BoostApplication.refreshAdFreeState()) {
            AdManager.getInstance().requestAdNoCallback(this, StringDecoder.decode(""), null, rewardAdKey, true);
        }
    }

    /**
     * Returns the value it was given, so callers can chain it.
     */
    public static boolean setBackEnabled(ImageRecoveryActivity imageRecoveryActivity, boolean enabled) {
        imageRecoveryActivity.backEnabled = enabled;
        return enabled;
    }

    @Override
    public void onBackPressed() {
        // While recovery is running, back opens the stop/continue dialog instead of leaving.
        if (backEnabled) {
            if (recovering.get()) {
                buildCancelDialog().show();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // If the copy loop is still running, it emits its cancel marker at the next image.
        recovering.set(false);
    }

    private void loadNativeAd() {
        // The express height is 85% of the screen width; for example, 1080 px gives 918.
        FLAdLoader adLoader = new FLAdLoader.Builder(this)
                .setExpressHeight((int) (DisplayUtils.getScreenWidth() * 0.85))
                .setSlotId(StringDecoder.decode(""))
                .setPlacementName(StringDecoder.decode(""))
                .build();
        // Each callback only calls the default behaviour.
        adLoader.setCallback(new FLAdListener() {
            @Override
            public void onAdLoaded(AdError callback) {
                super.onAdLoaded(callback);
            }

            @Override
            public void onAdShown(AdError callback) {
                super.onAdShown(callback);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }
        });
        adLoader.showInContainer(this, adView, this::createAdView, RiskConfig.getRule(AdConfig.Scene.NO_RISK));
    }

    /**
     * Counts the checked images and adds the images recovered so far. Example: with a maximum of
     * 10, 8 already recovered and 3 selected, 11 > 10, so the unlock prompt is shown while ads
     * apply. Ad-free or ad-disallowed users always go straight to recovery.
     */
    private void checkQuotaAndStart() {
        int existsCount = AppPrefs.getInstance().getRecoveredPictureCount();
        // The list is cleared before refilling, so calling this again does not duplicate items.
        images.clear();
        images.addAll(PictureBackupActivity.pictureList);
        int selectedCount = 0;
        for (ImageItem item : images) {
            if (item.isChecked()) {
                selectedCount++;
            }
        }
        if ((existsCount + selectedCount) > RiskConfig.getRule(AdConfig.Scene.IMAGE_RECOVERY).maxCount
                && !BoostApplication.refreshAdFreeState()
                && BoostApplication.isAdsAllowed()) {
            unlockLayout.setVisibility(View.VISIBLE);
        } else {
            // Must be set before startRecovery, or the loop's first check would cancel right away.
            recovering.set(true);
            contentLayout.setVisibility(View.VISIBLE);
            if (!BoostApplication.refreshAdFreeState() && BoostApplication.isAdsAllowed()) {
                loadNativeAd();
            }
            recoveringLottie.playAnimation();
            startRecovery();
        }
    }
}
