package app.support;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/**
 * SSL check, from what the system reports for the active network: Android has validated it (its HTTPS probe went
 * through) and it is not behind a captive portal, which would intercept secure connections.
 */
public class SslCheckTask extends CheckItem {

    public SslCheckTask(int index) {
        super(index);
    }

    @Override
    public CheckResult check(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = manager == null ? null : manager.getActiveNetwork();
        NetworkCapabilities capabilities = network == null ? null : manager.getNetworkCapabilities(network);
        if (capabilities == null) {
            return failed("no network capabilities");
        }
        if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_CAPTIVE_PORTAL)) {
            return failed("captive portal");
        }
        if (!capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
            return failed("not validated");
        }
        return passed("validated");
    }
}
