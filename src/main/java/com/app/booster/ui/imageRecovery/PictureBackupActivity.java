/*
 * Scans external storage for picture files on a background thread and lists them for selection
 * before handing off to a recovery screen. Creation settles storage permissions first: it starts
 * the scan, asks the system, or offers app settings once a permanent denial has been recorded. The
 * scan first counts entries two directory levels below the root to size the progress bar. It then
 * walks the tree recursively, adding a PictureItem for each file whose bounds decode, and sends
 * running counts and a -1 refresh signal to the main thread. The static scanning flag and the
 * shared synchronized pictureList tie the worker walk, the UI callbacks and the broadcast receiver
 * together, and finish() resets both.
 */
package com.app.booster.ui.imageRecovery;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.app.booster.R;
import com.app.booster.adapter.PicAdapter;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseActivity;
import com.app.booster.ui.activity.TTCImageRecoveryActivity;
import com.app.booster.ui.similar_image.DetailSimilarImageActivity;
import com.app.booster.view.FLProgressBar;
import com.app.booster.view.PictureBackupItemDecoration;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import app.support.AppSettingsIntent;
import app.support.MainScheduler;
import app.support.PermissionHelper;
import io.reactivex.BackpressureStrategy;
import io.reactivex.disposables.Disposable;
import app.support.FlowableFactory;
import app.support.DialogUtil;
import app.support.FlowEmitter;
import app.support.StringDecoder;
import app.support.AppPrefs;
import app.support.IoScheduler;
import org.reactivestreams.Publisher;
import app.support.DialogBuilder;
import app.support.PictureItem;
import app.support.ImageWrapper;
import app.support.RxErrorHandlers;

/**
 * Serves as its own click listener for the back, re-scan and backup views, and as the adapter's
 * selection listener.
 */
public class PictureBackupActivity extends BaseActivity implements View.OnClickListener, PicAdapter.OnSelectListener {
    public static final String detailSimilarAction = StringDecoder.decode("");
    public static final String imageRecoveryAction = StringDecoder.decode("");

    public final static String backupExtraKeyOne = StringDecoder.decode("");
    public final static String backupExtraKeyTwo = StringDecoder.decode("");

    // 是否正在扫描
    public final static AtomicBoolean scanning = new AtomicBoolean(false);

    /**
     * Set in onCreate from the storage root and the app name. Both the counting pass and the
     * recursive walk skip a directory whose path equals it, so its contents are neither counted
     * nor listed.
     */
    public static String backupDir;
    /**
     * Request codes matched in onActivityResult and onRequestPermissionsResult to tell the
     * settings round trip apart from the system permission prompt.
     */
    private static final int settingsRequestCode = 102;
    private static final int permissionRequestCode = 20002;

    private ImageView backButton;
    private RelativeLayout titleLayout;   // 标题
    private TextView titleText;  // 标题文本

    private ConstraintLayout emptyLayout; //空状态组
    private ConstraintLayout contentLayout;
    private TextView reScanText; //重新扫描;

    private RecyclerView recyclerView; // 列表
    private MaterialButton backUpButton; //备份按钮
    private String sourcePath; // 资源路径
    /**
     * The worker thread appends to this list from scanDirectory while the main thread reads its
     * size and copies it. Iterating it needs a synchronized block on the list, as refreshUi does.
     * startScan and cleanup both clear it.
     */
    public static final List<PictureItem> pictureList = Collections.synchronizedList(new ArrayList<>());

    private FLProgressBar progressBar;

    private PicAdapter adapter;
    private TextView topTipText; //Top tip 文字
    private TextView topEmptyText; //Top 全不选文字

    /**
     * Serves as the scan root, and is stripped from each path in scanDirectory to measure how deep
     * a file sits.
     */
    private final String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * isImageFile tests this list against the suffix that substring returns, which starts at the
     * last match of its decoded separator, so entries must include that leading character.
     */
    private final List<String> imageExtensions = Arrays.asList(
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode("")
    );

    /**
     * Registered through the two registerActionReceiver calls in initView and unregistered in
     * cleanup. One action mirrors a selection change into the list, the other rebinds a single
     * row.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Copies the selected flag into the item at the wrapper's index, then passes the
            // wrapper as a payload so the adapter can rebind that row partially.
            if (TextUtils.equals(action, StringDecoder.decode(""))) {
                ImageWrapper imgWrapper = (ImageWrapper) intent.getSerializableExtra(StringDecoder.decode(""));
                // The list is empty after cleanup or at the start of a rescan, and get() on it
                // would throw, so the update is dropped.
                if (pictureList.isEmpty()) {
                    return;
                }
                pictureList.get(imgWrapper.index).setSelected(imgWrapper.isSelected());
                adapter.notifyItemChanged(imgWrapper.index, imgWrapper);
            } else if (TextUtils.equals(action, StringDecoder.decode(""))) {
                if (isFinishing())
                    return;

                // -1 is the default when the extra is absent, and in that case nothing is
                // refreshed.
                int deleteIndex = intent.getIntExtra(StringDecoder.decode(""), -1);
                if (deleteIndex != -1) {
                    adapter.notifyItemChanged(deleteIndex);
                }
            }
        }
    };
    /**
     * Incremented on the worker thread for each entry three levels below the root. Its value is
     * the progress sent to the bar, whose maximum comes from the counting pass.
     */
    public AtomicInteger scanCounter = new AtomicInteger(0);
    /**
     * Holds the current counting-plus-walk pipeline so that cancelScan can dispose it before a new
     * scan starts.
     */
    private Disposable scanDisposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_backup);
        // Must be set before initData runs, because both scan passes compare paths against it.
        backupDir = rootPath + File.separator + getString(R.string.app_name);
        getWindow().setStatusBarColor(getResources().getColor(R.color.color_4979EF));
        Intent intent = getIntent();
        // Passed to the adapter and forwarded unchanged to the recovery activity when backup is
        // pressed.
        sourcePath = intent.getStringExtra(StringDecoder.decode("")); //获取资源参数;
        initView();
        //检查权限
        PermissionHelper permissionUtils = PermissionHelper.getInstance(this);
        // With both permissions already granted the scan starts at once. Otherwise the request is
        // posted 200 ms later on this thread's looper.
        if (permissionUtils.isGranted(this, StringDecoder.decode(""))
                && permissionUtils.isGranted(this, StringDecoder.decode(""))) {
            initData();
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    PictureBackupActivity.checkPermissions(PictureBackupActivity.this);
                }
            }, 200);
        }
        // The tip dialog appears only on first run, and only when the two decoded values compare
        // equal.
        if (BoostApplication.isFirstRun()
                && TextUtils.equals(StringDecoder.decode(""), StringDecoder.decode(""))) {
            showTipDialog();
        }
    }

    /**
     * Static entry point used by the delayed runnable in onCreate.
     */
    public static void checkPermissions(PictureBackupActivity mainActivity) {
        mainActivity.requestStoragePermissions();
    }

    /**
     * Gathers only the permissions still missing, and scans if none are. If
     * onRequestPermissionsResult earlier recorded a denial without rationale, it shows a
     * settings-or-exit dialog. Otherwise it asks the system, whose answer arrives in
     * onRequestPermissionsResult.
     */
    private void requestStoragePermissions() {
        String queryPermission = StringDecoder.decode("");
        String operatePermission = StringDecoder.decode("");

        PermissionHelper permissionUtils = PermissionHelper.getInstance(this);
        List<String> unauthorizedPermissions = new ArrayList<>();

        if (!permissionUtils.isGranted(this, queryPermission)) {
            unauthorizedPermissions.add(queryPermission);
        }

        if (!permissionUtils.isGranted(this, operatePermission)) {
            unauthorizedPermissions.add(operatePermission);
        }
        if (unauthorizedPermissions.isEmpty()) {
            initData(); //Active scan
        } else {
            if (AppPrefs.getInstance().isStoragePermissionDenied()) {
                DialogInterface.OnClickListener onClickListener = (dialogInterface, j) -> {
                    openAppSettings(dialogInterface, j);
                };

                DialogInterface.OnClickListener onCancelListener = (dialog, which) ->
                        exitActivity(dialog, which);

                showPermissionDialog(R.string.access_storage_title
                        , getString(R.string.access_storage_go_setting_message)
                        , R.string.to_setting, onClickListener, R.string.no_and_cancel, onCancelListener);
            } else {
                ActivityCompat.requestPermissions(this, unauthorizedPermissions.toArray(new String[0]), PictureBackupActivity.permissionRequestCode);
            }
        }
    }

    /**
     * Shown by onBackPressed while a scan runs. The positive action finishes the activity, which
     * runs cleanup. The negative action is null.
     */
    private AlertDialog createCancelDialog() {
        DialogBuilder builder = new DialogBuilder();
        builder.setContext(this);
        builder.setTitle(getResources().getString(R.string.cancel_scanning));
        builder.setMessage(getResources().getString(R.string.cancel_image_recovery_tip));
        builder.setPositiveText(getResources().getString(R.string.app_clean_dialog_cancel));
        builder.setNegativeText(getResources().getString(R.string.common_cancel));
        builder.setNegativeAction(null);
        builder.setPositiveAction(() -> onCancelConfirmed());
        return DialogUtil.create(builder);
    }

    /**
     * scanDirectory checks only the scanning flag, so a walk already under way keeps going after
     * disposal until that flag is cleared.
     */
    private void cancelScan() {
        if (scanDisposable != null && !scanDisposable.isDisposed()) {
            scanDisposable.dispose();
        }
    }

    /**
     * Sets the flag and clears the list before disposing any earlier pipeline. The counting pass
     * runs on the io scheduler. flatMap then runs on the main thread so it can configure the
     * progress bar, and the walk it returns runs on a new thread. Results are observed back on the
     * main thread.
     */
    private void startScan(File root) {
        scanning.set(true);
        pictureList.clear(); //清空一下原有的列表;
        contentLayout.setVisibility(View.VISIBLE);
        topTipText.setText(getString(R.string.image_scanning));
        emptyLayout.setVisibility(View.GONE);

        cancelScan(); // 取消之前的扫描

        scanDisposable = FlowableFactory.fromCallable(() -> {
                    int total = 0;
                    File[] files = root.listFiles();
                    if (files != null) {
                        for (File item : files) {
                            if (item == null) {
                                continue;
                            }
                            if (!TextUtils.equals(item.getAbsolutePath(), PictureBackupActivity.backupDir)
                                    && item.isDirectory()) {
                                File[] subFiles = item.listFiles();
                                if (subFiles != null) {
                                    for (File subItem : subFiles) {
                                        if (subItem.isDirectory()) {
                                            File[] dirFiles = subItem.listFiles();
                                            total += dirFiles == null ? 0 : dirFiles.length;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    //The first param is root
                    //The the second param is file's count
                    return Pair.create(root, total);
                }).subscribeOn(IoScheduler.io())
                .observeOn(MainScheduler.mainThread())
                .flatMap(f -> startDirectoryScan(root, f))
                .observeOn(MainScheduler.mainThread())
                .doOnComplete(() -> onScanComplete())
                .subscribe(integer -> onScanProgress(integer), RxErrorHandlers.errorConsumer());
    }

    /**
     * Returns true when no separator is found or the suffix is not in the list. scanDirectory then
     * leaves it to the bounds decode to drop files that are not pictures.
     */
    private boolean isImageFile(String filePath) {
        int lastDotIndex = filePath.lastIndexOf(StringDecoder.decode(""));
        if (lastDotIndex == -1) return true;
        String extension = filePath.substring(lastDotIndex);
        // Files whose extension is in the list are skipped
        return !imageExtensions.contains(extension);
    }

    /**
     * The result comes back to onActivityResult under settingsRequestCode, which checks the
     * permission again.
     */
    private void openAppSettings(DialogInterface dialog, int which) {
        Intent intent = AppSettingsIntent.create(getPackageName());
        startActivityForResult(intent, settingsRequestCode);
    }

    private void exitActivity(DialogInterface dialogInterface, int which) {
        finish();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Re-scan runs the full initData path again. Backup opens the recovery screen with
        // sourcePath and a fixed 100 extra and does not pass the selection.
        switch (v.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;
            case R.id.re_scan_pic:
                initData();
                break;
            case R.id.back_up_pic:
                Intent intent = new Intent(this, TTCImageRecoveryActivity.class);
                intent.putExtra(StringDecoder.decode(""), sourcePath);
                intent.putExtra(StringDecoder.decode(""), 100);
                startActivity(intent);
                break;
        }
    }

    /**
     * Resets the button and tip text directly after clearing the adapter's selection, and falls
     * back to the scanning text while a walk is still running.
     */
    private void onEmptyTextClick(View v) {
        adapter.clearSelection();
        backUpButton.setEnabled(false);
        topEmptyText.setVisibility(View.GONE);
        topTipText.setText(scanning.get() ? getString(R.string.image_scanning) : getString(R.string.top_tip_text));
    }

    /**
     * Finishing runs cleanup, whose cleared scanning flag makes the worker's walk return early.
     */
    private void onCancelConfirmed() throws Exception {
        finish();
    }

    /**
     * Runs on the main thread because of the observeOn before flatMap. The bar's maximum is the
     * counting-pass total, so progress reaches it once the walk has passed every depth-3 entry.
     */
    private Publisher<Integer> startDirectoryScan(File root, Pair<File, Integer> f) throws Exception {
        progressBar.setMax(f.second);
        progressBar.setVisibility(View.VISIBLE);
        return FlowableFactory.<Integer>create(emitter -> emitScanResults(root, emitter), BackpressureStrategy.LATEST).subscribeOn(IoScheduler.newThread());
    }

    /**
     * Fires after the walk's emitter completes. The isFinishing guard skips UI work once finish
     * has cleared the list and unregistered the receiver.
     */
    private void onScanComplete() throws Exception {
        if (isFinishing())
            return;
        refreshUi();
    }

    /**
     * -1 is the sentinel from onScanFinished; any other value is the running counter. The adapter
     * gets a copy so it holds a snapshot while the worker keeps appending.
     */
    private void onScanProgress(Integer complete) throws Exception {
        if (isFinishing())
            return;

        if (-1 == complete) {
            titleText.setText(getString(R.string.title_image_backup, pictureList.size()));
            adapter.setData(new ArrayList<>(pictureList));
        } else {
            progressBar.setProgress(complete);
        }
    }

    /**
     * Receives the set published by the adapter's selected-items LiveData. An empty set disables
     * backup, and the tip then depends on whether a scan is still running.
     */
    private void onSelectionChanged(HashSet<?> selectIds) {
        int size = selectIds.size();
        if (size == 0) {
            topTipText.setText(scanning.get() ? getString(R.string.image_scanning) : getString(R.string.top_tip_text));
            backUpButton.setEnabled(false);
        } else {
            topTipText.setText(getString(R.string.top_tip_count_text, Integer.toString(size)));
            backUpButton.setEnabled(true);
        }
        updateTopEmptyText(size);
    }

    /**
     * onScanFinished fires at the end of every directory level that had entries, not only the
     * root, so -1 arrives many times and the list refreshes as the walk proceeds. onComplete is
     * sent only after the whole recursion returns.
     */
    private void emitScanResults(File root, FlowEmitter<Integer> emitter) throws Exception {
        if (emitter.isCancelled() || root == null)
            return;
        scanDirectory(root, new ScanListener() {
            @Override
            public void onScanFinished() {
                emitter.onNext(-1);
            }

            @Override
            public void onProgress(int scanCount) {
                emitter.onNext(scanCount);
            }
        });
        emitter.onComplete();
    }

    /**
     * Clears the scanning flag and rebinds every row with payload 0. It then either switches to
     * the empty state or shows how many items are already selected.
     */
    private void refreshUi() {
        scanning.set(false);
        adapter.notifyItemRangeChanged(0, pictureList.size(), 0); //更新适配器;
        progressBar.setVisibility(View.GONE);
        if (pictureList.isEmpty()) {
            titleText.setText(getString(R.string.title_image_backup_empty));
            emptyLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        } else {
            int count = 0;
            // Iterating a synchronized list is not atomic, so the loop holds the list's lock while
            // the worker thread may still be adding.
            synchronized (pictureList) {
                for (PictureItem item : pictureList) {
                    if (item.isSelected()) {
                        count += 1;
                    }
                }
            }
            topTipText.setText(count > 0 ? getString(R.string.top_tip_count_text, Integer.toString(count)) : getString(R.string.top_tip_text));
        }
    }

    /**
     * Disposes the pipeline, stops the walk through the flag, empties the shared list, then
     * detaches the receiver and the selection observers registered in initView.
     */
    private void cleanup() {
        cancelScan();
        scanning.set(false);
        pictureList.clear();
        unregisterReceiver(receiver);
        adapter.getSelectedItems().removeObservers(this);
    }

    /**
     * Every exit path goes through here: cancel confirmation, permission denial, settings denial
     * and back press. So cleanup runs after super.finish.
     */
    @Override
    public void finish() {
        super.finish();
        cleanup();
    }

    /**
     * Walks depth-first. It returns without reporting when the flag is cleared, the directory is
     * null, or the listing is null or empty. The flag is checked again before each entry so a
     * cancel takes effect mid-directory.
     */
    private void scanDirectory(File directory, ScanListener listener) {
        if (!scanning.get()) return;
        if (directory == null)
            return;
        // 使用File.listFiles()获取目录下的文件和文件夹列表
        File[] files = directory.listFiles();
        if (files == null || files.length == 0)
            return;
        for (File file : files) {
            if (!scanning.get()) return;
            if (null == file)
                continue;
            // Example: with rootPath "/r", "/r/DCIM/Camera/a.jpg" becomes "/DCIM/Camera/a.jpg".
            // Splitting gives "", "DCIM", "Camera", "a.jpg", which is 3 non-empty parts, so
            // progress advances.
            String tempPath = file.getAbsolutePath().replaceAll(rootPath, "");
            String[] records = tempPath.split(File.separator);
            int splitItemCount = 0;
            for (String item : records) {
                if (!TextUtils.isEmpty(item)) {
                    splitItemCount++;
                }
            }
            // 文件父目录长度为3，累加1
            if (splitItemCount == 3) {
                if (listener != null) {
                    listener.onProgress(scanCounter.incrementAndGet());
                }
            }
            // Recurses into every subdirectory except backupDir, compared by getPath.
            if (file.isDirectory()) {
                if (!TextUtils.equals(file.getPath(), backupDir)) {
                    scanDirectory(file, listener);
                }
            } else {
                if (!isImageFile(file.getPath()))
                    continue;
                String filePath = file.getAbsolutePath();
                // Re-checks existence, since the file may have gone between listing and this
                // point.
                File temp = new File(filePath);
                if (temp.exists()) {
                    // inJustDecodeBounds reads only the dimensions, without loading pixels.
                    // outWidth and outHeight stay -1 when the file cannot be decoded, and such
                    // files are skipped.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(file.getPath(), options);
                    int imageWidth = options.outWidth;
                    int imageHeight = options.outHeight;
                    if (imageWidth == -1 || imageHeight == -1) continue;
                    // New items always start unselected. Selection arrives later from the adapter
                    // or the receiver.
                    PictureItem image = new PictureItem(
                                        file.getName(),
                                        file.getAbsolutePath(),
                                        file.length(),
                                        file.lastModified(),
                                        false,
                                        imageWidth,
                                        imageHeight);
                    pictureList.add(image);
                }
            }
        }
        // Reached only after this level's loop ends with the flag still set, so an emptied or
        // cancelled level sends no refresh.
        if (listener != null) {
            listener.onScanFinished();
        }
    }

    /**
     * Implemented in emitScanResults, which turns each callback into an emitted Integer.
     */
    public interface ScanListener {

        void onScanFinished(); //扫描完成回调;

        void onProgress(int scanCount); //扫描进度
    }

    /**
     * Not cancelable, so the dialog closes only through one of its two buttons.
     */
    private void showPermissionDialog(@StringRes int title, String message
            , @StringRes int positiveTipSrc, DialogInterface.OnClickListener positiveListener
            , @StringRes int negativeTipSrc, DialogInterface.OnClickListener negativeListener) {
        new MaterialAlertDialogBuilder(this).setCancelable(false)
                .setTitle(title).setMessage(message)
                .setPositiveButton(positiveTipSrc, positiveListener)
                .setNegativeButton(negativeTipSrc, negativeListener)
                .show();
    }

    /**
     * A null or empty root listing shows the empty state with no scan started.
     */
    private void initData() {
        File root = new File(rootPath);
        if (root.listFiles() == null || root.listFiles().length == 0) {
            contentLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            return;
        }
        startScan(root);
    }

    /**
     * Must run before initData, because startScan uses the layouts and progress bar found here.
     * The receiver and observer registered here are undone in cleanup.
     */
    private void initView() {
        titleLayout = findViewById(R.id.boost_result_title);
        backButton = findViewById(R.id.back_btn);
        titleText = findViewById(R.id.title_text);  //标题文本
        recyclerView = findViewById(R.id.recyclerview);
        progressBar = findViewById(R.id.progress_bar);
        progressBar.setColors(new int[]{0x60, 0x82, 0xe6});
        progressBar.setProgress(0);

        contentLayout = findViewById(R.id.content_layout);
        topTipText = findViewById(R.id.top_tip_text);
        topEmptyText = findViewById(R.id.top_empty_text);

        emptyLayout = findViewById(R.id.empty_layout);
        reScanText = findViewById(R.id.re_scan_pic);
        adapter = new PicAdapter(sourcePath);
        adapter.setOnSelectListener(this);
        recyclerView.addItemDecoration(new PictureBackupItemDecoration());
        recyclerView.setAdapter(adapter);
        backUpButton = findViewById(R.id.back_up_pic);
        backUpButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        reScanText.setOnClickListener(this);
        titleText.setText(R.string.home_main_function_image_recovery);
        titleLayout.setBackgroundColor(getResources().getColor(R.color.similar_pic_title_bar_color));
        DetailSimilarImageActivity.registerActionReceiver(this, receiver, detailSimilarAction); //相似
        ImageRecoveryActivity.registerActionReceiver(this, receiver, imageRecoveryAction);
        // Observer bound to this activity's lifecycle; cleanup also removes it explicitly.
        adapter.getSelectedItems().observe(this, selected -> onSelectionChanged(selected));
    }

    /**
     * Handles only the settings round trip, and checks a single permission. If it is still denied
     * the activity finishes; otherwise the scan starts.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == settingsRequestCode) {
            if (ContextCompat.checkSelfPermission(this, StringDecoder.decode("")) == PackageManager.PERMISSION_DENIED) {
                finish();
            } else {
                initData();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Asks for confirmation only while the scanning flag is set.
     */
    @Override
    public void onBackPressed() {
        if (scanning.get()) {
            createCancelDialog().show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Only the first grant result decides the outcome. On denial without rationale the pref is
     * set, so the next request offers the settings dialog instead of the system prompt, and the
     * activity finishes in either denial case.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == permissionRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initData();
            } else {
                boolean isCustomer = ActivityCompat.shouldShowRequestPermissionRationale(this, StringDecoder.decode(""));
                if (!isCustomer) {
                    AppPrefs.getInstance().setStoragePermissionDenied(true);
                }
                finish();
            }
        }
    }

    /**
     * Shows the clear-selection text whenever anything is selected, resetting its click listener
     * on each call.
     */
    public void updateTopEmptyText(int selectSize) {
        if (selectSize > 0) {
            topEmptyText.setVisibility(View.VISIBLE);
            topEmptyText.setOnClickListener(this::onEmptyTextClick);
        } else {
            topEmptyText.setVisibility(View.GONE);
        }
    }

    /**
     * Called only from the first-run branch in onCreate.
     */
    public void showTipDialog() {
        DialogBuilder builder = new DialogBuilder();
        builder.setContext(this);
        builder.setMessage(getResources().getString(R.string.pic_backup_tips));
        builder.setPositiveText(getResources().getString(R.string.know));
        DialogUtil.create(builder).show();
    }

    /**
     * Left empty. Selection changes reach the screen through the LiveData observer in initView.
     */
    @Override
    public void onAllSelectedChanged(boolean allSelect) {

    }
}
