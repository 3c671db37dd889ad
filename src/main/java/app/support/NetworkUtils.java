/*
 * Static helpers that read the device's network state through system services. They report whether
 * a network is connected and usable in the background, the active network kind, the mobile
 * generation, the carrier name, and the Wi-Fi SSID, BSSID and encryption. They also count nearby
 * networks on channels close to the current one. The overlap count chains several of these: it
 * picks a name to match against the Wi-Fi scan results, finds that network's 2.4 GHz channel, and
 * counts the other networks within three channels of it. On multi-SIM devices the carrier lookup
 * runs shell commands and matches their output against the SIM operator.
 */
package app.support;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.app.booster.app.BoostApplication;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class NetworkUtils {

    /**
     * Whether downloads may use the network now: a network is connected and background data is not
     * restricted for the app.
     */
    public static boolean isNetworkAllowed() {
        ConnectivityManager manager = (ConnectivityManager) BoostApplication.getInstance()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return false;
        }
        // Before Android N there is no background-data restriction API, so a connection alone is
        // enough. From N on, only the fully enabled restriction blocks use; the whitelisted and
        // disabled statuses both count as allowed.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N
                || manager.getRestrictBackgroundStatus() != ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED;
    }

    /**
     * Returns how many scanned networks with a different SSID sit within three 2.4 GHz channels of
     * the first scan entry whose SSID equals the chosen name. It returns 0 when the scan list is
     * null, nothing matches, or the matched entry is not on the 2.4 GHz table.
     */
    public static int countOverlappingWifi() {
        String ssid = "";
        // Type 2 means Wi-Fi; on any other type ssid stays empty unless the carrier branch below
        // replaces it.
        if (getActiveNetworkType() == 2)
        {
            ssid = getWifiSsid();
            // When the SSID contains the decoded substring, its first and last characters are
            // dropped.
            if (!TextUtils.isEmpty(ssid) && ssid.contains(StringDecoder.decode("")))
            {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
            // An empty result falls back to a decoded default name.
            if (TextUtils.isEmpty(ssid))
            {
                ssid = StringDecoder.decode("");
            }
        }

        // When no carrier name is found, a mobile generation of 1 to 4 replaces ssid with a
        // decoded name for that generation, even if a Wi-Fi SSID was set above; generation 0
        // leaves ssid as it was.
        if (TextUtils.isEmpty(getCarrierName()))
        {
            int mobileNetworkGeneration = getMobileNetworkGeneration();

            if (mobileNetworkGeneration == 1)
            {
                ssid = StringDecoder.decode("");
            } else if (mobileNetworkGeneration == 2)
            {

                ssid = StringDecoder.decode("");
            } else if (mobileNetworkGeneration == 3)
            {
                ssid = StringDecoder.decode("");
            } else if (mobileNetworkGeneration == 4)
            {
                ssid = StringDecoder.decode("");
            }
        }
        WifiManager wifiManager = (WifiManager) (BoostApplication.getInstance().getApplicationContext().getSystemService(StringDecoder.decode("")));
        List<ScanResult> list = wifiManager.getScanResults();
        // Stays null when the scan list is null, which leads to the final return of 0.
        List<ScanResult> sameSsidResults = null;
        if (list != null) {
            sameSsidResults = new ArrayList();
            for (ScanResult scanResult : list) {
                if (ssid.equals(scanResult.SSID)) {
                    sameSsidResults.add(scanResult);
                }
            }
        }
        if (sameSsidResults != null && !sameSsidResults.isEmpty()) {
            // Only the first matching entry's frequency sets the reference channel; a frequency
            // outside the 2.4 GHz table gives channel 0 and the method returns 0.
            int wifiChannelFromFrequency = getWifiChannelFromFrequency(sameSsidResults.get(0).frequency);
            if (wifiChannelFromFrequency > 0) {
                List<ScanResult> overlappingResults = new ArrayList();
                for (ScanResult scanResult2 : list) {
                    int wifiChannelFromFrequency2 = getWifiChannelFromFrequency(scanResult2.frequency);
                    // Example: with reference channel 6, networks with other SSIDs on channels 3
                    // through 9 are counted. Channel 0, meaning 5 GHz or an unlisted frequency, is
                    // never counted.
                    if (!(ssid.equals(scanResult2.SSID)) && wifiChannelFromFrequency2 > 0 && wifiChannelFromFrequency2 < wifiChannelFromFrequency + 4 && wifiChannelFromFrequency2 > wifiChannelFromFrequency - 4) {
                        overlappingResults.add(scanResult2);
                    }
                }
                return overlappingResults.size();
            }
        }

        return 0;
    }

    /**
     * Returns the system's network operator name, or on a multi-SIM device from Android M on, a
     * name picked from shell output. It returns a decoded default when the telephony service is
     * missing, a list is empty or any step throws.
     */
    public static String getCarrierName() {
        String networkOperatorName = StringDecoder.decode("");
        TelephonyManager telephonyManager = (TelephonyManager) BoostApplication.getInstance().getSystemService(StringDecoder.decode(""));
        if (telephonyManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Three shell outputs are split into lists. The first two are compared with the
                // phone's SIM operator to choose entry 0 or 1 of the third.
                if (telephonyManager.getPhoneCount() > 1) {
                    try {
                        String execShellCommand = execShellCommand(StringDecoder.decode(""));
                        String execShellCommand2 = execShellCommand(StringDecoder.decode(""));
                        List<String> splitSimOperators = splitSimOperators(execShellCommand);
                        List<String> splitSimOperators2 = splitSimOperators(execShellCommand2);
                        // The third output comes from one command, or from a second command when
                        // the first prints nothing.
                        execShellCommand = execShellCommand(StringDecoder.decode(""));
                        if (TextUtils.isEmpty(execShellCommand)) {
                            execShellCommand = execShellCommand(StringDecoder.decode(""));
                        }
                        List<String> splitSimOperators3 = splitSimOperators(execShellCommand);
                        execShellCommand = telephonyManager.getSimOperator();
                        // If either of the first two lists is empty, the default name is returned.
                        if (Math.min(splitSimOperators.size(), splitSimOperators2.size()) <= 0) {
                            return networkOperatorName;
                        }
                        // Example: lists [A, B] and [C, D] with SIM operator B match neither first
                        // entry, so entry 1 of the third list is used. A third list with too few
                        // entries throws, and the catch turns that into the default.
                        if (splitSimOperators.get(0).equals(execShellCommand) || splitSimOperators2.get(0).equals(execShellCommand)) {
                            return splitSimOperators3.get(0);
                        }
                        return splitSimOperators3.get(1);
                    } catch (final Exception e) {
                        e.printStackTrace();
                        return networkOperatorName;
                    }
                }
            }
            // Single-SIM devices and versions before M use the system's network operator name
            // directly.
            return telephonyManager.getNetworkOperatorName();
        }
        return networkOperatorName;
    }

    /**
     * Maps the active network to 1 for mobile and 2 for Wi-Fi. It gives 0 for no network, an
     * unavailable network, other types, a missing service, or any exception.
     */
    public static int getActiveNetworkType() {
        ConnectivityManager connectivityManager = (ConnectivityManager) BoostApplication.getInstance().getSystemService(StringDecoder.decode(""));
        if (connectivityManager == null) {
            return 0;
        }
        try {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                int type = activeNetworkInfo.getType();
                if (type == ConnectivityManager.TYPE_MOBILE) {
                    return 1;
                }
                if (type == ConnectivityManager.TYPE_WIFI) {
                    return 2;
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Runs the decoded prefix plus str as a process and returns the first line of its standard
     * output, or null if nothing is printed or a step throws. Both streams are closed on every
     * path, and close errors are swallowed.
     */
    private static String execShellCommand(final String str) {
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        try {
            // Runtime.exec with a single string splits it on whitespace into the program and its
            // arguments.
            Process exec = Runtime.getRuntime().exec(StringDecoder.decode("") + str);
            inputStream = exec.getInputStream();
            try {
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream), 1024);
                try {
                    final String readLine = bufferedReader.readLine();
                    try {
                        inputStream.close();
                    } catch (Exception ignored) {

                    }
                    try {
                        bufferedReader.close();
                    } catch (Exception ignored) {

                    }
                    // The enclosing finally blocks still run after this return and close both
                    // streams again; their errors are ignored.
                    return readLine;
                } catch (Exception exception) {
                    try {
                        inputStream.close();
                    } catch (Exception ignored) {

                    }
                    try {
                        bufferedReader.close();
                    } catch (Exception ignored) {

                    }
                } finally {
                    try {
                        inputStream.close();
                    } catch (Exception ignored) {

                    }
                    try {
                        bufferedReader.close();
                    } catch (Exception ignored) {

                    }
                }
            } catch (Exception exception) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {

                }
                try {
                    bufferedReader.close();
                } catch (Exception ignored) {

                }
            } finally {
                try {
                    inputStream.close();
                } catch (Exception ignored) {

                }
                try {
                    bufferedReader.close();
                } catch (Exception ignored) {

                }
            }
        } catch (Exception exception) {
            // If exec failed, inputStream and bufferedReader are still null, and the
            // NullPointerException from close is swallowed by the inner catch.
            try {
                inputStream.close();
            } catch (Exception ignored) {

            }
            try {
                bufferedReader.close();
            } catch (Exception ignored) {

            }
        } finally {
            try {
                inputStream.close();
            } catch (Exception ignored) {

            }
            try {
                bufferedReader.close();
            } catch (Exception ignored) {

            }
        }
        return null;
    }

    /**
     * Classifies the current mobile network as 1 for GPRS/EDGE/CDMA-class types, 2 for
     * UMTS/HSPA/EVDO-class types, 3 for LTE or IWLAN and 4 for NR. It gives 0 when the service or
     * a decoded permission is missing, the type is unrecognized, or an exception occurs.
     */
    public static int getMobileNetworkGeneration() {
        TelephonyManager telephonyManager = (TelephonyManager) BoostApplication.getInstance().getSystemService(StringDecoder.decode(""));
        if (telephonyManager == null) {
            return 0;
        }
        try {
            // If the permission, named by a decoded string, is not granted, 0 is returned without
            // querying the network type.
            if (ContextCompat.checkSelfPermission(BoostApplication.getInstance(), StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED) {
                return 0;
            }
            int networkType = telephonyManager.getNetworkType();
            // IWLAN skips the classification and falls through to 3, the same result as LTE.
            if (networkType != TelephonyManager.NETWORK_TYPE_IWLAN) {
                if (networkType == TelephonyManager.NETWORK_TYPE_NR) {
                    return 4;
                }
                switch (networkType) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return 1;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return 2;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        break;
                    default:
                        return 0;
                }
            }
            return 3;
        } catch (final Exception ignored) {
        }
        return 0;
    }

    /**
     * Returns the connected network's SSID, or an empty string when the service is missing, the
     * SSID is empty, or it contains either of two decoded substrings.
     */
    public static String getWifiSsid() {
        WifiManager wifiManager = (WifiManager) BoostApplication.getInstance().getApplicationContext().getSystemService(StringDecoder.decode(""));
        if (wifiManager == null) {
            return "";
        }
        String ssid = wifiManager.getConnectionInfo().getSSID();
        return !TextUtils.isEmpty(ssid) && !ssid.contains(StringDecoder.decode("")) &&
                !ssid.contains(StringDecoder.decode("")) ? ssid : "";
    }

    /**
     * Splits on a decoded separator, which String.split treats as a regular expression; null or
     * empty input gives an empty immutable list.
     */
    private static List<String> splitSimOperators(final String string) {
        if (TextUtils.isEmpty(string)) {
            return Collections.emptyList();
        }
        return Arrays.asList(string.split(StringDecoder.decode("")));
    }

    /**
     * Maps 2.4 GHz center frequencies in MHz to channels 1 to 13, which are 5 MHz apart starting
     * at 2412, and to channel 14 at 2484. Any other frequency, including every 5 GHz one, gives 0.
     */
    public static int getWifiChannelFromFrequency(final int n) {
        switch (n) {
            case 2412:
                return 1;
            case 2417:
                return 2;
            case 2422:
                return 3;
            case 2427:
                return 4;
            case 2432:
                return 5;
            case 2437:
                return 6;
            case 2442:
                return 7;
            case 2447:
                return 8;
            case 2452:
                return 9;
            case 2457:
                return 10;
            case 2462:
                return 11;
            case 2467:
                return 12;
            case 2472:
                return 13;
            case 2484:
                return 14;
            default:
                return 0;
        }
    }

    /**
     * Unlike isNetworkAllowed, this ignores background-data restriction and uses the given
     * context; a null context or a missing service gives false.
     */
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
        // Without a BSSID there is nothing to match scan results against.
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
            // The first scan entry with the same BSSID decides: capabilities containing WEP, WPA,
            // EAP or SAE count as encrypted. With no matching entry the result is false.
            if (info.getBSSID().equals(result.BSSID)) {
                String caps = result.capabilities == null ? "" : result.capabilities;
                return caps.contains("WEP") || caps.contains("WPA") || caps.contains("EAP") || caps.contains("SAE");
            }
        }
        return false;
    }
}
