package com.app.booster.module.locker.locksetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.app.booster.R;
import com.app.booster.base.BaseActivity;
import com.app.booster.ui.activity.TTCLockSetActivity;
import com.app.booster.ui.activity.TTCLockerAnswerSetActivity;

import app.support.AppLockSettings;

/**
 * Settings of the app lock (reached after the password was verified): change the password (the set screen),
 * set the security question used when the password is forgotten, and hide the pattern while it is drawn.
 */
public class LockSettingActivity extends BaseActivity {

    private SwitchCompat hidePatternSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(getResources().getColor(R.color.common_white));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_lock_setting);
        View header = findViewById(R.id.header_bar);
        ImageView back = header.findViewById(R.id.iv_back);
        back.setOnClickListener(v -> finish());
        ((TextView) header.findViewById(R.id.tv_title)).setText(R.string.lock_setting_title);

        // the password was verified on the way here, so the set screen is opened straight away
        findViewById(R.id.tv_change_password).setOnClickListener(
                v -> startActivity(new Intent(this, TTCLockSetActivity.class)));
        findViewById(R.id.tv_security_question).setOnClickListener(
                v -> startActivity(new Intent(this, TTCLockerAnswerSetActivity.class)));
        hidePatternSwitch = findViewById(R.id.switch_hide_pattern);
        hidePatternSwitch.setOnCheckedChangeListener(
                (button, checked) -> AppLockSettings.getInstance().setHidden(checked));
    }

    @Override
    public void onResume() {
        super.onResume();
        hidePatternSwitch.setChecked(AppLockSettings.getInstance().isHidden());
    }
}
