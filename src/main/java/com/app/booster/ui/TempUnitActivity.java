/*
 * Settings screen with one toggle row that switches the temperature unit between Celsius and
 * Fahrenheit. onCreate sets the layout, looks up views in initViews and then builds the row inside
 * settingItems; toggling stores the choice in AppPrefs and redraws the row from the stored value,
 * and onResume does the same each time the screen returns.
 */
package com.app.booster.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.app.booster.R;
import com.app.booster.base.BaseActivity;
import com.app.booster.utils.AppTaskUtils;

import app.support.AppPrefs;
import app.support.SettingItemView;

public class TempUnitActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = TempUnitActivity.class.getSimpleName();
    public LinearLayout settingItems;
    public SettingItemView switchItem;
    public SettingItemView altSwitchItem;
    public FrameLayout adContainer;
    public String celsiusLabel;
    public String fahrenheitLabel;

    private void initViews() {

        adContainer = findViewById(R.id.ad_container);

        settingItems = findViewById(R.id.setting_items);
        celsiusLabel = getResources().getString(R.string.celsius);
        fahrenheitLabel = getResources().getString(R.string.fahrenheit);
        findViewById(R.id.temp_unit_back_button).setOnClickListener(this);
    }

    /**
     * Reads the stored unit: Celsius gives a checked row with the Celsius description, and
     * Fahrenheit an unchecked row with the Fahrenheit one.
     */
    private void updateUnitSwitch() {
        if (AppPrefs.getInstance().isCelsius()) {
            switchItem.setDescription(R.string.celsius);
            switchItem.setChecked(true);
        } else {
            switchItem.setDescription(R.string.fahrenheit);
            switchItem.setChecked(false);
        }
    }

    /**
     * Plays the reverse slide on every exit, whether from the back button or the system.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_left_enter, R.anim.activity_right_exit);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.temp_unit_back_button) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppTaskUtils.applyTaskDescription(this);
        setContentView(R.layout.setting_settings);

        getWindow().setStatusBarColor(getResources().getColor(R.color.color_FF4278F8));
        initViews();
        

        // Built in onCreate, so switchItem exists before onResume first calls updateUnitSwitch;
        // the checked state means Celsius.
        switchItem = SettingItemView.create(
                settingItems,
                true,
                R.string.celsius_fahrenheit_title,
                new SettingItemView.ToggleListener() {
                    @Override
                    public void onToggle(boolean isLongClick, boolean isChecked) {
                        AppPrefs.getInstance().setCelsius(isChecked);
                        TempUnitActivity.refreshToggleFromActivity(TempUnitActivity.this);
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap on the row flips the checked state, which reaches the toggle
                        // listener that stores the unit.
                        TempUnitActivity.this.switchItem.setChecked(!TempUnitActivity.this.switchItem.isChecked());
                    }
                }
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUnitSwitch();
    }

    
    /**
     * Lets the anonymous listener refresh the row through the activity reference.
     */
    public static void refreshToggleFromActivity(TempUnitActivity activity) {
        activity.updateUnitSwitch();
    }
}
