/*
 * Sends the user to the system notification-access settings with a guide shown on top. On each
 * resume it checks whether access is now granted; if so it turns cleaning on, opens the
 * cleaned-notifications screen and closes itself.
 */
package com.app.booster.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.app.booster.R;
import com.app.booster.base.BaseActivity;
import com.app.booster.ui.activity.TTCGuideDialogActivity;
import com.app.booster.ui.activity.TTCNotificationCleanActivity;
import com.app.booster.utils.AppTaskUtils;

import app.support.AppPrefs;
import app.support.ToastUtils;

/**
 * 通知使用权引导：打开系统的通知使用权设置，授权后打开通知清理
 */
public class NotificationPermissionActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_permission);
        findViewById(R.id.np_back).setOnClickListener(v -> finish());
        findViewById(R.id.np_open_settings).setOnClickListener(v -> openSettings());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AppTaskUtils.hasNotificationAccess(this)) {
            AppPrefs.getInstance().setNotificationCleanEnabled(true);
            startActivity(new Intent(this, TTCNotificationCleanActivity.class));
            // Closing means back will not return to this guide once access exists.
            finish();
        }
    }

    private void openSettings() {
        try {
            // When no settings page exists the guide is never started and a toast shows instead.
            startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
            // the guide overlay over the system screen shows which switch to turn on
            startActivity(new Intent(this, TTCGuideDialogActivity.class));
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(getString(R.string.notification_status_no_access));
        }
    }
}
