package com.app.booster.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.base.BaseActivity;
import com.app.booster.utils.AppTaskUtils;

import app.support.RiskConfigParser;
import app.support.StringDecoder;
import app.support.ClickDebouncer;

public class AboutActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    private static final String TAG = AboutActivity.class.getSimpleName();

    private TextView privacyStatementView;
    private int clickCount = 0;
    private long lastClickTime = 0;
    private final int clickCountThreshold = 10;
    private final int clickWindowMillis = 1000;

    private void setupViews() {
        privacyStatementView = findViewById(R.id.tv_privacy_statement);
        privacyStatementView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        privacyStatementView.setOnClickListener(this);

        TextView userAgreementView = findViewById(R.id.tv_user_agreement);
        userAgreementView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        userAgreementView.setOnClickListener(this);

        ImageView aboutBackView = findViewById(R.id.about_back_button);
        aboutBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getIntent().getStringExtra(StringDecoder.decode(""));

        TextView versionView = findViewById(R.id.about_version);
        View versionContainer = findViewById(R.id.about_version);
        versionContainer.setOnTouchListener(this);

        PackageManager pm = getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
            versionView.setText(StringDecoder.decode("") + packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    // 连续快速点击版本号超过阈值次数时触发
    private void onVersionClicked(View v) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < clickWindowMillis) {
            clickCount++;
            if (clickCount > clickCountThreshold) {
                clickCount = 0;
                RiskConfigParser.restoreCachedConfig();
            }
        } else {
            clickCount = 1;
        }
        lastClickTime = currentTime;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_left_enter, R.anim.activity_right_exit);
    }

    @Override
    public void onClick(View v) {
        if (ClickDebouncer.isFastClick(v)) {
            return;
        }

        switch (v.getId()) {
            case R.id.tv_privacy_statement:
                WebViewActivity.startWithTitle(this, StringDecoder.decode(""), getResources().getString(R.string.privacy_policy));
                break;
            case R.id.tv_user_agreement:
                WebViewActivity.startWithTitle(this, StringDecoder.decode(""), getResources().getString(R.string.user_agreement));
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppTaskUtils.applyTaskDescription(this);
        setContentView(R.layout.activity_about);
        setupViews();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case 1:
                if (v.getId() == R.id.about_version) {
                    onVersionClicked(v);
                }
                return true;
        }
        return true;
    }
}
