/*
 * Reads the Wi-Fi connection's RSSI, maps it to a level and turns it into a passed or failed
 * result; a missing Wi-Fi manager or connection info passes instead of failing.
 */
package app.support;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Signal check: on Wi-Fi the signal level (0..4) must be at least 2. Other networks pass.
 */
public class SignalCheckTask extends CheckItem {
    private static final int LEVELS = 5;
    private static final int MIN_LEVEL = 2;

    public SignalCheckTask(int index) {
        super(index);
    }

    @Override
    public CheckResult check(Context context) {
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
        // The RSSI is bucketed into LEVELS steps, 0 to 4: level 1 fails, level 2 passes, and
        // either way the level goes into the result text.
        int level = WifiManager.calculateSignalLevel(info.getRssi(), LEVELS);
        return level >= MIN_LEVEL ? passed("level " + level) : failed("level " + level);
    }
}
