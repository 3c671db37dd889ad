/*
 * Decides whether the current Wi-Fi connection is encrypted and returns a passed or failed
 * CheckResult. On Android 12 and later it first uses the connection's reported security type;
 * before that, or when the type is unknown, it finds the connected BSSID among the latest scan
 * results and inspects that entry's capabilities string. Each case with missing information ends
 * as passed, so a failure comes only from an open security type or from capabilities that match
 * none of the encryption tokens.
 */
package app.support;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.util.List;

/**
 * Encryption check: the connected Wi-Fi must use some encryption (WEP/WPA/WPA2/WPA3/EAP/OWE).
 * Mobile data counts as encrypted.
 */
public class NetworkCheckTask extends CheckItem {

    public NetworkCheckTask(int index) {
        super(index);
    }

    @Override
    public CheckResult check(Context context) {
        // Not being on Wi-Fi, for example on mobile data, passes without any further checks.
        if (!isOnWifi(context)) {
            return passed("not on wifi");
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return passed("no wifi manager");
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null) {
            return passed("no connection info");
        }
        // getCurrentSecurityType exists only from API 31; SECURITY_TYPE_UNKNOWN falls through to
        // the scan-result lookup below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            int type = info.getCurrentSecurityType();
            if (type != WifiInfo.SECURITY_TYPE_UNKNOWN) {
                return type == WifiInfo.SECURITY_TYPE_OPEN ? failed("open network") : passed("security type " + type);
            }
        }
        String bssid = info.getBSSID();
        List<ScanResult> results;
        try {
            // Reading scan results can throw SecurityException without location permission, and
            // that case is treated as a pass.
            results = wifiManager.getScanResults();
        } catch (SecurityException e) {
            return passed("scan results not allowed");
        }
        if (results != null && bssid != null) {
            for (ScanResult result : results) {
                // BSSIDs are compared case-insensitively, and the first matching scan result
                // decides the outcome.
                if (bssid.equalsIgnoreCase(result.BSSID)) {
                    String caps = result.capabilities == null ? "" : result.capabilities;
                    // Substring match: "[WPA2-PSK-CCMP][ESS]" contains "WPA" and passes, while
                    // "[ESS]" alone matches nothing and fails; a null capabilities string becomes
                    // "" and also fails.
                    boolean encrypted = caps.contains("WEP") || caps.contains("WPA") || caps.contains("SAE")
                            || caps.contains("EAP") || caps.contains("OWE") || caps.contains("PSK");
                    return encrypted ? passed(caps) : failed(caps);
                }
            }
        }
        // Reached when there are no results, no BSSID, or no scan entry for the connected BSSID.
        return passed("unknown");
    }
}
