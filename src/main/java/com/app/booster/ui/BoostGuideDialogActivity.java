package com.app.booster.ui;

import android.app.Activity;
import android.os.Bundle;

import com.app.booster.R;

/**
 * A small guide shown over the system settings page: which switch to turn on for the deep boost.
 * "Got it" closes it.
 */
public class BoostGuideDialogActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boost_guide);
        setFinishOnTouchOutside(true);
        findViewById(R.id.btn_boost_guide_ok).setOnClickListener(v -> finish());
    }
}
