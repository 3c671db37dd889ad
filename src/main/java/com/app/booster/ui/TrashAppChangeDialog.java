/*
 * Shows a dialog-style screen that tells the user how much space an app's leftover files take,
 * with a cancel and a clean button. onCreate reads the app name, icon path, file paths and a
 * detail flag from the launching intent. It closes at once when no paths came, sums the file sizes
 * through calculateTotalSize, and hands the result to showDialogContent, which fills the layout.
 * Cancel only closes the screen; clean closes it and opens TTCMainActivity.
 */
package com.app.booster.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.base.BaseActivity;
import com.app.booster.ui.activity.TTCMainActivity;
import com.app.booster.utils.AppTaskUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import app.support.DebugConfig;
import app.support.FileSizeUtils;
import app.support.IconLoader;
import app.support.SizeFormatter;
import app.support.StringDecoder;

public class TrashAppChangeDialog extends BaseActivity implements View.OnClickListener {
    private static final String TAG = StringDecoder.decode("");
    /**
     * These are the keys for the launching intent's extras; a caller must put its values under
     * these same keys, because onCreate reads them back by them.
     */
    public static final String EXTRA_APP_NAME = StringDecoder.decode("");
    public static final String EXTRA_ICON_PATH = StringDecoder.decode("");
    public static final String EXTRA_FILE_PATHS = StringDecoder.decode("");
    public static final String EXTRA_SELECTED_INDEXES = StringDecoder.decode("");
    public static final String EXTRA_SHOW_DETAIL = StringDecoder.decode("");
    private TextView cancelButton;
    private TextView cleanButton;
    private TextView messageView;
    private ImageView iconView;

    /**
     * Adds up the sizes FileSizeUtils reports for each path, in list order. Any exception stops
     * the loop and keeps what was summed so far: with files of 1000 and 2000 bytes the result is
     * 3000, but if the second one throws, it is 1000. Null or empty input gives 0.
     */
    private long calculateTotalSize(ArrayList<String> filePaths) {
        long totalSize = 0;
        if (filePaths == null || filePaths.isEmpty()) {
            return totalSize;
        }

        try {
            Iterator<String> iterator = filePaths.iterator();
            while (iterator.hasNext()) {
                totalSize += FileSizeUtils.calculateSize(new File(iterator.next()), 20);
            }
        } catch (Exception e) {
            if (DebugConfig.DEBUG) {
                e.printStackTrace();
            }
        }
        return totalSize;
    }

    /**
     * Picks either the detail text or the uninstall-files text, each formatted with the app name
     * and the human-readable size, then looks up views from activity_dialog and binds both buttons
     * to onClick, so it must run after setContentView.
     */
    private void showDialogContent(boolean showDetail, String appName, String iconPath, ArrayList<String> filePaths, long size, boolean skipAppRemove, ArrayList<Integer> selectedIndexes) {
        String message;
        if (showDetail) {
            message = String.format(getString(R.string.dialog_detail), appName, SizeFormatter.format(size));
        } else {
            message = String.format(getString(R.string.trash_uninstall_files), appName, SizeFormatter.format(size));
        }

        cancelButton = findViewById(R.id.trash_clean_dialog_cancel);
        cleanButton = findViewById(R.id.trash_clean_dialog_clean);
        messageView = findViewById(R.id.trash_clean_apk_msg);
        iconView = findViewById(R.id.trash_clean_apk_icon);

        cleanButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // The one-argument fromHtml serves releases up to Android 6.0; newer ones take the flags
        // form, where 0 is the legacy mode.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            messageView.setText(Html.fromHtml(message));
        } else {
            messageView.setText(Html.fromHtml(message, 0));
        }

        // An icon path is needed to keep the dialog open; without one the screen closes right
        // after its text is set.
        if (iconPath != null) {
            iconView.setImageDrawable(IconLoader.loadDrawable(iconPath));
            return;
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        // Both buttons close this screen first; clean then also starts TTCMainActivity from here.
        switch (v.getId()) {
            case R.id.trash_clean_dialog_cancel:
                finish();
                return;
            case R.id.trash_clean_dialog_clean:
                finish();
                // Navigate back to main
                Intent intent = new Intent(this, TTCMainActivity.class);
                startActivity(intent);
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ArrayList<String> filePaths;
        super.onCreate(savedInstanceState);
        AppTaskUtils.applyTaskDescription(this);
        setContentView(R.layout.activity_dialog);

        Intent intent = getIntent();
        boolean showDetail = intent.getBooleanExtra(EXTRA_SHOW_DETAIL, false);
        String appName = intent.getStringExtra(EXTRA_APP_NAME);
        String iconPath = intent.getStringExtra(EXTRA_ICON_PATH);
        filePaths = intent.getStringArrayListExtra(EXTRA_FILE_PATHS);

        // With no paths there is nothing to measure or show, so the screen ends before any view is
        // filled.
        if (filePaths == null || filePaths.isEmpty()) {
            finish();
            return;
        }

        long totalSize = calculateTotalSize(filePaths);
        if (DebugConfig.DEBUG) {
            Log.i(TAG, StringDecoder.decode("")+this+ StringDecoder.decode("")+showDetail+ StringDecoder.decode("")+appName+ StringDecoder.decode("")+iconPath+ StringDecoder.decode("")+totalSize);
        }
        // A zero total, whether from empty files or an exception on the first path in
        // calculateTotalSize, is shown as 4096 bytes instead.
        if (totalSize == 0) {
            totalSize = 4096;
        }
        ArrayList<Integer> indexes = intent.getIntegerArrayListExtra(EXTRA_SELECTED_INDEXES);
        showDialogContent(showDetail, appName, iconPath, filePaths, totalSize, false, indexes);
    }
}
