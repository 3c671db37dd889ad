/*
 * Runs the junk scan-and-clean screen, from the scanning animation through the result list to the
 * final summary. onCreate builds six trash categories and their per-group state, then starts
 * looping scan animations. When the main scan animation starts, or a handler check 500 ms later
 * finds it stopped, storage permissions are checked before the scan task and list adapter are
 * created. Scan callbacks store progress in fields and post UI work to the main thread;
 * onScanFinished leads either straight to the result fragment or to a filtered result list.
 * Tapping clean passes the selected items to the scan task and runs a colour sweep and count-up,
 * then records counters and shows the result fragment.
 */
package com.app.booster.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseScanActivity;
import com.app.booster.ui.hot.HotNewsFragment;
import com.app.booster.utils.AppTaskUtils;
import com.fl.ad.FLAdLoader;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.xxxy.domestic.widget.RippleTextView;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.support.AdConfig;
import app.support.AdManager;
import app.support.AdTrashItem;
import app.support.AnalyticsTracker;
import app.support.AppPrefs;
import app.support.AppSettingsIntent;
import app.support.ApkFileItem;
import app.support.AppMemoryItem;
import app.support.AppTrashItem;
import app.support.ClickDebouncer;
import app.support.DialogBuilder;
import app.support.DialogUtil;
import app.support.ExpandableAdapter;
import app.support.ExpiringFlag;
import app.support.GroupItem;
import app.support.MainThreadHelper;
import app.support.MediaKind;
import app.support.MiscFileItem;
import app.support.PermissionChecker;
import app.support.ResidualItem;
import app.support.ScanListener;
import app.support.ScanResult;
import app.support.ScanSizeInfo;
import app.support.ScanStateListener;
import app.support.ScanTask;
import app.support.ScanTaskFactory;
import app.support.ScreenUtils;
import app.support.SizeFormatter;
import app.support.StatusBarController;
import app.support.StringDecoder;
import app.support.TrashItem;
import app.support.UsageReporter;

public class CleanActivity extends BaseScanActivity implements View.OnClickListener, ScanListener, ScanStateListener, ExpandableAdapter.AdapterListener {

    /**
     * Unit label taken from the pair passed to startSizeAnimation and appended to every frame
     * drawn by updateSizeText.
     */
    private String sizeUnit;
    /**
     * Latest size handed to showScanProgress; the count-up end listener compares it with
     * lastAnimatedSize to decide whether to chain another count-up.
     */
    private long displayedSize = 0;
    /**
     * 扫描的任务
     */
    private ScanTaskFactory scanFactory;
    /**
     * Created in setupResultList, so it is null until permissions have been confirmed;
     * cleanAndExit, startCleaning, loadScanResults and finishAndNotify all dereference it.
     */
    private ScanTask scanTask;

    /**
     * Replaced in setupResultList, on every onTypeSizeFound call and in loadScanResults; only
     * displayScanResult attaches it to the list view.
     */
    private ExpandableAdapter expandableAdapter;

    /**
     * One entry per junkItems entry, in the same order, so index 0 is the app memory group and
     * index 3 the APK group.
     */
    private ArrayList<GroupItem> groupItems;
    /**
     * Keyed by group index; initData marks every group as expanded.
     */
    private HashMap<Integer, Boolean> groupExpandedStates;
    private ArrayList<Long> childSizes;
    /**
     * One row per group with 1000 child slots; the loops in loadScanResults stop at the row
     * length, so children past 1000 keep no checked state here.
     */
    private boolean[][] checkedStates;

    /**
     * Matched in onActivityResult to recognise the return from the app settings screen.
     */
    private static final int REQUEST_CODE_SETTINGS = 101;
    private ConstraintLayout cleanLayout;
    private ConstraintLayout lottieLayout;
    private ConstraintLayout resultLayout;
    private LottieAnimationView scanAnimation, cacheScanAnimation;
    private TextView scanningDataText;
    private TextView trashSizeHeaderView;
    private TextView trashSizeView;
    private RippleTextView cleanButton;
    private ExpandableListView expandableListView;
    private RelativeLayout headContent;
    private RelativeLayout mainContent;
    private AppPrefs preferences;

    /**
     * Evaluates to 20002; handled only by CleanHandler as the fallback that starts the scan if the
     * scan animation is not running.
     */
    private final static int MSG_SCAN_ANIMATION_END = 1000 * 20 + 2;
    /**
     * Built during field initialisation with the no-argument Handler constructor, so it binds to
     * the looper of the thread creating the activity.
     */
    private CleanHandler messageHandler = new CleanHandler(this);

    /**
     * Last fileSize reported by onScanProgress; a value of zero when the scan finishes sends
     * onScanComplete straight to the result screen.
     */
    private long pendingSize = 0l;
    /**
     * Total size from the scan result; it drives the header colour and is written to preferences
     * on back. showCleanResult resets it to zero.
     */
    private long pendingCleanSize = 0l;

    /**
     * Bytes being cleaned in the current run: the selected size, or totalCleanableSize when
     * nothing is selected.
     */
    private long currentTrashSize;
    private static final int REQUEST_CODE_PERMISSIONS = 20001;
    /**
     * Sentinel label: showCleanResult treats it like an empty label, and it is written back after
     * every shown result.
     */
    private static final String NO_SIZE_VALUE = StringDecoder.decode("");
    private static final String TAG2 = CleanActivity.class.getSimpleName();

    /**
     * Bytes last passed to showTrashAmount; zero means nothing has been animated yet, so the next
     * count-up starts from 0.
     */
    private long lastAnimatedSize = 0;
    /**
     * Placeholder until the first progress post replaces it with pendingItem.
     */
    private ScanSizeInfo currentItem = new ScanSizeInfo("", 0, 0);
    /**
     * Set once the result screen is shown; onBackPressed only sends the page event when it is
     * true.
     */
    private boolean cleanFinished = false;

    /**
     * Runs on the main thread through the post in onScanProgress. It copies the pendingItem field
     * as it stands when the post runs, which may be newer than sizeValue. A count-up only starts
     * when the size has grown past the last animated value while the scan animation plays.
     */
    private void showScanProgress(String displayText, long sizeValue) {
        scanningDataText.setText(displayText);
        displayedSize = sizeValue;
        currentItem = pendingItem;
        if (lastAnimatedSize < sizeValue && scanAnimation.isAnimating()) {
            showTrashAmount(pendingItem);
        }
    }

    /**
     * Reached from the confirm button of showCancelDialog, which catches and drops any exception
     * thrown here; finish only happens if every earlier step succeeds.
     */
    private void cleanAndExit() throws Exception {
        scanTask.stop(true);
        scanAnimation.pauseAnimation();
        scanAnimation.cancelAnimation();
        AdManager.getInstance().showInterstitialAd(this, null, StringDecoder.decode(""), StringDecoder.decode(""));
        AppPrefs.getInstance().setPrivacyAccepted(true);
        finish();
    }

    /**
     * Each colour frame tints the clean layout and the status bar together so they change in step.
     */
    private void updateBackgroundColor(ValueAnimator valueAnimator) {
        int animatedValue = (int) valueAnimator.getAnimatedValue();
        cleanLayout.setBackgroundColor(animatedValue);
        // 设置状态栏颜色
        ScreenUtils.setStatusBarColor(this, animatedValue);
    }

    /**
     * Wrapper so the permission check can be posted as a delayed method reference from
     * startScanWhenReady.
     */
    private void requestStoragePermissions() {
        checkStoragePermissions();
    }

    private void loadAdConfig() {
        // The loader is configured with placement and scene values and then loaded at once.
        new FLAdLoader.Builder(this).setConfig(AdConfig.getLoaderConfig()).setPlacement(StringDecoder.decode(""))
                .setScene(StringDecoder.decode("")).build().load();
    }

    /**
     * 动画显示废弃的数量
     */
    private void showTrashAmount(ScanSizeInfo pendingItem) {
        // Counts the on-screen trash amount up from the previous value to pendingItem's size as
        // whole numbers.
        long sizeBytes = pendingItem.getSize();
        TextView trashView = findViewById(R.id.scanning_trash);
        // The typeface is created from assets again on every call.
        trashView.setTypeface(Typeface.createFromAsset(this.getAssets(), StringDecoder.decode("")));
        Pair<String, String> format = SizeFormatter.formatPair(sizeBytes);
        String sizeNumber = format.first;
        String sizeLabel = format.second;

        // The previous size is formatted as a single string so its unit can be compared with the
        // new label.
        String lastIntegerPart = SizeFormatter.format(lastAnimatedSize);

        // Without a unit label nothing is shown and lastAnimatedSize keeps its old value.
        if (sizeLabel == null) return;
        // Animates on the first call, or when the previous unit equals the new label and that
        // label is one particular unit; in every other case the text is set directly without
        // animation.
        if (lastAnimatedSize == 0 || (resolveSizeUnit(lastIntegerPart).equals(sizeLabel) && StringDecoder.decode("").equals(sizeLabel))) {
            // Drops the last two characters, the unit suffix, before parsing; a previous value
            // formatted as twelve and a half with a two-character unit gives 12.
            int previousValue = lastAnimatedSize == 0 ? 0 : (int) Float.parseFloat(lastIntegerPart.substring(0, lastIntegerPart.length() - 2));
            int targetValue = (int) Float.parseFloat(sizeNumber);
            StringBuilder builder = new StringBuilder();
            ValueAnimator valueAnimator = ValueAnimator.ofInt(previousValue, targetValue);
            valueAnimator.setDuration(2000);
            valueAnimator.addUpdateListener(animation -> {
                int animatedValue = (int) animation.getAnimatedValue();
                // The builder is shared by all frames of this animator, so it is emptied before
                // each new frame's text.
                builder.delete(0, builder.length());
                builder.append(animatedValue);
                builder.append(sizeLabel);
                trashView.setText(builder.toString());
            });
            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Stops chaining once the activity is finishing, so no new animator starts on
                    // a closing screen.
                    if (isFinishing()) return;
                    // A larger size arrived during this count-up and the scan is not at 100
                    // percent, so the latest stored item is animated next.
                    if (displayedSize > lastAnimatedSize && pendingItem.getPercent() != 100) {
                        showTrashAmount(currentItem);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            valueAnimator.start();
        } else {
            trashView.setText(sizeNumber + sizeLabel);
        }
        // Recorded when the animation starts, not when it ends, so showScanProgress only triggers
        // again for a size larger than this target.
        lastAnimatedSize = sizeBytes;
    }


    /**
     * Written on the scan callback thread in onScanProgress and read on the main thread by
     * showScanProgress.
     */
    private ScanSizeInfo pendingItem;


    /**
     * Shows the clean layout and chooses a colour sweep from the size's unit and number: one unit
     * label gets the four-stop sweep, a second label splits at 1 and 100, and any other label gets
     * the short sweep. For example "50" with the second label falls in the 1 to 100 band and
     * sweeps through three colours.
     */
    private void applyResultColors(Pair<String, String> sizeData, int colorUnused, int colorClean) {
        cleanLayout = findViewById(R.id.clean_layout);
        cleanLayout.setVisibility(View.VISIBLE);
        // The layout has already been made visible, so a null pair leaves it showing with no
        // colour sweep.
        if (sizeData == null) return;
        String sizeLabel = sizeData.second;
        if (StringDecoder.decode("").equals(sizeLabel)) {
            cleanLayout.setBackgroundColor(colorUnused);
            animateColors(colorUnused, getThemeColor(R.color.color_FC7734), getThemeColor(R.color.color_FF9E30), colorClean);
        } else if (StringDecoder.decode("").equals(sizeLabel)) {
            float sizeValue = Float.parseFloat(sizeData.first);
            if (sizeValue < 1) {
                cleanLayout.setBackgroundColor(getThemeColor(R.color.color_FF9E30));
                animateColors(getThemeColor(R.color.color_FF9E30), getThemeColor(R.color.color_08CD55));
            } else if (sizeValue < 100) {
                cleanLayout.setBackgroundColor(getThemeColor(R.color.color_FC7734));
                animateColors(getThemeColor(R.color.color_FC7734), getThemeColor(R.color.color_FF9E30), getThemeColor(R.color.color_08CD55));
            } else {
                cleanLayout.setBackgroundColor(colorUnused);
                animateColors(colorUnused, getThemeColor(R.color.color_FC7734), getThemeColor(R.color.color_FF9E30), colorClean);
            }
        } else {
            cleanLayout.setBackgroundColor(getThemeColor(R.color.color_FF9E30));
            animateColors(getThemeColor(R.color.color_FF9E30), getThemeColor(R.color.color_08CD55));
        }
    }

    /**
     * Stores the animator in colorAnimator so cancelColorAnimator can stop it in onDestroy; 2600 +
     * 1200 gives 3800 ms, the same length as the size count-up.
     */
    private void animateColors(int... colors) {
        colorAnimator = ValueAnimator.ofArgb(colors);
        colorAnimator.addUpdateListener(animation -> updateBackgroundColor(animation));
        colorAnimator.setDuration(2600 + 1200);
        colorAnimator.setInterpolator(new LinearInterpolator());
        colorAnimator.start();
    }

    /**
     * Switches to the final summary: stops the scan animation, picks text from the stored
     * cleaned-size label, swaps the layouts and adds the result fragment. It then records times
     * and resets the stored clean sizes. Reached from onScanComplete when no size was reported and
     * from finishAndNotify after a clean.
     */
    private void showCleanResult() {
        cleanFinished = true;
        onResultShown();
        // 上报清理事件
        UsageReporter.reportWithSource(StringDecoder.decode(""), entrySource);
        // 停止动画
        if (scanAnimation != null && scanAnimation.isAnimating()) {
            scanAnimation.pauseAnimation();
        }
        String cleanedSizeLabel = preferences.getCleanedSizeLabel();
        String statusText = getResources().getString(R.string.clean_reesult_tip);
        boolean hasCleanableData = true;
        //检查清理大小是否有效
        if (TextUtils.isEmpty(cleanedSizeLabel) || NO_SIZE_VALUE.equals(cleanedSizeLabel)) {//没有获取到需要清理的数据
            hasCleanableData = false;
            cleanedSizeLabel = "";
            statusText = getResources().getString(R.string.no_trash);
        }
        cleanLayout.setVisibility(View.GONE);
        expandableListView.setVisibility(View.GONE);
        applyStatusBarStyle(2, null);
        findViewById(R.id.cleanResultContainer).setVisibility(View.VISIBLE);

        // The label is empty only in the no-data branch above, so that case also gets the no-trash
        // text.
        String displayLabel = cleanedSizeLabel.isEmpty() ? getString(R.string.no_trash) : getString(R.string.cleaned_str, cleanedSizeLabel);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        resultFragment = HotNewsFragment.newInstance(false, false, true, hasCleanableData, displayLabel, cleanedSizeLabel, statusText, StringDecoder.decode(""), R.drawable.ic_clean_result, getResources().getString(R.string.junk_clean), getResources().getColor(R.color.color_08CD55));
        fragmentTransaction.add(R.id.cleanResultContainer, resultFragment);
        // commitAllowingStateLoss does not throw if the activity state was already saved, which
        // matters because this runs from posted and delayed callbacks.
        fragmentTransaction.commitAllowingStateLoss();
        long currentTimeMillis = System.currentTimeMillis();
        preferences.setLastScanTime(currentTimeMillis);
        preferences.setLastCleanTime(currentTimeMillis);
        // 改变清理状态
        preferences.setCleanDone(true);
        pendingCleanSize = 0;
        //清理完毕后，重置清理的大小
        preferences.setCleanedSizeLabel(NO_SIZE_VALUE);
        preferences.setTotalCleanedSize(0);
    }

    private void showConfirmDialog(@StringRes int dialogTitle,
                                   String confirmMessage,
                                   @StringRes int positiveTextRes,
                                   DialogInterface.OnClickListener positiveAction,
                                   @StringRes int negativeTextRes,
                                   DialogInterface.OnClickListener negativeAction) {
        // Not cancelable, so the dialog can only be closed through one of its two buttons.
        new MaterialAlertDialogBuilder(this).setCancelable(false).setTitle(dialogTitle).setMessage(confirmMessage).setPositiveButton(positiveTextRes, positiveAction).setNegativeButton(negativeTextRes, negativeAction).show();
    }

    /**
     * Called by the scan animation's start listener and by CleanHandler. With both permissions
     * held it sets up the scan at once; otherwise the permission flow is posted 200 ms later.
     */
    private void startScanWhenReady() {
        applyStatusBarStyle(0, null);
        PermissionChecker checker = PermissionChecker.of(this);
        String firstPermission = StringDecoder.decode("");
        String secondPermission = StringDecoder.decode("");

        if (checker.hasPermission(this, firstPermission) && checker.hasPermission(this, secondPermission)) {
            setupResultList();
        } else {
            new Handler().postDelayed(this::requestStoragePermissions, 200);
        }
    }

    private void cancelNotification() {
        // Cancels the notification posted under the fixed id used in the next line.
        NotificationManager notificationManager = (NotificationManager) getSystemService(StringDecoder.decode(""));
        notificationManager.cancel(10086);
    }

    /**
     * Stage 0 is scanning, 1 the clean animation (which hands the size to applyResultColors), 2
     * the result screen, which also tints the action bar. Other stages change nothing.
     */
    private void applyStatusBarStyle(int stage, Pair<String, String> sizeInfo) {
        switch (stage) {
            case 0:
                getWindow().setStatusBarColor(getResources().getColor(R.color.color_08CD55));
                break;
            case 1:
                if (sizeInfo == null) return;
                applyResultColors(sizeInfo, getThemeColor(R.color.color_DD5555), getThemeColor(R.color.color_08CD55));
                break;
            case 2:
                getWindow().setStatusBarColor(getResources().getColor(R.color.color_08CD55));
                findViewById(R.id.expandable_action_bar).setBackgroundColor(getResources().getColor(R.color.color_08CD55));
                break;
        }
    }

    /**
     * Lists the missing permissions and continues to setupResultList when there are none. After an
     * earlier permanent denial, recorded in onRequestPermissionsResult, it offers the settings
     * screen or closing instead of asking again.
     */
    private void checkStoragePermissions() {
        PermissionChecker permissionChecker = PermissionChecker.of(this);
        String firstPermission = StringDecoder.decode("");
        String secondPermission = StringDecoder.decode("");

        List<String> missingPerms = new ArrayList<>();
        if (!permissionChecker.hasPermission(this, firstPermission)) {
            missingPerms.add(firstPermission);
        }
        if (!permissionChecker.hasPermission(this, secondPermission)) {
            missingPerms.add(secondPermission);
        }

        if (missingPerms.isEmpty()) {
            setupResultList();
            return;
        }

        AppPrefs prefs = AppPrefs.getInstance();
        if (prefs.isStoragePermissionDenied()) {
            DialogInterface.OnClickListener settingsListener = (dialog, which) -> {
                openAppSettings(dialog, which);
            };
            DialogInterface.OnClickListener denyListener = (dialog, which) -> {
                closeOnDeny(dialog, which);
            };
            showConfirmDialog(R.string.scan_clean_permission, getString(R.string.access_storage_go_setting_message), R.string.to_setting, settingsListener, R.string.no_and_cancel, denyListener);
        } else {
            ActivityCompat.requestPermissions(this, missingPerms.toArray(new String[0]), REQUEST_CODE_PERMISSIONS);
        }
    }

    /**
     * 开始清理
     */
    private void startCleaning() {
        // Disabled first so a second tap cannot start another clean while this one animates.
        cleanButton.setEnabled(false);
        mainContent.setVisibility(View.GONE);
        trashSizeView = cleanLayout.findViewById(R.id.trash_size);
        trashSizeView.setTypeface(Typeface.createFromAsset(this.getAssets(), StringDecoder.decode("")));
        currentTrashSize = expandableAdapter.getSelectedSize();
        // Nothing selected falls back to the last size computed by refreshCleanButton.
        if (currentTrashSize == 0) {
            currentTrashSize = totalCleanableSize;
        }
        // The clean starts before the animation, and the animation does not wait for it to finish.
        scanTask.clean(this, expandableAdapter.getSelectedItems());
        startCleanAnimation();
    }

    private void startCleanAnimation() {
        // 准备数据
        Pair<String, String> trashPair = SizeFormatter.formatPair(currentTrashSize);
        // The number starts from a fixed text and only the unit comes from the size pair until the
        // count-up takes over.
        trashSizeView.setText(StringDecoder.decode("") + trashPair.second);

        applyStatusBarStyle(1, trashPair);
        LottieAnimationView cleanAnimationView = cleanLayout.findViewById(R.id.clean_animation);
        cleanAnimationView.playAnimation();
        cleanAnimationView.setSpeed(0.7f);
        cleanAnimationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The ad container is hidden once the clean animation actually starts.
                adContainer.setVisibility(View.INVISIBLE);
            }
        });
        // The numeric count-up begins 1770 ms after the clean animation starts.
        MainThreadHelper.postDelayed(() -> startSizeAnimation(trashPair), 1770);
    }

    /**
     * Nulling the field makes a second call, such as a later onDestroy, a no-op.
     */
    private void cancelColorAnimator() {
        if (colorAnimator != null) {
            colorAnimator.cancel();
            colorAnimator = null;
        }
    }

    private int getThemeColor(@ColorRes int colorRes) {
        // Colours are resolved through the application context rather than this activity.
        return ContextCompat.getColor(BoostApplication.getAppContext(), colorRes);
    }

    /**
     * A one-character string is parsed as a number and given a suffix; longer strings come back
     * unchanged. A single non-digit character would throw NumberFormatException.
     */
    private String padSingleDigit(String value) {
        if (value.length() == 1) {
            int number = Integer.parseInt(value);
            return number + StringDecoder.decode("");
        }
        return value;
    }

    /**
     * Checks suffixes in order and returns the mapped value for the first match, with a fallback
     * when none match.
     */
    private String resolveSizeUnit(String rawSize) {
        StringDecoder.decode("");
        if (rawSize.endsWith(StringDecoder.decode(""))) {
            return StringDecoder.decode("");
        } else if (rawSize.endsWith(StringDecoder.decode(""))) {
            return StringDecoder.decode("");
        } else if (rawSize.endsWith(StringDecoder.decode(""))) {
            return StringDecoder.decode("");
        }
        return StringDecoder.decode("");
    }

    private void loadScanResults() {
        // Both onScanComplete and onResultReady call this, so the flag makes the list build only
        // once.
        if (scanStarted) return;
        scanStarted = true;
        MainThreadHelper.postDelayed(this::hideLoading, 100);
        ScanResult cleanedData = scanTask.getResult();
        // The scan total is stored before the posted colour update reads it.
        pendingCleanSize = cleanedData.getTotalSize();
        MainThreadHelper.post(this::applyThemeColor);
        cleanedData.prepare();
        List<Integer> indicesToRemove = new ArrayList<>();
        // Gives each category the scan data and records the positions of those that found nothing.
        for (int i = 0; i < junkItems.size(); i++) {
            TrashItem trashItem = junkItems.get(i);
            trashItem.setData(cleanedData.getData());
            if (trashItem.hasData()) continue;
            indicesToRemove.add(i);
        }
        if (!indicesToRemove.isEmpty()) {
            List<TrashItem> filteredItems = new ArrayList<>(junkItems);
            // Removes from the end so earlier removals don't shift later indices; positions 1 and
            // 3 are removed as 3, then 1.
            for (int i = indicesToRemove.size() - 1; i >= 0; i--) {
                int index = indicesToRemove.get(i);
                filteredItems.remove(index);
            }
            // Every category came back empty, so the no-junk view is shown, though an adapter is
            // still built.
            if (filteredItems.size() == 0) {
                MainThreadHelper.post(this::showNoJunkState);
            }
            // The final true puts the adapter in result mode, unlike the scanning-mode adapter
            // from setupResultList.
            expandableAdapter = new ExpandableAdapter(this, filteredItems, groupItems, groupExpandedStates, true, childSizes, checkedStates);
            expandableAdapter.setListener(this);
            for (int groupIndex = 0; groupIndex < filteredItems.size(); groupIndex++) {
                for (int childIndex = 0; childIndex < filteredItems.get(groupIndex).getChildren().size() && childIndex < checkedStates[groupIndex].length; childIndex++) {
                    // Rows are indexed by position in the filtered list, so after removals a row
                    // no longer matches the original group order.
                    checkedStates[groupIndex][childIndex] = filteredItems.get(groupIndex).getChildren().get(childIndex).isChecked();
                }
            }
        } else {
            expandableAdapter = new ExpandableAdapter(this, junkItems, groupItems, groupExpandedStates, true, childSizes, checkedStates);
            expandableAdapter.setListener(this);
            for (int groupIndex = 0; groupIndex < junkItems.size(); groupIndex++) {
                for (int childIndex = 0; childIndex < junkItems.get(groupIndex).getChildren().size() && childIndex < checkedStates[groupIndex].length; childIndex++) {
                    checkedStates[groupIndex][childIndex] = junkItems.get(groupIndex).getChildren().get(childIndex).isChecked();
                }
            }
        }
        // Formatted before posting so the lambda captures a finished string.
        String totalCleanable = SizeFormatter.format(expandableAdapter.getTotalSize());
        MainThreadHelper.post(() -> displayScanResult(totalCleanable));
        // Groups are expanded 1.5 s later, after displayScanResult has attached the adapter.
        MainThreadHelper.postDelayed(this::expandAllGroups, 1500);
    }

    private void setupResultList() {
        // Each call creates a new scan task from the shared factory and replaces the field.
        scanTask = (ScanTask) scanFactory.createTask(this, false, false);
        loadAdConfig();
        // Scanning-mode adapter over all six categories, before any results exist.
        expandableAdapter = new ExpandableAdapter(this, junkItems, groupItems, groupExpandedStates, false, childSizes, checkedStates);
        expandableAdapter.setListener(this);
        expandableListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        attachListAd(expandableListView, StringDecoder.decode(""), StringDecoder.decode(""));
        expandableListView.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            if (parent.isGroupExpanded(groupPosition)) {
                parent.collapseGroup(groupPosition);
            } else {
                parent.expandGroup(groupPosition, false);
            }
            // Returning true consumes the click, so the toggle above replaces the list's default
            // expand behaviour, and expansion is not animated.
            return true;
        });
    }

    /**
     * Binds views and starts the looping scan animations. onCreate calls it after initData because
     * the start listener can reach setupResultList, which uses junkItems.
     */
    private void bindViews() {
        /**
         * 初始化控件
         */
        scanningDataText = findViewById(R.id.scanning_data);
        mainContent = findViewById(R.id.main_content);
        headContent = mainContent.findViewById(R.id.rl_main_content_head);
        lottieLayout = findViewById(R.id.lottie_layout);
        scanAnimation = findViewById(R.id.scan_animation);
        cleanLayout = findViewById(R.id.clean_layout);
        findViewById(R.id.back_btn).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_text)).setText(getResources().getString(R.string.junk_clean));
        scanAnimation.playAnimation();
        scanAnimation.setRepeatCount(LottieDrawable.INFINITE);
        trashSizeHeaderView = mainContent.findViewById(R.id.trash_size);
        Typeface typeface = Typeface.createFromAsset(this.getAssets(), StringDecoder.decode(""));
        trashSizeHeaderView.setTypeface(typeface);

        TextView scanningTrashText = findViewById(R.id.scanning_trash);
        scanningTrashText.setTypeface(typeface);
        cacheScanAnimation = findViewById(R.id.cache_scanning_animation);
        LottieAnimationView residualScanAnimation = findViewById(R.id.residual_junk_files_scanning_animation);
        LottieAnimationView cleanMoreAnimation = findViewById(R.id.clean_more_scanning_animation);
        cacheScanAnimation.playAnimation();
        AdManager.getInstance().preloadAd(this, StringDecoder.decode(""), null, StringDecoder.decode(""), true);
        scanAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator scanAnim) {
                super.onAnimationEnd(scanAnim);
                cacheScanAnimation.cancelAnimation();
            }

            @Override
            public void onAnimationStart(Animator scanAnim) {
                super.onAnimationStart(scanAnim);
                // The scan setup starts when the main animation begins playing.
                startScanWhenReady();
            }
        });
        // 25 * 20 is 500 ms; CleanHandler then starts the scan only if the animation is not
        // running.
        messageHandler.sendEmptyMessageDelayed(MSG_SCAN_ANIMATION_END, 25 * 20);
        residualScanAnimation.playAnimation();
        cleanMoreAnimation.playAnimation();
        expandableListView = mainContent.findViewById(R.id.expandablaListView);
        cleanButton = mainContent.findViewById(R.id.main_clean_button);
        mainContent = mainContent.findViewById(R.id.main_content);
        // Stays disabled until refreshCleanButton finds a selected size.
        cleanButton.setEnabled(false);
        cleanButton.setTextColor(getResources().getColor(R.color.colorWhite));
        cleanButton.setOnClickListener(this);
    }

    private void openAppSettings(DialogInterface dialog, int which) {
        // The result returns to onActivityResult with this request code.
        startActivityForResult(AppSettingsIntent.forPackage(getPackageName()), REQUEST_CODE_SETTINGS);
    }

    private void closeOnDeny(DialogInterface dialog, int which) {
        // Declining the settings dialog closes the screen, since there is nothing to scan without
        // storage access.
        finish();
    }

    /**
     * Static with a weak reference, so a pending delayed message does not keep a destroyed
     * activity alive; a cleared reference drops the message.
     */
    public static class CleanHandler extends Handler {
        private final WeakReference<CleanActivity> activityRef;

        public CleanHandler(CleanActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            CleanActivity activity = activityRef.get();
            if (activity == null) return;

            if (msg.what == MSG_SCAN_ANIMATION_END) {
                if (!activity.scanAnimation.isAnimating()) {
                    activity.startScanWhenReady();
                    activity.cacheScanAnimation.cancelAnimation();
                }
            }
        }
    }

    /**
     * Order fixes the group indices 0 to 5 shared with groupItems, checkedStates and the switch in
     * onTypeSizeFound.
     */
    private List<TrashItem> junkItems = new ArrayList<>();
    /**
     * 3000 ms; startSizeAnimation adds 800 to make the 3800 ms count-up.
     */
    private int animationDuration = 5 * 600;
    private boolean scanStarted = false;
    private String entrySource;
    private long totalCleanableSize;

    private ValueAnimator sizeAnimator;
    private ValueAnimator colorAnimator;
    /**
     * Running total of the five kinds shown together in group 2.
     */
    private long extraTrashSize;
    private HotNewsFragment resultFragment;

    /**
     * Turns the scanned size into a colour for the scanning background and status bar.
     */
    private StatusBarController statusBarController = new StatusBarController(new StatusBarController.Callback() {
        @Override
        public void onColorChanged(int color) {
            lottieLayout.setBackgroundColor(color);
            getWindow().setStatusBarColor(color);
        }
    });

    /**
     * 数据初始化化
     */
    private void initData() {
        // Rebuilds all per-group state; the six categories match the fixed group indices used in
        // onTypeSizeFound.
        groupItems = new ArrayList<>();
        groupExpandedStates = new HashMap<>();
        scanFactory = ScanTaskFactory.getInstance();
        junkItems.clear();
        junkItems.add(new AppMemoryItem());
        junkItems.add(new AppTrashItem());
        junkItems.add(new MiscFileItem());
        junkItems.add(new ApkFileItem());
        junkItems.add(new ResidualItem());
        junkItems.add(new AdTrashItem());
        childSizes = new ArrayList<>();
        // Six rows, one per category, each with 1000 child slots.
        checkedStates = new boolean[junkItems.size()][1000];
        for (int i = 0; i < junkItems.size(); i++) {
            GroupItem groupItem = new GroupItem();
            groupItems.add(groupItem);
            groupExpandedStates.put(i, true);
        }
    }

    /**
     * 垃圾的大小
     */
    private void startSizeAnimation(Pair<String, String> sizeData) {
        // Stores the unit and the cleaned label before the count-up runs.
        sizeUnit = sizeData.second;
        String numericValue = sizeData.first;
        preferences.setCleanedSizeLabel(numericValue + sizeUnit);
        // Animates from 0 to the displayed number as a float, so decimals are drawn frame by
        // frame.
        sizeAnimator = ValueAnimator.ofFloat(0, Float.parseFloat(numericValue));
        sizeAnimator.addUpdateListener(animation -> updateSizeText(animation));
        sizeAnimator.addListener(new Animator.AnimatorListener() {
            // ValueAnimator.cancel calls onAnimationCancel before onAnimationEnd, so this flag is
            // set by the time the delayed finishAndNotify runs.
            public boolean cancelled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The summary appears 400 ms after the count-up ends.
                MainThreadHelper.postDelayed(this::finishAndNotify, 400);
            }

            private void finishAndNotify() {
                if (cancelled) {
                    // Cancelled by onBackPressed: only the scan total is kept, and no counters or
                    // result screen follow.
                    pendingCleanSize = scanTask.getResult().getTotalSize();
                } else {
                    if (isFinishing()) return;
                    int cleanCount = AppPrefs.getInstance().getCleanCount();
                    cleanCount += 1;
                    AppPrefs.getInstance().setCleanCount(cleanCount);
                    //加速次数+1
                    int boostCount = AppPrefs.getInstance().getBoostCount();
                    boostCount += 1;
                    AppPrefs.getInstance().setBoostCount(boostCount);
                    // Replaces the label set in startSizeAnimation with the single-string form of
                    // the full cleaned size.
                    preferences.setCleanedSizeLabel(SizeFormatter.format(currentTrashSize));
                    long totalCleaned = preferences.getTotalCleaned();
                    totalCleaned += currentTrashSize;
                    preferences.setTotalCleaned(totalCleaned);
                    showCleanResult();
                    AdManager.getInstance().showInterstitialAd(CleanActivity.this, null, StringDecoder.decode(""), StringDecoder.decode(""));
                    EventBus.getDefault().post(new ExpiringFlag(false));
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
        // 3000 + 800 = 3800 ms, matching the colour sweep.
        sizeAnimator.setDuration((animationDuration + 4 * 200));
        sizeAnimator.start();
        AdManager.getInstance().preloadAd(this, StringDecoder.decode(""), null, StringDecoder.decode(""), true);
    }


    /**
     * 展开所有的组
     */
    private void expandAllGroups() {
        // Refreshed before expanding so the group count reflects the adapter's current data.
        expandableAdapter.notifyDataSetChanged();
        for (int i = 0; i < expandableAdapter.getGroupCount(); i++) {
            if (expandableAdapter.getGroup(i) != null) {
                try {
                    expandableListView.expandGroup(i);
                } catch (Exception e) {
                    // A group that fails to expand is skipped and the rest still expand.
                    continue;
                }
            }
        }
    }

    /**
     * 隐藏加载动画
     */
    private void hideLoading() {
        // Once the scan animation is stopped here, onBackPressed goes straight back instead of
        // offering to cancel scanning.
        lottieLayout.setVisibility(View.GONE);
        mainContent.setVisibility(View.VISIBLE);
        scanAnimation.pauseAnimation();
        scanAnimation.cancelAnimation();
        //统计清理事件
        UsageReporter.report(StringDecoder.decode(""));
    }

    /**
     * 应用主题颜色
     */
    private void applyThemeColor() {
        // pendingCleanSize is set by loadScanResults before this post runs.
        headContent.setBackgroundColor(statusBarController.getColor(pendingCleanSize));
        getWindow().setStatusBarColor(statusBarController.getColor(pendingCleanSize));
    }

    /**
     * 显示无垃圾的状态
     */
    private void showNoJunkState() {
        expandableListView.setVisibility(View.GONE);
        // onClick compares the button text with this string and finishes instead of cleaning.
        cleanButton.setText(getResources().getString(R.string.ok));
        findViewById(R.id.junk_found).setVisibility(View.GONE);
        findViewById(R.id.no_trash_content).setVisibility(View.VISIBLE);
    }

    /**
     * 显示扫描结果
     */
    private void displayScanResult(String formattedSize) {
        // The adapter built in loadScanResults is attached only here.
        expandableListView.setAdapter(expandableAdapter);
        expandableAdapter.notifyDataSetChanged();
        refreshCleanButton();
        trashSizeHeaderView.setText(formattedSize);
    }

    private void updateSizeText(ValueAnimator animation) {
        // Reads the value from sizeAnimator and formats with a fixed English locale, so the
        // decimal mark does not depend on device settings.
        String animatedText = String.format(Locale.ENGLISH, StringDecoder.decode(""), sizeAnimator.getAnimatedValue());
        trashSizeView.setText(animatedText + " " + sizeUnit);
    }

    /**
     * 为0时直接展示清理结果，否则加载扫描结果
     */
    private void onScanComplete() {
        // A last reported size of zero skips the list and shows the summary with an ad; otherwise
        // the results are loaded into the list.
        if (pendingSize == 0) {
            showCleanResult();
            AdManager.getInstance().showAd(this, StringDecoder.decode(""), null, false, StringDecoder.decode(""), null);
        } else {
            loadScanResults();
        }
        // Posted in both cases, carrying the last reported size.
        EventBus.getDefault().post(new ExpiringFlag(false, pendingSize));
    }

    /**
     * The confirm button runs cleanAndExit and drops its exceptions; the cancel button has no
     * listener and only closes the dialog.
     */
    public void showCancelDialog(final Context mContext, String title, String content) {
        final DialogBuilder builder = new DialogBuilder();
        builder.setContext(mContext);
        builder.setTitle(title);
        builder.setContent(content);
        builder.setConfirmText(getResources().getString(R.string.app_clean_dialog_cancel));
        builder.setCancelText(getResources().getString(R.string.common_cancel));
        builder.setOnCancelListener(null);
        builder.setOnConfirmListener(() -> {
            try {
                cleanAndExit();
            } catch (Exception e) {
            }
        });
        DialogUtil.create(builder).show();
    }

    @Override
    public void onTypeSizeFound(MediaKind type, long size) {
        switch (type) {
            case APP_MEM:
                groupItems.get(0).setScanned(true);
                groupItems.get(0).setSize(size);
                break;
            case APP_TRASH_FILE:
                groupItems.get(1).setScanned(true);
                groupItems.get(1).setSize(size);
                break;
            case THUMBNAIL:
            case TEMP_FILE:
            case LOG_FILE:
            case EMPTY_FOLDER:
            case UNINSTALLED_APP:
                extraTrashSize += size;
                groupItems.get(2).setScanned(true);
                groupItems.get(2).setSize(extraTrashSize);
                break;
            case APK_FILE:
                groupItems.get(3).setScanned(true);
                groupItems.get(3).setSize(size);
                break;
        }
        // The copy holds the same GroupItem objects, so changes to their sizes remain visible
        // through groupItems.
        ArrayList<GroupItem> updatedItems = new ArrayList<>(groupItems);
        expandableAdapter = new ExpandableAdapter(this, junkItems, updatedItems, groupExpandedStates, false, childSizes, checkedStates);
        expandableAdapter.setListener(this);
    }

    @Override
    public void onItemScanned(int count, long size, MediaKind type) {
    }

    @Override
    public void onScanStarted() {
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish uses the slide-out transition, including finishes from dialogs and
        // permission denial.
        overridePendingTransition(R.anim.activity_left_enter, R.anim.activity_right_exit);
    }

    @Override
    public void onSizeUpdated(long totalSize) {
    }

    @Override
    public void onScanStopped() {
    }

    @Override
    public void onScanProgress(String taskName, int percent, long fileSize) {
        // Stored on the calling thread; a new ScanSizeInfo each time gives showTrashAmount a fixed
        // snapshot while later progress replaces the field.
        pendingSize = fileSize;
        pendingItem = new ScanSizeInfo();
        pendingItem.setName(taskName);
        pendingItem.setPercent(percent);
        pendingItem.setSize(fileSize);
        // The view update goes through a main-thread post, which reads pendingItem only when it
        // runs.
        MainThreadHelper.post(() -> showScanProgress(taskName, fileSize));
        statusBarController.update(fileSize);
    }

    @Override
    public void refreshCleanButton() {
        String formatted;
        float value;
        // Recorded so startCleaning can fall back to it.
        totalCleanableSize = expandableAdapter.getSelectedSize();
        if (totalCleanableSize == 0) {
            cleanButton.setEnabled(false);
            formatted = StringDecoder.decode("");
            value = 0f;
        } else {
            cleanButton.setEnabled(true);
            Pair<String, String> sizeData = SizeFormatter.formatPair(totalCleanableSize);
            value = Float.parseFloat(sizeData.first);
            formatted = String.valueOf(sizeData.second);
        }
        cleanButton.setText(String.format(getResources().getString(R.string.clean_data), value, formatted));
    }

    @Override
    public void onScanFinished() {
        // Scan completion may arrive off the main thread, so the handling is moved onto it.
        runOnUiThread(this::onScanComplete);
    }

    @Override
    public void onResultReady() {
        // Guarded by scanStarted in loadScanResults, so this and onScanComplete together build the
        // list once.
        loadScanResults();
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent result) {
        // Only the return from the app settings screen is handled here.
        if (requestCode != REQUEST_CODE_SETTINGS) {
            super.onActivityResult(requestCode, responseCode, result);
            return;
        }

        int permissionState = ContextCompat.checkSelfPermission(this, StringDecoder.decode(""));

        // -1 is PackageManager.PERMISSION_DENIED, so the screen closes if access is still missing.
        if (permissionState == -1) {
            finish();
            return;
        }

        // Only one permission is checked before setup continues.
        setupResultList();
    }

    @Override
    public void onBackPressed() {
        // The result fragment gets the first chance to handle back.
        if (resultFragment != null && resultFragment.handleBackPressed()) {
            return; // Fragment handled the back press, no further action needed.
        }
        if (sizeAnimator != null && sizeAnimator.isRunning()) {
            sizeAnimator.pause();
            // Cancelling sends finishAndNotify down its cancelled branch, so no counters are
            // recorded.
            sizeAnimator.cancel();
        }
        //如果已经扫描完成，点击取消扫描，直接走back流程
        if (scanAnimation.isAnimating()) {
            showCancelDialog(this, padSingleDigit(getResources().getString(R.string.cancel_scanning)), padSingleDigit(getResources().getString(R.string.scanning_trash_files)));
        } else {
            super.onBackPressed();
            AdManager.getInstance().destroyAd(StringDecoder.decode(""));
            if (cleanFinished) {
                AnalyticsTracker.getInstance().trackPage(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), TAG2);
            }
            Intent broadcastIntent = new Intent();
            broadcastIntent.setAction(getPackageName() + StringDecoder.decode(""));
            // Limiting the broadcast to this package keeps other apps from receiving it.
            broadcastIntent.setPackage(getPackageName());
            // The total is stored before the broadcast is sent.
            preferences.setTotalCleanedSize(pendingCleanSize);
            sendBroadcast(broadcastIntent);
        }
    }

    @Override
    public void onClick(View target) {
        //快速点击控制
        if (ClickDebouncer.isFastClick(target)) {
            return;
        }

        int viewId = target.getId();
        if (viewId == R.id.back_btn) {
            onBackPressed();
            return;
        }

        if (viewId == R.id.main_clean_button) {
            // The "ok" text is set only by showNoJunkState, so then the button closes the screen
            // instead of cleaning.
            if (cleanButton.getText().toString().equals(getString(R.string.ok))) {
                finish();
            } else {
                UsageReporter.report(StringDecoder.decode(""));
                AnalyticsTracker.getInstance().track(StringDecoder.decode(""));
                startCleaning();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppTaskUtils.addActivity(this);
        // The layout must be set before initData and bindViews, because bindViews looks up its
        // views.
        setContentView(R.layout.activity_clean);
        preferences = AppPrefs.getInstance();
        initData();
        bindViews();
        Intent launchIntent = getIntent();
        // Read after bindViews, so it is null until here; showCleanResult reports it.
        entrySource = launchIntent.getStringExtra(StringDecoder.decode(""));
        String fromNotification = launchIntent.getStringExtra(StringDecoder.decode(""));
        // The notification is cancelled only when the extra holds one specific value.
        if (fromNotification != null && fromNotification.equals(StringDecoder.decode(""))) {
            cancelNotification();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (expandableAdapter != null) {
            // Releases the adapter and button; colorAnimator is also stopped so it no longer
            // writes to the layout.
            expandableAdapter.release();
        }
        if (cleanButton != null) {
            cleanButton.release();
        }
        cancelColorAnimator();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE_PERMISSIONS) return;
        // Only the first grant result decides; any other denial path finishes the screen.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setupResultList();
        } else {
            // With no rationale to show, the denial is treated as permanent and
            // checkStoragePermissions will offer the settings dialog next time.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, StringDecoder.decode(""))) {
                AppPrefs.getInstance().setStoragePermissionDenied(true);
            }
            finish();
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every activity started from here uses the slide-in transition.
        overridePendingTransition(R.anim.activity_right_enter, R.anim.activity_left_exit);
    }
}
