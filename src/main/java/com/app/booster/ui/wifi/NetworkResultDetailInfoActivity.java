/*
 * Fills a list of label and value rows about the Wi-Fi connection and the last speed test. Speeds,
 * network name, BSSID and signal level come from extras keyed by SecurityResultActivity constants.
 * A name, BSSID or signal level missing from the intent is taken from WifiManager's current
 * connection info, while the IP address and link speed come only from there. addRow builds each
 * row in code inside detail_list and shows a placeholder for any absent value. RESULT_OK is set
 * once all rows exist.
 */
package com.app.booster.ui.wifi;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.base.BaseActivity;

import java.util.Locale;

/**
 * Details of the last Wi-Fi check: the speeds handed over by the result page and what the system reports about
 * the connected network (name, BSSID, signal, IP address, link speed).
 */
public class NetworkResultDetailInfoActivity extends BaseActivity {
    private LinearLayout detailList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_result_detail);
        getWindow().setStatusBarColor(getResources().getColor(R.color.color_08CD55));
        ((TextView) findViewById(R.id.title_text)).setText(R.string.network_detail_title);
        findViewById(R.id.back_btn).setOnClickListener(v -> onBackPressed());
        detailList = findViewById(R.id.detail_list);

        Intent intent = getIntent();
        // join merges value and unit, for example "12.5" and "Mbps" into "12.5 Mbps". A missing
        // value gives null, and that row shows the placeholder.
        String download = join(intent.getStringExtra(SecurityResultActivity.EXTRA_DOWNLOAD_VALUE),
                intent.getStringExtra(SecurityResultActivity.EXTRA_DOWNLOAD_UNIT_VALUE));
        String upload = join(intent.getStringExtra(SecurityResultActivity.EXTRA_UPLOAD_VALUE),
                intent.getStringExtra(SecurityResultActivity.EXTRA_UPLOAD_UNIT_VALUE));
        String ssid = intent.getStringExtra(SecurityResultActivity.EXTRA_SSID);
        String bssid = intent.getStringExtra(SecurityResultActivity.EXTRA_BSSID);
        // -1 means the extra was not passed; the checks below treat any negative level as missing.
        int signalLevel = intent.getIntExtra(SecurityResultActivity.EXTRA_SIGNAL_LEVEL, -1);
        String ip = null;
        String linkSpeed = null;

        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // With no Wi-Fi manager the info stays null, and every value that comes only from the
        // system stays unset.
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        if (info != null) {
            if (TextUtils.isEmpty(ssid)) {
                ssid = info.getSSID();
            }
            if (TextUtils.isEmpty(bssid)) {
                bssid = info.getBSSID();
            }
            if (signalLevel < 0) {
                // calculateSignalLevel maps the RSSI onto 5 levels, 0 to 4.
                signalLevel = WifiManager.calculateSignalLevel(info.getRssi(), 5);
            }
            // getIpAddress packs IPv4 into an int with the first octet in the low byte. 0 means no
            // address, and that row gets the placeholder.
            int address = info.getIpAddress();
            if (address != 0) {
                ip = String.format(Locale.US, "%d.%d.%d.%d", address & 0xff, (address >> 8) & 0xff,
                        (address >> 16) & 0xff, (address >> 24) & 0xff);
            }
            // A link speed of 0 or less counts as unknown.
            if (info.getLinkSpeed() > 0) {
                linkSpeed = info.getLinkSpeed() + " " + WifiInfo.LINK_SPEED_UNITS;
            }
        }

        addRow(R.string.detail_network_name, ssid);
        addRow(R.string.detail_bssid, bssid);
        // The signal row is formatted through detail_signal_level only when a level is known.
        addRow(R.string.detail_signal, signalLevel < 0 ? null : getString(R.string.detail_signal_level, signalLevel));
        addRow(R.string.detail_ip, ip);
        addRow(R.string.detail_link_speed, linkSpeed);
        addRow(R.string.download, download);
        addRow(R.string.upload, upload);
        setResult(RESULT_OK);
    }

    /**
     * In each row the label takes all leftover width (width 0, weight 1), and the value wraps its
     * content at the right edge.
     */
    private void addRow(int labelRes, String value) {
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        TextView label = new TextView(this);
        label.setText(labelRes);
        row.addView(label, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TextView text = new TextView(this);
        // Null or empty values show speed_placeholder, so every row appears even without data.
        text.setText(TextUtils.isEmpty(value) ? getString(R.string.speed_placeholder) : value);
        row.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        detailList.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Returns null for a missing value and leaves out the space when the unit is missing, for
     * example "12.5" with no unit stays "12.5".
     */
    private static String join(String value, String unit) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        return TextUtils.isEmpty(unit) ? value : value + " " + unit;
    }
}
