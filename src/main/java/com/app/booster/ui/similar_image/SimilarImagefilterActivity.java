/*
 * Scans the device's images for groups of similar pictures, lists them, and lets the user pick and
 * delete copies. onCreate builds the views and checks two storage permissions, either scanning at
 * once or asking after a 200 ms delay, through a runtime request or a dialog that leads to app
 * settings. A SimilarImageScanner reports through scanListener, which fills the shared groups list
 * and drives the progress bar until onFinish calls refreshUi. Selection flags live on the
 * SimilarImageItem objects inside groups and are changed by adapter checkboxes, the auto-select
 * switch and a broadcast from the detail screen; updateButtonState sums them to enable deleting. A
 * delete takes the checked items, drops them from groups, removes the files and media rows on a
 * DeleteThread, and posts MSG_DELETE_DONE to a handler that refreshes the list.
 */
package com.app.booster.ui.similar_image;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.booster.R;
import com.app.booster.ad.AutoRefreshAdView;
import com.app.booster.app.BoostApplication;
import com.app.booster.module.similar.SimilarImgRenderAdView;
import com.app.booster.view.FLProgressBar;
import com.fl.ad.FLAdLoader;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.shoveller.wxclean.view.SmoothCheckBox;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.support.AdConfig;
import app.support.AdManager;
import app.support.AdError;
import app.support.FLAdListener;
import app.support.AdViewHolder;
import app.support.AnalyticsTracker;
import app.support.AppPrefs;
import app.support.AppSettingsIntent;
import app.support.DialogBuilder;
import app.support.DialogUtil;
import app.support.DisplayUtils;
import app.support.Logger;
import app.support.PermissionHelper;
import app.support.RiskConfig;
import app.support.SelectionChange;
import app.support.SimilarGroup;
import app.support.SimilarImageAdapter;
import app.support.SimilarImageItem;
import app.support.SimilarImageScanner;
import app.support.StringDecoder;
import app.support.UsageReporter;

/**
 * Extends SingleActivity, so opening this screen again finishes any earlier live instance.
 */
public class SimilarImagefilterActivity extends SingleActivity {
    public static final String EXTRA_SOURCE = StringDecoder.decode("");
    public static final String DEFAULT_SOURCE = StringDecoder.decode("");
    /**
     * Request code for the runtime permission prompt; onRequestPermissionsResult matches it.
     */
    private static final int REQUEST_CODE_STORAGE_PERMISSION = 20003;
    /**
     * Request code for the app settings screen opened from the guide dialog; onActivityResult
     * matches it.
     */
    private static final int REQUEST_CODE_STORAGE_SETTINGS = 103;
    public static final int REQUEST_CODE_MISC = 100;
    /**
     * Message code that DeleteThread posts and DeleteDoneHandler accepts once every file in a
     * batch has been handled.
     */
    private static final int MSG_DELETE_DONE = 963;
    /**
     * Public static flag that onDestroy resets to false.
     */
    public static boolean isOpen = false;
    /**
     * Static, so it is shared by every instance; scanListener sets it on start and clears it on
     * finish, and onBackPressed reads it to decide whether to ask before leaving.
     */
    private static boolean scanning = false;

    public static final String EXTRA_PLACEMENT = StringDecoder.decode("");

    private DXEmptyView emptyView;
    private DXLoadingInside loadingView;
    private MaterialButton bottomButton;
    private TextView imageCountText;
    private FLProgressBar progressBar;
    private CompoundButton autoFilterSwitch;
    /**
     * Snapshot of the checked items taken when the delete button is pressed, used once the user
     * confirms.
     */
    private List<SimilarImageItem> pendingDeletes;
    private DeleteThread deleteThread;
    /**
     * Built on first use by buildCancelDialog and reused; onFinish dismisses it if a scan ends
     * while it is open.
     */
    private AlertDialog cancelDialog;

    private int deleteCount = 0;
    /**
     * Reported in the delete statistics, where it is divided by 1024.
     */
    private long savedBytes = 0;
    private String source;
    /**
     * Holds -1 when the launching intent has no such extra.
     */
    private int sourceType = 0;
    private SimilarImageAdapter adapter;
    /**
     * Replaced with a fresh scanner by every startScan call.
     */
    private SimilarImageScanner scanner;
    private long scanStartMs;
    /**
     * Single list shared with the adapter, so changing it and calling notifyDataSetChanged is how
     * the on-screen list changes; scanListener inserts new groups at the front.
     */
    private final ArrayList<SimilarGroup> groups = new ArrayList<>();
    /**
     * Applies a selection change made on the detail screen: in the group whose key matches the
     * intent's string extra, it copies the selected state onto the item with the same path, then
     * redraws the list and re-evaluates the delete button.
     */
    private final BroadcastReceiver deleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SelectionChange change =
                    (SelectionChange) intent.getSerializableExtra(StringDecoder.decode(""));
            // With no groups loaded there is nothing to update, and the adapter and button are
            // left alone.
            if (groups.isEmpty()) {
                return;
            }
            for (SimilarGroup group : groups) {
                if (group.getKey().equals(intent.getStringExtra(StringDecoder.decode(""))) ) {
                    for (SimilarImageItem item : group.getItems()) {
                        if (change.getPath().equals(item.getPath())) {
                            item.setSelected(change.isSelected());
                        }
                    }
                }
            }
            // Runs even when no group or path matched, which just redraws the unchanged list.
            adapter.notifyDataSetChanged();
            updateButtonState();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_similar_imagefilter);
        // Reads the extras before any view work so source and sourceType are set from the start.
        readIntentExtras();

        // Created here so onDestroy can always detach the listener, even if the user never grants
        // permission and startScan never runs.
        scanner = new SimilarImageScanner();
        initViews();

        PermissionHelper permissionHelper = PermissionHelper.from(this);
        String firstPermission = StringDecoder.decode("");
        String secondPermission = StringDecoder.decode("");
        // With both permissions already held, the scan starts at once with no prompt.
        if (permissionHelper.hasPermission(this, firstPermission)
                && permissionHelper.hasPermission(this, secondPermission)) {
            startScan();
        } else {
            // Otherwise the permission check waits 200 ms on the main thread's handler before
            // showing any prompt.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkStoragePermission();
                }
            }, 200);
        }
        // Lets selection changes on the detail screen reach this list; onDestroy unregisters it.
        DetailSimilarImageActivity.registerReceiver(
                this, deleteReceiver, StringDecoder.decode(""));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver and detaches the listener so later broadcasts and scan
        // callbacks no longer touch this activity's views.
        DetailSimilarImageActivity.unregisterReceiver(this, deleteReceiver);
        scanner.removeListener(scanListener);
        isOpen = false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Routes the toolbar up arrow through onBackPressed, so it gets the same confirmation
        // during a scan.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Ask for confirmation before leaving while scanning
        if (scanning) {
            buildCancelDialog().show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Runs when the user confirms leaving mid-scan; detaching the listener first keeps any further
     * scan callbacks away from a finishing activity.
     */
    private void onCancelScanConfirmed() throws Exception {
        scanner.removeListener(scanListener);
        finish();
    }

    /**
     * Builds the leave-during-scan dialog once; it cannot be dismissed by tapping outside, so the
     * user must choose, and only the positive button has an action (onCancelScanConfirmed).
     */
    private AlertDialog buildCancelDialog() {
        if (cancelDialog == null) {
            DialogBuilder builder = new DialogBuilder();
            builder.setContext(this);
            builder.setTitle(getResources().getString(R.string.cancel_scanning));
            builder.setMessage(getResources().getString(R.string.confirm_dialog_msg));
            builder.setPositiveText(getResources().getString(R.string.app_clean_dialog_cancel));
            builder.setNegativeText(getResources().getString(R.string.common_cancel));
            builder.setOnPositive(() -> onCancelScanConfirmed());
            builder.setOnNegative(null);
            cancelDialog = DialogUtil.create(builder);
            cancelDialog.setCancelable(false);
        }
        return cancelDialog;
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the storage request is handled here; other codes fall through to the superclass
        // alone.
        if (requestCode == REQUEST_CODE_STORAGE_PERMISSION) {
            // Only the first entry of grantResults decides; if it is granted the scan starts.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startScan();
            } else {
                // After a denial for which the system no longer shows a rationale, a flag is
                // stored in AppPrefs; checkStoragePermission reads AppPrefs.isStorageGuideNeeded
                // to choose the settings dialog over a runtime request.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        this, StringDecoder.decode(""))) {
                    AppPrefs.getInstance().setStorageGuideShown(true);
                }
                // Any denial closes the screen, since there is nothing to scan without storage
                // access.
                finish();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from app settings: one permission is checked again, starting the scan if
        // granted and closing the screen if not.
        if (requestCode == REQUEST_CODE_STORAGE_SETTINGS) {
            if (ContextCompat.checkSelfPermission(
                            this,
                            StringDecoder.decode("")) ==
                    PackageManager.PERMISSION_GRANTED) {
                startScan();
            } else {
                finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Gathers only the permissions still missing. If there are none, for example because they were
     * granted during the 200 ms delay, it scans. Otherwise it shows the settings guide dialog when
     * AppPrefs asks for it, or else requests just the missing ones.
     */
    private void checkStoragePermission() {
        PermissionHelper permissionHelper = PermissionHelper.from(this);
        String firstPermission = StringDecoder.decode("");
        String secondPermission = StringDecoder.decode("");
        List<String> needRequest = new ArrayList<>();
        if (!permissionHelper.hasPermission(this, firstPermission)) {
            needRequest.add(firstPermission);
        }
        if (!permissionHelper.hasPermission(this, secondPermission)) {
            needRequest.add(secondPermission);
        }
        if (!needRequest.isEmpty()) {
            if (AppPrefs.getInstance().isStorageGuideNeeded()) {
                showPermissionDialog(
                        R.string.access_storage_title,
                        getString(R.string.access_storage_go_setting_message),
                        R.string.to_setting,
                        (dialog, which) -> onGoToSettings(dialog, which),
                        R.string.no_and_cancel,
                        (dialog, which) -> onDeclineStorage(dialog, which));
            } else {
                ActivityCompat.requestPermissions(
                        this,
                        needRequest.toArray(new String[0]),
                        REQUEST_CODE_STORAGE_PERMISSION);
            }
        } else {
            startScan();
        }
    }

    private void readIntentExtras() {
        source = getIntent().getStringExtra(EXTRA_SOURCE);
        // Defaults to -1 when the extra is absent.
        sourceType = getIntent().getIntExtra(StringDecoder.decode(""), -1);
        if (!TextUtils.isEmpty(source) && !source.equals(DEFAULT_SOURCE)) {
            // Other sources need no special handling
        }
    }

    private void onGoToSettings(DialogInterface dialog, int which) {
        // The result comes back to onActivityResult under REQUEST_CODE_STORAGE_SETTINGS, which
        // re-checks the permission.
        startActivityForResult(AppSettingsIntent.create(getPackageName()), REQUEST_CODE_STORAGE_SETTINGS);
    }

    private void onDeclineStorage(DialogInterface dialog, int which) {
        finish();
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void initViews() {
        // The status bar color can only be set from API 21 (Lollipop) on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.similar_pic_title_bar_color));
        }
        RelativeLayout title = findViewById(R.id.boost_result_title);
        title.setBackgroundColor(getResources().getColor(R.color.similar_pic_title_bar_color));
        title.findViewById(R.id.back_btn).setOnClickListener(view -> onBackClicked(view));
        ((TextView) title.findViewById(R.id.title_text)).setText(R.string.similar_pictures);        loadingView = findViewById(R.id.loading);
        progressBar = findViewById(R.id.progress_bar);
        progressBar.setColors(new int[] {96, 130, 230});
        progressBar.setProgress(0);

        loadingView.showLoading(R.string.common_loading);
        ListView view = findViewById(R.id.similar_list);
        // The adapter reads the same groups list; its checkbox callback re-evaluates the delete
        // button on every tick.
        adapter =
                new SimilarImageAdapter(
                        this,
                        groups,
                        new SmoothCheckBox.h() {
                            @Override
                            public void a(SmoothCheckBox checkBox, boolean isChecked) {
                                updateButtonState();
                            }
                        });

        bottomButton = findViewById(R.id.bottom_button);
        emptyView = findViewById(R.id.emptyView);
        emptyView.setMessage(R.string.not_found_similar_image);//Not detected similar picture
        imageCountText = findViewById(R.id.image_count);
        autoFilterSwitch = findViewById(R.id.auto_filt_switch);
        // Checked before the listener is attached, so this initial state does not trigger
        // selectAll.
        autoFilterSwitch.setChecked(true);
        // Toggling the switch sets or clears every item's flag in every group, then re-evaluates
        // the delete button.
        autoFilterSwitch.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            selectAll();
                        } else {
                            deselectAll();
                        }
                        updateButtonState();
                    }
                });
        view.setAdapter(adapter);

        // Disabled until updateButtonState finds a checked item with a nonzero size.
        bottomButton.setEnabled(false);
        bottomButton.setOnClickListener(view1 -> onDeleteClicked(view1));
    }

    private void onDeleteClicked(View v) {
        // The checked items are captured before the dialog opens, so the confirmation count and
        // the delete use the same list.
        pendingDeletes = getSelectedItems();
        showDeleteConfirm();
        AnalyticsTracker.getInstance().track(StringDecoder.decode(""));
        UsageReporter.getInstance(BoostApplication.getInstance())
                .putString(
                        StringDecoder.decode(""),
                                StringDecoder.decode(""));
    }

    /**
     * Reports the switch state and counters as JSON, with bytes given in kilobytes (2048 becomes
     * 2), then starts the delete. A JSON error is only logged and does not stop the delete.
     */
    private void onDeleteConfirmed() throws Exception {
        // Save statistics
        try {
            JSONObject json = new JSONObject();
            json.put(StringDecoder.decode(""), autoFilterSwitch.isChecked());
            json.put(StringDecoder.decode(""), deleteCount);
            json.put(
                    StringDecoder.decode(""),
                    savedBytes / 1024);
            UsageReporter.getInstance(BoostApplication.getInstance())
                    .putJson(
                            StringDecoder.decode(""),
                            json);
        } catch (JSONException e) {
            Logger.error(
                    StringDecoder.decode(""), StringDecoder.decode(""), e);
        }
        startPendingDelete();
        // Turning the switch off fires its listener, which clears the flags on the remaining items
        // and disables the button. startPendingDelete has already removed the deleted items from
        // groups by then.
        if(autoFilterSwitch.isChecked()){
            autoFilterSwitch.setChecked(false);
        }
    }

    private void startScan() {
        // A fresh scanner each time, with the listener attached before start so the first
        // callbacks are not missed.
        scanner = new SimilarImageScanner();
        scanner.addListener(scanListener);
        scanner.start();
    }

    private void startPendingDelete() {
        if (pendingDeletes != null) {
            startDelete(pendingDeletes);
        }
    }

    /**
     * Removes each item from every group, then drops any group left with fewer than two pictures.
     * For example, a group of three with two deleted keeps one and is removed. The iterator's
     * remove avoids a concurrent modification error. The screen is only redrawn when DeleteThread
     * posts its done message.
     */
    private void startDelete(List<SimilarImageItem> items) {
        if (items != null && groups != null) {
            Iterator<SimilarGroup> it = groups.iterator();
            while (it.hasNext()) {
                SimilarGroup group = it.next();
                for (SimilarImageItem item : items) {
                    group.getItems().remove(item);
                }
                if (group.getItems().size() < 2) {
                    it.remove();
                }
            }
        }
        deleteThread = new DeleteThread(items);
        deleteThread.start();
    }

    private void loadBottomAd() {
        // Ads load only when the application allows them and the no-risk rule exists and permits
        // loading.
        if (!BoostApplication.isAdsAllowed()) {
            return;
        }
        RiskConfig.RiskRule risk = RiskConfig.getRule(AdConfig.RiskLevel.NO_RISK);
        if (risk == null || !risk.canLoad()) {
            return;
        }
        AutoRefreshAdView adView = findViewById(R.id.ad_view_similar);
        // Display type 0 sends a plain request into the ad view; any other type goes through
        // loadNativeAd.
        if(risk.displayType == 0){
            AdManager.getInstance().requestAdNoCallback(this, StringDecoder.decode(""), adView, StringDecoder.decode(""), false);
        } else {
            loadNativeAd(this, adView, StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }

    /**
     * Builds a loader for the given slot and placement with the shared express height, and shows
     * the ad in the container rendered by a SimilarImgRenderAdView. Both callback overrides only
     * call the superclass. A null container skips everything.
     */
    private void loadNativeAd(final Activity activity, final ViewGroup container, String slotId, String placement) {
        if (container == null) {
            return;
        }

        FLAdLoader loader = new FLAdLoader.Builder(activity)
                .setExpressHeight(DisplayUtils.getExpressHeight())
                .setSlotId(slotId)
                .setPlacementName(placement)
                .build();
        loader.setCallback(new FLAdListener() {
            @Override
            public void onAdLoaded(AdError callback) {
                super.onAdLoaded(callback);
            }

            @Override
            public void onAdClosed(AdError callback) {
                super.onAdClosed(callback);
            }
        });
        loader.showInContainer(activity, container, () -> new AdViewHolder(new SimilarImgRenderAdView(activity)), RiskConfig.getRule(AdConfig.RiskLevel.NO_RISK));
    }

    /**
     * Marks every item in every group as selected and redraws; with no groups it returns early.
     * Callers update the button themselves.
     */
    private void selectAll() {
        if (groups == null || groups.size() <= 0) {
            return;
        }
        for (SimilarGroup group : groups) {
            for (SimilarImageItem item : group.getItems()) {
                item.setSelected(true);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Clears every item's selection and redraws; with no groups it returns early.
     */
    private void deselectAll() {
        if (groups == null || groups.size() <= 0) {
            return;
        }
        for (SimilarGroup group : groups) {
            for (SimilarImageItem item : group.getItems()) {
                item.setSelected(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Uses Handler's no-argument constructor, so it runs messages on the looper of the thread that
     * creates the activity.
     */
    private final Handler handler = new DeleteDoneHandler(this);

    /**
     * Static, and holding the activity only weakly, so a pending message does not keep a destroyed
     * activity alive; if the activity is already gone the message is dropped.
     */
    public static class DeleteDoneHandler extends Handler {
        private WeakReference<SimilarImagefilterActivity> activityRef;

        public DeleteDoneHandler(SimilarImagefilterActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SimilarImagefilterActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            if (msg.what == MSG_DELETE_DONE) {
                // Redraws the list that startDelete already trimmed, then refreshes counts,
                // visibility and the button.
                activity.adapter.notifyDataSetChanged();
                activity.refreshUi();
            }
        }
    }

    /**
     * Builds a new confirmation dialog each time; its HTML message is filled with the number of
     * pending items, and only the positive button acts, through onDeleteConfirmed.
     */
    private void showDeleteConfirm() {
        DialogBuilder builder = new DialogBuilder();
        builder.setContext(this);
        builder.setMessage(
                Html.fromHtml(
                        getString(R.string.duplicate_image_delete_confirm, pendingDeletes.size())));
        builder.setTitle(getResources().getString(R.string.app_clean_dialog_title_confirm));
        builder.setPositiveText(getResources().getString(R.string.app_clean_dialog_delete));
        builder.setNegativeText(getResources().getString(R.string.cancel));
        builder.setOnPositive(() -> onDeleteConfirmed());
        builder.setOnNegative(null);
        AlertDialog buildDialog = DialogUtil.create(builder);
        buildDialog.show();
    }

    private void showPermissionDialog(
            @StringRes int dialogTitle,
            String dialogMessage,
            @StringRes int positiveText,
            DialogInterface.OnClickListener onClickPositive,
            @StringRes int negativeText,
            DialogInterface.OnClickListener onClickNegative) {
        // Not cancelable, so the user must pick a button, and each button either opens settings or
        // finishes the screen.
        new MaterialAlertDialogBuilder(this)
                .setCancelable(false)
                .setTitle(dialogTitle)
                .setMessage(dialogMessage)
                .setPositiveButton(positiveText, onClickPositive)
                .setNegativeButton(negativeText, onClickNegative)
                .show();
    }

    /**
     * Adds up the sizes of checked items and enables the button only when the sum is above zero.
     * So two checked items of 0 bytes leave it disabled.
     */
    private void updateButtonState() {
        long selectedSize = 0;
        if (groups != null && groups.size() > 0) {
            for (SimilarGroup group : groups) {
                for (SimilarImageItem item : group.getItems()) {
                    if (item.isChecked()) {
                        selectedSize += item.getSize();
                    }
                }
            }
        }

        if (selectedSize > 0) {
            bottomButton.setEnabled(true);
        } else {
            bottomButton.setEnabled(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        UsageReporter.getInstance(BoostApplication.getInstance())
                .putString(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    /**
     * Inner thread that deletes the given items off the calling thread. It uses the activity's
     * content resolver, so it keeps a reference to the activity while it runs.
     */
    public class DeleteThread extends Thread {
        public List<SimilarImageItem> items;

        public DeleteThread(List<SimilarImageItem> items) {
            this.items = items;
        }

        @Override
        public void run() {
            long deletedSize = 0;
            for (int i = 0; i < this.items.size(); i++) {
                SimilarImageItem item = this.items.get(i);
                File file = new File(item.getPath());
                if (file.exists()) {
                    // The MediaStore row is removed through a selection built from the item's
                    // media id, and the file on disk is deleted as well when it exists.
                    getContentResolver()
                            .delete(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    StringDecoder.decode("")
                                            + item.getMediaId(),
                                    null);
                    file.delete();
                } else {
                    // A file already gone from disk still has its media row removed.
                    getContentResolver()
                            .delete(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    StringDecoder.decode("")
                                            + item.getMediaId(),
                                    null);
                }
                // Counts the item's size whether or not the file existed.
                deletedSize += item.getSize();
            }
            // Posting through the activity's handler moves the UI refresh onto that handler's
            // thread.
            handlerOf(SimilarImagefilterActivity.this)
                    .obtainMessage(MSG_DELETE_DONE, Long.valueOf(deletedSize))
                    .sendToTarget();
        }
    }

    /**
     * Scanner callbacks that drive this screen: they set the static scanning flag, swap the
     * loading view for the progress bar, collect groups and finish with refreshUi.
     */
    private final SimilarImageScanner.ScanListener scanListener =
            new SimilarImageScanner.ScanListener() {
                @Override
                public void onScanStart() {
                    scanning = true;
                    scanStartMs = SystemClock.elapsedRealtime();
                    loadingView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onProgress(int total, int cur, String path) {
                    loadingView.setVisibility(View.GONE);
                    // The first value passed is used as the primary progress; onStep sets the
                    // secondary progress the same way.
                    progressBar.setProgress(total);
                }

                @Override
                public void onStep(int total) {
                    loadingView.setVisibility(View.GONE);
                    progressBar.setSecondaryProgress(total);
                }

                @Override
                public void onFinish() {
                    // Clearing the flag first means a later back press no longer asks for
                    // confirmation.
                    scanning = false;
                    progressBar.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                    refreshUi();
                    // An open leave-during-scan dialog no longer applies once the scan is over, so
                    // it is dismissed.
                    if (dialogOf(SimilarImagefilterActivity.this) != null
                            && dialogOf(SimilarImagefilterActivity.this).isShowing()) {
                        dialogOf(SimilarImagefilterActivity.this).dismiss();
                    }
                    loadingOf(SimilarImagefilterActivity.this).setVisibility(View.GONE);
                    // Reveals the auto-select switch only once results are complete.
                    checkBoxOf(SimilarImagefilterActivity.this).setVisibility(View.VISIBLE);
                }

                @Override
                public void onGroupFound(SimilarGroup group) {
                    // Inserted at index 0, so the most recently found group is listed first.
                    groups.add(0, group);
                    if (groups.size() <= 0) {
                        bottomButtonOf(SimilarImagefilterActivity.this).setVisibility(View.GONE);
                    } else {
                        String imgNum = getString(R.string.similar_pic_all_num);
                        // The count text is refreshed on every group found, using the number of
                        // items across all groups.
                        countTextOf(SimilarImagefilterActivity.this)
                                .setText(
                                        Html.fromHtml(
                                        String.format(
                                                imgNum,
                                                totalCountOf(SimilarImagefilterActivity.this))));
                        adapter.notifyDataSetChanged();
                    }
                }
            };

    /**
     * Sets the screen to match groups, after a scan and after each delete. An empty list turns off
     * and disables the switch, loads the bottom ad and hides the button and count in favor of the
     * empty view. A non-empty list shows them again. Either way a usage value is reported and the
     * button is re-evaluated.
     */
    public void refreshUi() {
        boolean isEmptyList = groups.isEmpty();
        if (isEmptyList) {
            autoFilterSwitch.setChecked(false);
            autoFilterSwitch.setEnabled(false);
            loadBottomAd();
            UsageReporter.getInstance(BoostApplication.getInstance())
                    .putString(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""));
        } else {
            UsageReporter.getInstance(BoostApplication.getInstance())
                    .putString(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""));
        }
        String imgNum = getString(R.string.similar_pic_all_num);
        imageCountText.setText(
                Html.fromHtml(
                        String.format(
                                imgNum,
                                totalCountOf(SimilarImagefilterActivity.this))));
        if (isEmptyList) {
            bottomButton.setVisibility(View.GONE);
            imageCountText.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            bottomButton.setVisibility(View.VISIBLE);
            imageCountText.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        updateButtonState();
    }

    /**
     * Counts every item in every group, checked or not, skipping groups with no item list; this is
     * the number shown in the count text.
     */
    private int countSelectedImages() {
        int num = 0;
        if (groups == null || groups.size() == 0) {
            return num;
        }
        for (SimilarGroup group : groups) {
            if (group.getItems() != null) {
                num += group.getItems().size();
            }
        }
        return num;
    }

    /**
     * Collects the checked items in list order and returns an empty list when none are checked.
     */
    public List<SimilarImageItem> getSelectedItems() {
        List<SimilarImageItem> list = new ArrayList<>();
        for (SimilarGroup group : groups) {
            for (SimilarImageItem item : group.getItems()) {
                if (item.isChecked()) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    /**
     * These static helpers only return the instance's fields or its item count; the listener and
     * thread code use them.
     */
    private static AlertDialog dialogOf(SimilarImagefilterActivity instance) {
        return instance.cancelDialog;
    }

    private static CompoundButton checkBoxOf(SimilarImagefilterActivity instance) {
        return instance.autoFilterSwitch;
    }

    private static MaterialButton bottomButtonOf(SimilarImagefilterActivity instance) {
        return instance.bottomButton;
    }

    private static int totalCountOf(SimilarImagefilterActivity instance) {
        return instance.countSelectedImages();
    }

    private static TextView countTextOf(SimilarImagefilterActivity instance) {
        return instance.imageCountText;
    }

    private static Handler handlerOf(SimilarImagefilterActivity instance) {
        return instance.handler;
    }

    private static DXLoadingInside loadingOf(SimilarImagefilterActivity instance) {
        return instance.loadingView;
    }
}
