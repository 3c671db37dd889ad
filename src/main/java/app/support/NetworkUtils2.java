package app.support;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Connectivity state and the current Wi-Fi network.
 */
public class NetworkUtils2 {

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private static WifiInfo wifiInfo(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm == null ? null : wm.getConnectionInfo();
    }

    /** An id of the connected Wi-Fi network (its BSSID, else SSID), or null. */
    public static String getNetworkId(Context context) {
        WifiInfo info = wifiInfo(context);
        if (info == null) {
            return null;
        }
        String id = info.getBSSID();
        return id != null ? id : info.getSSID();
    }

    /** Whether the connected Wi-Fi network uses WEP/WPA/EAP (from the last scan results). */
    public static boolean isEncrypted(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wm == null) {
            return false;
        }
        WifiInfo info = wm.getConnectionInfo();
        if (info == null || info.getBSSID() == null) {
            return false;
        }
        List<ScanResult> results;
        try {
            results = wm.getScanResults();
        } catch (SecurityException e) {
            return false;
        }
        if (results == null) {
            return false;
        }
        for (ScanResult result : results) {
            if (info.getBSSID().equals(result.BSSID)) {
                String caps = result.capabilities == null ? "" : result.capabilities;
                return caps.contains("WEP") || caps.contains("WPA") || caps.contains("EAP") || caps.contains("SAE");
            }
        }
        return false;
    }
}
