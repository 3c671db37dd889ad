/*
 * Reports whether the device has a connected network: the check fails with a short reason or
 * passes with the active network's type name.
 */
package app.support;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connection check: there is an active, connected network.
 */
public class ConnectionCheckTask extends CheckItem {

    public ConnectionCheckTask(int index) {
        super(index);
    }

    @Override
    public CheckResult check(Context context) {
        // The lookup goes through the application context rather than the context the caller
        // passed.
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return failed("no connectivity manager");
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null result means no default network; a network that exists but is not connected also
        // fails.
        if (info == null || !info.isConnected()) {
            return failed("not connected");
        }
        return passed(info.getTypeName());
    }
}
