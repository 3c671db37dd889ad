/*
 * Hub for notification cleaning: it shows how many notifications were cleaned and whether cleaning
 * is on. Its main button either sends the user to grant notification access or switches cleaning
 * on and off. Opening the screen stores the current time, and the state is redrawn on each resume,
 * so coming back from the permission screen or the settings shows the current status.
 */
package com.app.booster.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.base.BaseActivity;
import com.app.booster.ui.activity.TTCNotificationCleanActivity;
import com.app.booster.ui.activity.TTCNotificationPermissionActivity;
import com.app.booster.ui.activity.TTCNotificationWhiteListActivity;
import com.app.booster.utils.AppTaskUtils;

import app.support.AppPrefs;

/**
 * 通知栏清理：没有通知使用权时引导授权，有权时开关清理，查看已清理的通知和白名单
 */
public class NotificationManagerActivity extends BaseActivity {
    private TextView statusView;
    private TextView countView;
    private TextView primaryButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_manager);
        statusView = findViewById(R.id.nm_status);
        countView = findViewById(R.id.nm_count);
        primaryButton = findViewById(R.id.nm_primary);
        findViewById(R.id.nm_back).setOnClickListener(v -> finish());
        primaryButton.setOnClickListener(v -> onPrimaryClick());
        findViewById(R.id.nm_history).setOnClickListener(
                v -> startActivity(new Intent(this, TTCNotificationCleanActivity.class)));
        findViewById(R.id.nm_white_list).setOnClickListener(
                v -> startActivity(new Intent(this, TTCNotificationWhiteListActivity.class)));
        // Stored once per creation, not on each resume.
        AppPrefs.getInstance().setLastNotificationManagerTime(System.currentTimeMillis());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws in case access was granted or revoked while the user was away.
        updateState();
    }

    private void onPrimaryClick() {
        // Without access the stored switch is left as it is and the permission screen opens
        // instead.
        if (!AppTaskUtils.hasNotificationAccess(this)) {
            startActivity(new Intent(this, TTCNotificationPermissionActivity.class));
            return;
        }
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.setNotificationCleanEnabled(!prefs.isNotificationCleanEnabled());
        updateState();
    }

    private void updateState() {
        countView.setText(getString(R.string.notification_cleaned_count, AppPrefs.getInstance().getNotificationCount()));
        // Access is checked first, so the stored on/off flag only shows once access is granted.
        if (!AppTaskUtils.hasNotificationAccess(this)) {
            statusView.setText(R.string.notification_status_no_access);
            primaryButton.setText(R.string.notification_enable);
        } else if (AppPrefs.getInstance().isNotificationCleanEnabled()) {
            statusView.setText(R.string.notification_status_on);
            primaryButton.setText(R.string.notification_turn_off);
        } else {
            statusView.setText(R.string.notification_status_off);
            primaryButton.setText(R.string.notification_turn_on);
        }
    }
}
