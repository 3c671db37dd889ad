package app.support;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * One check of the network security scan. {@link #index} is its row in the checking list
 * (see {@link NetworkCheckItems}).
 */
public abstract class CheckItem {
    public final int index;

    public CheckItem(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    /** Runs the check on the caller's (background) thread. */
    public abstract CheckResult check(Context context);

    /** True when the active network is Wi-Fi. */
    public static boolean isOnWifi(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public CheckResult passed(String detail) {
        return new CheckResult(index, true, detail);
    }

    public CheckResult failed(String detail) {
        return new CheckResult(index, false, detail);
    }
}
