/*
 * Shows the result of a network scan and gates a detail screen behind an unlock button. Measured
 * figures arrive as intent extras and are shown with a scaled headline speed. onCreate uses the
 * ad-free state and RiskConfig rules to decide three things: whether the button starts unlocked,
 * whether a native ad loads after first layout, and whether an ad is preloaded. While locked, a
 * click requests a reward video, and closing that video opens the detail screen. Returning from
 * the detail screen marks the page unlocked, and the rewardPending flag blocks both back paths
 * while a video is in progress.
 */
package com.app.booster.ui.wifi;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseScanActivity;
import com.app.booster.ui.activity.TTCNetworkResultDetailInfoActivity;
import com.fl.ad.FLAdLoader;

import org.json.JSONException;
import org.json.JSONObject;

import app.support.AdError;
import app.support.AdConfig;
import app.support.AdListener;
import app.support.FLAdListener;
import app.support.AdManager;
import app.support.AdViewHolder;
import app.support.ByteFormatter;
import app.support.DisplayUtils;
import app.support.EntryType;
import app.support.RiskConfig;
import app.support.StringDecoder;
import app.support.ToastUtils;
import app.support.UsageReporter;

/**
 * Handles clicks for the unlock button only; the back arrow is wired to onBackClicked separately
 * in initView.
 */
public class SecurityResultActivity extends BaseScanActivity implements View.OnClickListener {

    /**
     * Intent extra keys: initView reads the scan figures under these names, and
     * startDetailActivity writes the same values under the same names.
     */
    public static final String EXTRA_SOURCE_TAG = StringDecoder.decode("");
    public static final String EXTRA_DOWNLOAD_VALUE = StringDecoder.decode("");
    public static final String EXTRA_UPLOAD_VALUE = StringDecoder.decode("");
    public static final String EXTRA_NETWORK_NAME = StringDecoder.decode("");

    public static final String EXTRA_DOWNLOAD_UNIT_VALUE = StringDecoder.decode("");
    public static final String EXTRA_UPLOAD_UNIT_VALUE = StringDecoder.decode("");
    public static final String EXTRA_DOWNLOAD_BYTES = StringDecoder.decode("");
    public static final String EXTRA_UPLOAD_BYTES = StringDecoder.decode("");
    public static final String EXTRA_SIGNAL_LEVEL = StringDecoder.decode("");
    public static final String EXTRA_BSSID = StringDecoder.decode("");
    public static final String EXTRA_SSID = StringDecoder.decode("");
    public static final String EXTRA_SCAN_TAG = StringDecoder.decode("");

    private static final int REQUEST_CODE_SECURITY = 0x97;

    /**
     * Holds the unlock button, whose text and drawable are reset to the unlocked look on the
     * ad-free path and after a reward video closes.
     */
    private TextView unlockButton;
    /**
     * Shows a loading message while a reward video is requested; it is hidden again on onAdReady
     * or onAdError.
     */
    private TextView toastView;

    private String sourceTag;

    /**
     * Copied from the launching intent in initView and forwarded unchanged to the detail screen.
     */
    private String downloadValue;
    private String uploadValue;
    private String downloadUnitValue;
    private String uploadUnitValue;
    /**
     * These fall back to 0 when the intent lacks the extra.
     */
    private long downloadBytes;
    private long uploadBytes;
    private int signalLevel;
    private String networkName;
    private String bssid;

    /**
     * Stays OUTER_FUNC unless the intent carries a non-empty entry string; EntryType.valueOf
     * throws IllegalArgumentException for a name that matches no constant.
     */
    private EntryType entryMode = EntryType.OUTER_FUNC;

    /**
     * True from requestRewardVideo until onAdClose or onAdError; while it is set, both the back
     * arrow and system back are ignored.
     */
    private boolean rewardPending = false;
    /**
     * Decides whether a click opens details or requests a video. It is set when the app is
     * ad-free, when the reward lock rule is off, or on return from the detail screen.
     */
    private boolean unlocked = false;

    private void onBackClicked(View view) {
        if (!rewardPending) {
            finish();
        }
    }

    /**
     * Native ad height is 85% of screen width, so a 1080 px wide screen gives 918 px; the
     * container is hidden if loading fails or the ad is closed.
     */
    private void loadAd() {
        ViewGroup adContainer = findViewById(R.id.ad_layout);
        final FLAdLoader.Builder builder = new FLAdLoader.Builder(this)
                .setExpressHeight((int) (DisplayUtils.getScreenWidth() * 0.85))
                .setSlotId(StringDecoder.decode(""))
                .setPlacementName(StringDecoder.decode(""));
        FLAdLoader adLoader = builder.build();
        adLoader.setCallback(new FLAdListener() {
            @Override
            public void onLoadFailed(AdError callback) {
                super.onLoadFailed(callback);
                View containerView = findViewById(R.id.ad_layout);
                containerView.setVisibility(View.GONE);
            }

            @Override
            public void onAdClosed(AdError callback) {
                super.onAdClosed(callback);
                View containerView = findViewById(R.id.ad_layout);
                containerView.setVisibility(View.GONE);
            }
        });
        // The lambda supplies the view the ad is rendered into, a NetworkDetectResultView wrapped
        // in an AdViewHolder.
        adLoader.showInContainer(this, adContainer, () -> createNetworkDetectView(),
                RiskConfig.getRule(AdConfig.RiskLevel.NO_RISK));
    }

    private AdViewHolder createNetworkDetectView() {
        return new AdViewHolder(new NetworkDetectResultView(this));
    }

    /**
     * Logs one key-value pair per unlock click; a JSONException is swallowed so reporting never
     * interrupts the click handling.
     */
    private void reportUnlockClick() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode(""), StringDecoder.decode(""));
            UsageReporter.getInstance(this).putJson(StringDecoder.decode(""), jsonObject);
        } catch (JSONException ignore) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_security_result);
        getWindow().setStatusBarColor(getResources().getColor(R.color.color_08CD55));
        TextView title = findViewById(R.id.title_text);
        title.setText(getResources().getString(R.string.tab1_name));
        Intent intent = getIntent();
        // The entry mode and source tag are optional, so a missing intent leaves both at their
        // defaults.
        if (null != intent) {
            String entryModeStr = intent.getStringExtra(StringDecoder.decode(""));
            sourceTag = intent.getStringExtra(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(entryModeStr)) {
                entryMode = EntryType.valueOf(entryModeStr);
            }
        }
        // Must run before the branches below, because unlockButton is only assigned inside
        // initView.
        initView();
        // On the ad-free path no ads load and the button starts unlocked.
        if (BoostApplication.refreshAdFreeState()) {
            findViewById(R.id.ad_layout).setVisibility(View.GONE);
            unlockButton.setText(R.string.free_detail);
            unlockButton.setCompoundDrawables(null, null, null, null);
            unlocked = true;
        } else {
            unlockButton.setText(R.string.security_result_lock_btn);

            // Each rule flag is read with its own RiskConfig lookup, and the three flags are
            // independent of each other.
            if (!RiskConfig.getRule(AdConfig.RiskLevel.WIFI_RESULT_LEVEL).rewardLockEnabled) {
                unlockButton.setCompoundDrawables(null, null, null, null);
                unlocked = true;
            }
            if (!RiskConfig.getRule(AdConfig.RiskLevel.WIFI_RESULT_LEVEL).nativeAdEnabled) {
                findViewById(R.id.ad_layout).setVisibility(View.GONE);
            } else {
                // Defers the ad load until the first pre-draw pass so the container has been laid
                // out; the listener removes itself so it runs once, and returning true lets that
                // frame draw.
                getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        getWindow().getDecorView().getViewTreeObserver().removeOnPreDrawListener(this);
                        showAdLayout(SecurityResultActivity.this);
                        return true;
                    }
                });
            }
            // Preloads an ad with no listener, so its outcome does not affect this screen.
            if (RiskConfig.getRule(AdConfig.RiskLevel.WIFI_RESULT_LEVEL).preloadAdEnabled) {
                AdManager.getInstance().loadAdNoCallback(this, null,
                        StringDecoder.decode(""),
                        StringDecoder.decode(""));
            }

        }

        // Stores the EXTRA_SCAN_TAG constant itself, not an intent value, under a decoded key.
        UsageReporter.getInstance(getApplicationContext()).putString(StringDecoder.decode(""), EXTRA_SCAN_TAG);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the source tag is reported again each time the screen becomes
        // visible; the tag is null if the intent lacked it.
        UsageReporter.reportPair(StringDecoder.decode(""), sourceTag);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0x8888 is the code startDetailActivity uses, and any result code counts, so simply
        // returning from the detail screen unlocks the page.
        if (requestCode == 0x8888) {
            unlocked = true;
        }
    }

    @Override
    public void onBackPressed() {
        // System back is swallowed while a reward video is in progress, matching onBackClicked.
        if (!rewardPending) {
            super.onBackPressed();
        }
    }

    /**
     * Reads every scan extra, builds the headline speed from downloadBytes, fills the result rows
     * and wires the back arrow.
     */
    private void initView() {
        unlockButton = findViewById(R.id.tv_unlock);
        unlockButton.setOnClickListener(this);
        Intent intent = getIntent();
        downloadUnitValue = intent.getStringExtra(EXTRA_DOWNLOAD_UNIT_VALUE);
        downloadBytes = intent.getLongExtra(EXTRA_DOWNLOAD_BYTES, 0);
        uploadBytes = intent.getLongExtra(EXTRA_UPLOAD_BYTES, 0);
        downloadValue = intent.getStringExtra(EXTRA_DOWNLOAD_VALUE);
        uploadUnitValue = intent.getStringExtra(EXTRA_UPLOAD_UNIT_VALUE);
        uploadValue = intent.getStringExtra(EXTRA_UPLOAD_VALUE);
        signalLevel = intent.getIntExtra(EXTRA_SIGNAL_LEVEL, 0);
        networkName = intent.getStringExtra(EXTRA_SSID);
        bssid = intent.getStringExtra(EXTRA_BSSID);
        toastView = findViewById(R.id.tv_toast);
        // Formats the byte count to three digits of precision; the last character is then cut off
        // before the rest is parsed as a float.
        String bytes = ByteFormatter.getInstance().withPrecision(3).format(downloadBytes);
        int n = bytes.length() - 1;
        if (bytes != null) {
            // The cast truncates, so a parsed 27.6 becomes 27 before scaling.
            int speed = (int) Float.parseFloat(bytes.substring(0, n));
            // Scale the displayed value up, keeping it below 100
            if (speed < 20) {
                // Values below 20 double, so 15 becomes 30.
                speed *= 2;
            } else if (speed < 40) {
                // Compound assignment casts back to int, so 30 gives 45.0 and becomes 45.
                speed *= 1.5F;
            } else {
                // 80 times 1.3 gives 104, which the cap below turns into 98.
                speed *= 1.3F;
            }
            if (speed >= 100) {
                speed = 98;
            }
            // The template goes through Html.fromHtml, so the string resource may hold markup; the
            // speed is appended with a decoded suffix before formatting.
            TextView tvResultTitle = findViewById(R.id.tv_result_title);
            tvResultTitle.setText(Html.fromHtml(String.format(getResources().
                    getString(R.string.wifi_detect_finished), speed + StringDecoder.decode(""))));
        }

        View viewResult = findViewById(R.id.layout_result);
        TextView tvDownloadUnit = viewResult.findViewById(R.id.tv_download_unit);
        tvDownloadUnit.setText(R.string.download);
        TextView tvDownloadValueView = viewResult.findViewById(R.id.tv_download_value);
        // An empty or missing value is replaced by a decoded placeholder; the same holds for the
        // other three result rows.
        tvDownloadValueView.setText(TextUtils.isEmpty(downloadValue) ? StringDecoder.decode("") : downloadValue);
        TextView tvDownloadUnitView = viewResult.findViewById(R.id.tv_download_unit_value);
        tvDownloadUnitView.setText(TextUtils.isEmpty(downloadUnitValue) ? StringDecoder.decode("") : downloadUnitValue);

        TextView tvUploadUnit = viewResult.findViewById(R.id.tv_upload_unit);
        tvUploadUnit.setText(R.string.upload);
        TextView tvUploadValue = viewResult.findViewById(R.id.tv_upload_value);
        tvUploadValue.setText(TextUtils.isEmpty(uploadValue) ? StringDecoder.decode("") : uploadValue);
        TextView tvUploadUnitView = viewResult.findViewById(R.id.tv_upload_unit_value);
        tvUploadUnitView.setText(TextUtils.isEmpty(uploadUnitValue) ? StringDecoder.decode("") : uploadUnitValue);
        View expandableActionBar = findViewById(R.id.expandable_action_bar);
        View backView = expandableActionBar.findViewById(R.id.back_btn);
        backView.setOnClickListener(this::onBackClicked);
    }

    /**
     * Forwards every scan field under the same extra keys; 0x8888 is the code onActivityResult
     * checks.
     */
    private void startDetailActivity() {
        Intent intent = new Intent(this, TTCNetworkResultDetailInfoActivity.class);
        intent.putExtra(EXTRA_DOWNLOAD_VALUE, downloadValue);
        intent.putExtra(EXTRA_UPLOAD_VALUE, uploadValue);
        intent.putExtra(EXTRA_DOWNLOAD_UNIT_VALUE, downloadUnitValue);
        intent.putExtra(EXTRA_UPLOAD_UNIT_VALUE, uploadUnitValue);
        intent.putExtra(EXTRA_DOWNLOAD_BYTES, downloadBytes);
        intent.putExtra(EXTRA_UPLOAD_BYTES, uploadBytes);
        intent.putExtra(EXTRA_SIGNAL_LEVEL, signalLevel);
        intent.putExtra(EXTRA_SSID, networkName);
        intent.putExtra(EXTRA_BSSID, bssid);
        startActivityForResult(intent, 0x8888);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_unlock) {
            reportUnlockClick();
            // When locked, the loading message is shown before the request so it is visible until
            // onAdReady hides it.
            if (unlocked) {
                startDetailActivity();
            } else {
                toastView.setText(getString(R.string.network_Reward_video_load_str));
                toastView.setVisibility(View.VISIBLE);
                requestRewardVideo();
            }
        }
    }

    /**
     * rewardPending is set before the request starts, so back is already blocked even if a
     * callback fires at once.
     */
    private void requestRewardVideo() {
        rewardPending = true;
        AdManager.getInstance().requestAdKeepState(this,
                StringDecoder.decode(""), null,
                false, StringDecoder.decode(""),
                new AdListener() {
                    @Override
                    public void onAdReady() {
                        toastView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdClose() {
                        // Clears the pending flag and shows the unlocked look, but unlocked itself
                        // becomes true only when the detail screen returns.
                        rewardPending = false;
                        unlockButton.setText(R.string.free_detail);
                        unlockButton.setCompoundDrawables(null, null, null, null);
                        openDetailPage(SecurityResultActivity.this);
                    }

                    @Override
                    public void onAdError(String s) {
                        // Clears the pending flag so back works again; the button stays locked, so
                        // the next click requests another video.
                        rewardPending = false;
                        toastView.setVisibility(View.GONE);
                        ToastUtils.show(getString(R.string.reward_video_load_error_str));
                    }
                });
    }

    /**
     * Static helpers that call or expose private members of a given activity instance; onPreDraw
     * and onAdClose use showAdLayout and openDetailPage.
     */
    public static void showAdLayout(SecurityResultActivity activity) {
        activity.loadAd();
    }

    public static boolean setRewardPending(SecurityResultActivity activity, boolean value) {
        return activity.rewardPending = value;
    }

    public static void openDetailPage(SecurityResultActivity activity) {
        activity.startDetailActivity();
    }

    public static TextView getToastView(SecurityResultActivity activity) {
        return activity.toastView;
    }

    public static TextView getUnlockButton(SecurityResultActivity activity) {
        return activity.unlockButton;
    }
}
