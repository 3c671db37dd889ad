/*
 * Fills a single device report screen with CPU, RAM and storage usage bars plus phone, CPU,
 * screen, multi-touch and sensor details. onCreate sets the layout, stores the launch source from
 * the intent and calls initViews, which runs each fill method once in a fixed order. Most values
 * come from the DeviceInfo singleton reached through the application instance. The storageSizes
 * field is the state shared between fill methods: updateStorageUsage writes it and updateSpaceInfo
 * reads it. Every usage bar uses the cpu_usage drawable under 50 percent and memory_usage from 50
 * up.
 */
package com.app.booster.ui;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseActivity;
import com.app.booster.utils.AppTaskUtils;

import java.util.Map;

import app.support.CameraInfo;
import app.support.DebugConfig;
import app.support.DeviceInfo;
import app.support.DisplayUtils;
import app.support.SizeFormatter;
import app.support.StringDecoder;
import app.support.SystemInfo;

public class MyDeviceStatusActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Key of the int extra that onCreate reads into launchSource.
     */
    public static final String EXTRA_SOURCE = StringDecoder.decode("");    //开启来源
    private static final String TAG = MyDeviceStatusActivity.class.getSimpleName();
    /**
     * Three sizes from DeviceInfo.getStorageSizes: index 0 is the total in both storage texts and
     * the divisor of the storage ratio, index 2 is the bar's numerator, and index 1 is shown by
     * updateSpaceInfo.
     */
    private long[] storageSizes;
    /**
     * Stays 0 when there is no intent or the intent lacks the EXTRA_SOURCE extra.
     */
    private int launchSource = 0;
    private ImageView titleIcon;

    /**
     * 更新CPU使用数据
     */
    private void updateCpuUsage() {
        ProgressBar cpuProgress = findViewById(R.id.cpu_progress);
        TextView cpuUsage = findViewById(R.id.cpu_usage);

        // The ratio is scaled and truncated to a whole percent, e.g. 0.437 becomes 43 and picks
        // cpu_usage, while 0.5 becomes 50 and picks memory_usage; the same number is the progress
        // value and the label text.
        int usagePercent = (int)(SystemInfo.getInstance().getRatio() * 100);
        if (usagePercent < 50)
            cpuProgress.setProgressDrawable(getResources().getDrawable(R.drawable.cpu_usage));
        else
            cpuProgress.setProgressDrawable(getResources().getDrawable(R.drawable.memory_usage));

        cpuProgress.setProgress(usagePercent);
        cpuUsage.setText(usagePercent + StringDecoder.decode(""));
    }

    /**
     * 显示CPU信息
     */
    private void showCpuInfo() {
        LinearLayout It = findViewById(R.id.cpu_hardware_layout);
        TextView mHardware = findViewById(R.id.cpu_hardware);
        TextView mModelView = findViewById(R.id.cpu_model);
        TextView mCoreView = findViewById(R.id.cpu_cores);
        TextView mFreqView = findViewById(R.id.cpu_frequency);

        String tag = TAG;
        // Written regardless of DebugConfig.DEBUG, and each of the four getters is reached through
        // a fresh getInstance call.
        Log.d(tag, StringDecoder.decode("") + DeviceInfo.getInstance(BoostApplication.getInstance()).getCpuInfo() + StringDecoder.decode("") + DeviceInfo.getInstance(BoostApplication.getInstance()).getCpuDescription() + StringDecoder.decode("") + DeviceInfo.getInstance(BoostApplication.getInstance()).getCpuFrequency() + StringDecoder.decode("") + DeviceInfo.getInstance(BoostApplication.getInstance()).getCpuDetails());
        // Model, core count and hardware are read from this map by key; frequency comes from a
        // separate getter at the end of the method.
        Map<String, String> cpuInfo = DeviceInfo.getInstance(BoostApplication.getInstance()).getCpuInfo();

        mModelView.setText(cpuInfo.get(StringDecoder.decode("")));
        mCoreView.setText(cpuInfo.get(StringDecoder.decode("")) + StringDecoder.decode(""));
        if (DebugConfig.DEBUG) {
            Log.d(tag, StringDecoder.decode("") + cpuInfo.get(StringDecoder.decode("")));
        }
        // TextUtils.isEmpty is true for both null and empty, so a missing hardware entry hides the
        // whole hardware row rather than showing a blank.
        if (!TextUtils.isEmpty(cpuInfo.get(StringDecoder.decode("")))) {
            mHardware.setText(cpuInfo.get(StringDecoder.decode("")));
        } else {
            It.setVisibility(View.GONE);
        }
        mFreqView.setText(DeviceInfo.getInstance(BoostApplication.getInstance()).getCpuFrequency());
    }

    private long toMegabytes(long sizeInBytes) {
        // Both divisions truncate, e.g. 3,221,225,471 bytes gives 3071, one byte short of 3072 MB.
        return sizeInBytes / 1024 / 1024;
    }

    /**
     * 显示手机信息
     */
    private void showPhoneInfo() {
        TextView mBrandView = findViewById(R.id.phone_brand);
        TextView mOSVersionView = findViewById(R.id.android_version);
        TextView mRootStatusView = findViewById(R.id.root_state);
        TextView mFirmwareView = findViewById(R.id.firmware);

        String model = android.os.Build.MODEL;
        String brand = android.os.Build.MANUFACTURER;
        String OSVersion = android.os.Build.VERSION.RELEASE;
        String firmware = android.os.Build.DISPLAY;

        boolean debug = DebugConfig.DEBUG;

        mOSVersionView.setText(StringDecoder.decode("") + OSVersion);
        // The manufacturer is upper-cased in the default locale and joined to the model with a
        // space, e.g. abc and X1 give ABC X1.
        mBrandView.setText(brand.toUpperCase() + " " + model);

        mFirmwareView.setText(firmware);

        //imei
        LinearLayout mIMEILayout = findViewById(R.id.imei_layout);
        // The IMEI row is hidden unconditionally and nothing here fills it.
        mIMEILayout.setVisibility(View.GONE);

        //root status
        if (DeviceInfo.getInstance(BoostApplication.getInstance()).isRooted()) {
            mRootStatusView.setText(getString(R.string.rooted));
        } else {
            mRootStatusView.setText(getString(R.string.not_rooted));
        }

        //camera layout
        View mBackCameraView = findViewById(R.id.back_camera_layout);
        View mFrontCameraView = findViewById(R.id.front_camera_layout);
        // Both camera rows start hidden; showCameraInfo is the only method here that fills them,
        // and initViews does not call it.
        mBackCameraView.setVisibility(View.GONE);
        mFrontCameraView.setVisibility(View.GONE);
    }


    private void showScreenInfo() {
        TextView mResolutionView = findViewById(R.id.screen_resolution);
        TextView mTouchScreeView = findViewById(R.id.screen_density);

        String data = getString(R.string.screen_resolution_data);

        // screen height plus the status bar height
        int screenHeight = DisplayUtils.getScreenHeight() + getStatusBarHeight(this);
        // The screen_resolution_data format takes width then height as strings, e.g. a 2280 pixel
        // screen height plus an 80 pixel status bar shows as 2360.
        mResolutionView.setText(String.format(data, DisplayUtils.getScreenWidth(this) + "", screenHeight + ""));
        mTouchScreeView.setText(DisplayUtils.getDensity() + StringDecoder.decode(""));
    }

    private void showSensorInfo() {
        TextView accelerometerSensorView = findViewById(R.id.accelerometer_sensor);
        TextView magneticFieldSensorView = findViewById(R.id.magnetic_field_sensor);
        TextView orientationSensorView = findViewById(R.id.orientation_sensor);
        TextView gyroscopeSensorView = findViewById(R.id.gyroscope_sensor);
        TextView lightSensorView = findViewById(R.id.light_sensor);
        TextView proximitySensorView = findViewById(R.id.distance_sensor);
        TextView ambientTemperatureView = findViewById(R.id.temperature_sensor);

        // Each of the seven rows shows supported or not_supported depending on
        // DeviceInfo.hasSensor for one Sensor type constant.
        if (DeviceInfo.getInstance(BoostApplication.getInstance()).hasSensor(Sensor.TYPE_ACCELEROMETER)) {
            accelerometerSensorView.setText(getString(R.string.supported));
        } else {
            accelerometerSensorView.setText(getString(R.string.not_supported));
        }

        if (DeviceInfo.getInstance(BoostApplication.getInstance()).hasSensor(Sensor.TYPE_MAGNETIC_FIELD)) {
            magneticFieldSensorView.setText(getString(R.string.supported));
        } else {
            magneticFieldSensorView.setText(getString(R.string.not_supported));
        }
        if (DeviceInfo.getInstance(BoostApplication.getInstance()).hasSensor(Sensor.TYPE_ORIENTATION)) {
            orientationSensorView.setText(getString(R.string.supported));
        } else {
            orientationSensorView.setText(getString(R.string.not_supported));
        }
        if (DeviceInfo.getInstance(BoostApplication.getInstance()).hasSensor(Sensor.TYPE_GYROSCOPE)) {
            gyroscopeSensorView.setText(getString(R.string.supported));
        } else {
            gyroscopeSensorView.setText(getString(R.string.not_supported));
        }
        if (DeviceInfo.getInstance(BoostApplication.getInstance()).hasSensor(Sensor.TYPE_LIGHT)) {
            lightSensorView.setText(getString(R.string.supported));
        } else {
            lightSensorView.setText(getString(R.string.not_supported));
        }
        if (DeviceInfo.getInstance(BoostApplication.getInstance()).hasSensor(Sensor.TYPE_PROXIMITY)) {
            proximitySensorView.setText(getString(R.string.supported));
        } else {
            proximitySensorView.setText(getString(R.string.not_supported));
        }
        if (DeviceInfo.getInstance(BoostApplication.getInstance()).hasSensor(Sensor.TYPE_TEMPERATURE)) {
            ambientTemperatureView.setText(getString(R.string.supported));
        } else {
            ambientTemperatureView.setText(getString(R.string.not_supported));
        }
    }

    /**
     * Looks up a dimension resource by name, type and package and returns its size in pixels, or 0
     * when getIdentifier finds nothing; being static, it needs only a Context.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
        if (resourceId != 0) {
            // The identifier is fetched again with the same arguments, and that second id is
            // logged and then read twice with getDimensionPixelSize, once for the log and once for
            // the result.
            int result1 = context.getResources().getIdentifier(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
            Log.d(TAG, StringDecoder.decode("") + result1);
            Log.d(TAG, StringDecoder.decode("") + context.getResources().getDimensionPixelSize(result1));
            result = context.getResources().getDimensionPixelSize(result1);
        }
        return result;
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        ImageView backView = findViewById(R.id.main_title_left_button);
        backView.setOnClickListener(this);

        LottieAnimationView optimize_animation = findViewById(R.id.optimize_animation);
        // The animation is started once here and is not stopped anywhere in this class.
        optimize_animation.playAnimation();

        RelativeLayout ad_container = findViewById(R.id.optimize_ad_container);

        updateCpuUsage();
        updateRamUsage();
        // Must stay ahead of updateSpaceInfo: it assigns storageSizes, which updateSpaceInfo
        // indexes and which would otherwise still be null, throwing a NullPointerException.
        updateStorageUsage();
        showPhoneInfo();
        showCpuInfo();
        updateSpaceInfo();
        showScreenInfo();
        showMultiTouchSupport();
        showSensorInfo();
    }

    /**
     * 显示RAM使用情况
     */
    private void updateRamUsage() {
        ProgressBar ramProgress = findViewById(R.id.ram_progress);
        TextView ramUsageView = findViewById(R.id.ram_usage);

        String usageString = getString(R.string.ram_usage);

        long total = DeviceInfo.getInstance(BoostApplication.getInstance()).getTotalMemory();
        // Used memory is total minus available, e.g. 8 GB total with 3 GB available gives 5 GB,
        // then SizeFormatter turns both values into text.
        long used = total - DeviceInfo.getInstance(BoostApplication.getInstance()).getAvailableMemory();
        String totalString = SizeFormatter.format(total);
        String usedString = SizeFormatter.format(used);
        usedString = String.format(usageString, usedString, totalString);

        // The bar percent comes from getMemoryUsageRatio, a separate reading, not from the used
        // and total values computed above.
        int usagePercent = (int)(DeviceInfo.getInstance(BoostApplication.getInstance()).getMemoryUsageRatio() * 100);
        ramUsageView.setText(usedString);

        if (usagePercent < 50) {
            ramProgress.setProgressDrawable(getResources().getDrawable(R.drawable.cpu_usage));
        } else {
            ramProgress.setProgressDrawable(getResources().getDrawable(R.drawable.memory_usage));
        }
        ramProgress.setProgress(usagePercent);

    }

    /**
     * 更新存储占用情况
     */
    private void updateStorageUsage() {
        // Storage figures are read only when the external storage state equals the decoded
        // constant; otherwise the storage row is hidden and the array is zero-filled.
        boolean hasSdCard = Environment.getExternalStorageState().equals(StringDecoder.decode(""));
        if (hasSdCard) {
            storageSizes = DeviceInfo.getInstance(BoostApplication.getInstance()).getStorageSizes();
            ProgressBar storageProgress = findViewById(R.id.storage_progress);
            TextView storageUsed = findViewById(R.id.storage_usage);

            String ramUsedString = String.format(getString(R.string.storage_usage), SizeFormatter.format(storageSizes[2]), SizeFormatter.format(storageSizes[0]));
            // Float division, e.g. 48 GB over 64 GB gives 0.75, so 75 and memory_usage; with index
            // 0 equal to 0 the ratio is NaN or infinite, and the int cast yields 0 or
            // Integer.MAX_VALUE.
            float usagePct = (float)storageSizes[2] / (float)storageSizes[0];
            storageUsed.setText(ramUsedString);
            int usagePercent = (int)(usagePct * 100);
            if (usagePercent < 50) {
                storageProgress.setProgressDrawable(getResources().getDrawable(R.drawable.cpu_usage));
            } else {
                storageProgress.setProgressDrawable(getResources().getDrawable(R.drawable.memory_usage));
            }
            storageProgress.setProgress(usagePercent);
            if (DebugConfig.DEBUG) {
                // Logs all three sizes only when DebugConfig.DEBUG is set.
                Log.d(TAG, StringDecoder.decode("") + storageSizes[0] + StringDecoder.decode("") + storageSizes[1] + StringDecoder.decode("") + storageSizes[2]);
            }
        } else {
            // The zero-filled array keeps updateSpaceInfo from failing; that method then shows 0
            // for both ROM values.
            storageSizes = new long[3];
            RelativeLayout mLayout = findViewById(R.id.storage_layout);
            mLayout.setVisibility(View.GONE);
        }
    }

    public void showCameraInfo() {
        TextView mBackCameraPixelView = findViewById(R.id.back_camera_pixel);
        TextView mFrontCameraPixelView = findViewById(R.id.front_camera_pixel);
        // Each row is filled only if CameraInfo reports the expected facing, with camera index 0
        // for the back row and 1 for the front; otherwise that row is hidden.
        if (CameraInfo.getBackCameraFacing() == Camera.CameraInfo.CAMERA_FACING_BACK) {
            mBackCameraPixelView.setText(CameraInfo.getCameraPixels(0));

        } else {
            LinearLayout mBackCameraLayout = findViewById(R.id.back_camera_layout);
            mBackCameraLayout.setVisibility(View.GONE);
        }

        if (CameraInfo.getFrontCameraFacing() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            mFrontCameraPixelView.setText(CameraInfo.getCameraPixels(1));
        } else {
            LinearLayout mFrontCameraLayout = findViewById(R.id.front_camera_layout);
            mFrontCameraLayout.setVisibility(View.GONE);
        }
    }

    public void updateSpaceInfo() {
        TextView systemmem = findViewById(R.id.ram_space);
        TextView rom = findViewById(R.id.rom_space);
        TextView sd = findViewById(R.id.sd_space);


        long ramTotal = toMegabytes(DeviceInfo.getInstance(BoostApplication.getInstance()).getTotalMemory());
        long ramUsed = toMegabytes(DeviceInfo.getInstance(BoostApplication.getInstance()).getAvailableMemory());
        // The ram_use format gets the available memory in whole MB first and the total in MB with
        // a suffix second, e.g. 3072 and 8192.
        systemmem.setText(String.format(getString(R.string.ram_use), ramUsed + "", ramTotal + StringDecoder.decode("")));


        long romTotal = toMegabytes(storageSizes[0]);
        long romUsed = toMegabytes(storageSizes[1]);
        // The ROM text takes index 1 first and index 0 second, both in whole MB, and the same
        // string is set on both the ROM and SD views.
        String romInfo = String.format(getString(R.string.rom_use), romUsed + "", romTotal + StringDecoder.decode(""));
        rom.setText(romInfo);
        sd.setText(romInfo);
    }

    public void showMultiTouchSupport() {
        TextView multiTouchSupport = findViewById(R.id.screen_multi_touch);

        // Passes this activity as the context for the check.
        if (DeviceInfo.getInstance(BoostApplication.getInstance()).supportsMultiTouch(this)) {
            multiTouchSupport.setText(getString(R.string.supported));
        } else {
            multiTouchSupport.setText(getString(R.string.not_supported));
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish, so the closing transition uses left-enter and right-exit
        // instead of the default.
        overridePendingTransition(R.anim.activity_left_enter, R.anim.activity_right_exit);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.main_title_left_button) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppTaskUtils.addActivity(this);
        setContentView(R.layout.activity_optimize);
        // The status bar is tinted with the color_FF4278F8 resource; Window.setStatusBarColor
        // needs API 21 or later.
        getWindow().setStatusBarColor(getResources().getColor(R.color.color_FF4278F8));
        Intent intent = getIntent();
        if (intent != null) {
            launchSource = intent.getIntExtra(EXTRA_SOURCE, 0);
        }
        // initViews runs after setContentView because every fill method finds its views in that
        // layout.
        initViews();

    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every activity started from here gets the right-enter, left-exit transition, the mirror
        // of the one used in finish.
        overridePendingTransition(R.anim.activity_right_enter, R.anim.activity_left_exit);
    }

}
