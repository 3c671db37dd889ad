/*
 * Settings menu: binds rows to one click handler, mirrors two stored flags in switches, and shows
 * the temperature unit. Log clear and share rows, and a white-list toggle row, appear only when
 * preferences enable them. onClick dispatches by view id; each toggle sets its switch and stored
 * flag together. Log clearing deletes files on a background thread and posts a toast back to the
 * main thread. onResume refreshes the unit text after returning from the unit picker.
 */
package com.app.booster.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.booster.R;
import com.app.booster.base.BaseActivity;
import com.app.booster.ui.activity.TTCTempUnitActivity;
import com.app.booster.utils.AppTaskUtils;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import app.support.AnalyticsTracker;
import app.support.AppPrefs;
import app.support.DialogBuilder;
import app.support.DialogUtil;
import app.support.FileShareUtils;
import app.support.MainThreadHelper;
import app.support.PrefsStore;
import app.support.StringCipher;
import app.support.ToastUtils;

public class MenuActivity extends BaseActivity implements View.OnClickListener {

    private static final String LOG_TAG = StringCipher.decode("");
    /**
     * Shows PrefsStore.isMediumRiskAllowed; it changes only through onClick.
     */
    private CompoundButton lockScreenSwitch;
    private TextView tempUnitText;
    /**
     * Shows PrefsStore.isAgreementAccepted; it changes only through onClick.
     */
    private CompoundButton fakeWhiteListSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppTaskUtils.initWindow(this);
        setContentView(R.layout.activity_menu);
        initViews();

        getWindow().setStatusBarColor(getResources().getColor(R.color.color_FF4278F8));
    }

    private void initViews() {
        RelativeLayout tempUnitButton = findViewById(R.id.temp_unit_button);
        tempUnitText = findViewById(R.id.temp_unit);
        findViewById(R.id.lock_screen_btn).setOnClickListener(this);
        lockScreenSwitch = findViewById(R.id.lock_screen_switch);
        // Both switches start from stored values, so the screen matches storage when opened, even
        // if a row is hidden.
        lockScreenSwitch.setChecked(PrefsStore.isMediumRiskAllowed());
        findViewById(R.id.fake_white_list_btn).setOnClickListener(this);
        fakeWhiteListSwitch = findViewById(R.id.fake_white_list_switch);
        fakeWhiteListSwitch.setChecked(PrefsStore.isAgreementAccepted());
        updateTempUnitText();
        ImageView backButton = findViewById(R.id.btn_back);
        final TextView shareSceneText = findViewById(R.id.tv_share_scene);
        final TextView shareScreenText = findViewById(R.id.tv_share_screen);
        LinearLayout logLayout = findViewById(R.id.ll_log_layout);
        RelativeLayout fakeWhiteListButton = findViewById(R.id.fake_white_list_btn);

        // The log rows get listeners only when log sharing is enabled. Otherwise they are hidden
        // and not wired.
        if (AppPrefs.getInstance().isLogShareEnabled()) {
            logLayout.setVisibility(View.VISIBLE);
            shareSceneText.setOnClickListener(this);
            shareScreenText.setOnClickListener(this);
            findViewById(R.id.tv_clear_log).setOnClickListener(this);
        } else {
            logLayout.setVisibility(View.GONE);
        }
        if (AppPrefs.getInstance().isFakeWhiteListEnabled()) {
            fakeWhiteListButton.setVisibility(View.VISIBLE);
        } else {
            fakeWhiteListButton.setVisibility(View.GONE);
        }
        tempUnitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    private void showClearLogResult(AtomicBoolean result1, AtomicBoolean result2) {
        // Success needs both deletions to succeed. A log file that does not exist leaves its flag
        // false, so clearing with one or both files absent shows the failure toast.
        if (result1.get() && result2.get()) {
            ToastUtils.show(getString(R.string.log_file_clear_success));
        } else {
            ToastUtils.show(getString(R.string.log_file_clear_fail));
        }
    }

    /**
     * Runs on a background thread from clearLogsInBackground. Both files sit in the app's external
     * files directory.
     */
    private void deleteLogFiles() {
        final File logFile = new File(getApplication().getExternalFilesDir(null), StringCipher.decode(""));
        final File anotherLogFile = new File(getApplication().getExternalFilesDir(null), StringCipher.decode(""));
        final AtomicBoolean result1 = new AtomicBoolean(false);
        final AtomicBoolean result2 = new AtomicBoolean(false);
        if (logFile.exists()) {
            result1.set(logFile.delete());
        }
        if (anotherLogFile.exists()) {
            result2.set(anotherLogFile.delete());
        }
        // The toast is posted to the main thread because this method runs in the background.
        MainThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                showClearLogResult(result1, result2);
            }
        });
    }

    private void clearLogsInBackground() {
        // Keeps file deletion off the main thread.
        MainThreadHelper.runOnBackground(new Runnable() {
            @Override
            public void run() {
                deleteLogFiles();
            }
        });
    }

    private void showClearLogDialog() {
        DialogBuilder builder = new DialogBuilder();
        builder.setContext(this);
        builder.setTitle(getString(R.string.log_file_clear_title));
        builder.setMessage(getString(R.string.log_file_clear_tip));
        builder.setNegativeText(getString(R.string.log_file_clear_concel));
        builder.setPositiveText(getString(R.string.log_file_clear_confirm));
        // Only the confirm button starts clearing. Cancel just closes the dialog.
        builder.setOnPositiveListener(() -> clearLogsInBackground());
        DialogUtil.createDialog(builder).show();
    }

    private void updateTempUnitText() {
        // Re-reads the stored unit each time, so a change made in TTCTempUnitActivity shows up
        // when onResume calls this.
        if (AppPrefs.getInstance().isCelsius()) {
            tempUnitText.setText(R.string.celsius);
        } else {
            tempUnitText.setText(R.string.fahrenheit);
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_left_enter, R.anim.activity_right_exit);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (tempUnitText != null) {
            updateTempUnitText();
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.activity_right_enter, R.anim.activity_left_exit);
    }

    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        super.startActivity(intent, options);
        overridePendingTransition(R.anim.activity_right_enter, R.anim.activity_left_exit);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.temp_unit_button:
                AnalyticsTracker.getInstance().trackEvent(
                        StringCipher.decode("")
                );
                startActivity(new Intent(this, TTCTempUnitActivity.class));
                break;
            case R.id.lock_screen_btn:
            case R.id.lock_screen_switch:
                // The new state is the opposite of isMediumRiskAllowed. The switch is set
                // directly, and the value is stored with setPro after markAppOpened, then tracked.
                if (PrefsStore.isMediumRiskAllowed()) {
                    lockScreenSwitch.setChecked(false);
                    PrefsStore.markAppOpened();
                    PrefsStore.setPro(false);
                    AnalyticsTracker.getInstance().trackSwitchEvent(
                            StringCipher.decode(""),
                            StringCipher.decode(""),
                            false);
                } else {
                    lockScreenSwitch.setChecked(true);
                    PrefsStore.markAppOpened();
                    PrefsStore.setPro(true);
                    AnalyticsTracker.getInstance().trackSwitchEvent(
                            StringCipher.decode(""),
                            StringCipher.decode(""),
                            true);
                }
                break;
            case R.id.fake_white_list_btn:
            case R.id.fake_white_list_switch:
                // Flips the stored agreement flag and sets the switch to match.
                if (PrefsStore.isAgreementAccepted()) {
                    fakeWhiteListSwitch.setChecked(false);
                    PrefsStore.setAgreementAccepted(false);
                } else {
                    fakeWhiteListSwitch.setChecked(true);
                    PrefsStore.setAgreementAccepted(true);
                }
                break;
            case R.id.tv_clear_log:
                showClearLogDialog();
                break;
            // Shares a file from the external files directory through a content URI whose
            // authority is this package name plus a suffix. The two share cases differ only in
            // their constants.
            case R.id.tv_share_scene: {
                Uri fileUri = FileShareUtils.getUriForFile(this,
                        new File(getExternalFilesDir(null), StringCipher.decode("")),
                        getPackageName() + StringCipher.decode(""));
                FileShareUtils.shareFile(this,
                        StringCipher.decode(""),
                        StringCipher.decode(""),
                        fileUri);
                break;
            }
            case R.id.tv_share_screen: {
                Uri fileUri = FileShareUtils.getUriForFile(this,
                        new File(getExternalFilesDir(null), StringCipher.decode("")),
                        getPackageName() + StringCipher.decode(""));
                FileShareUtils.shareFile(this,
                        StringCipher.decode(""),
                        StringCipher.decode(""),
                        fileUri);
                break;
            }
        }
    }
}
