/*
 * Builds the list of network check tasks and the matching localized names. Each task gets an int
 * id from the constants. createItems with detail adds six checks in id order; without detail it
 * adds only connection, DNS, SSL and signal. DOWNLOAD and UPLOAD have ids and names, but no task
 * for them is created here.
 */
package app.support;

import android.content.Context;

import com.app.booster.R;

import java.util.ArrayList;
import java.util.List;

public class NetworkCheckItems {
    public static final int ENCRYPTION = 0;
    public static final int CONNECTION = 1;
    public static final int DNS = 2;
    public static final int SSL = 3;
    public static final int ARP = 4;
    public static final int SIGNAL = 5;
    public static final int DOWNLOAD = 6;
    public static final int UPLOAD = 7;

    public static CheckItemList createItems(boolean needDetail) {
        List<CheckItem> list = new ArrayList<>();
        if (needDetail) {
            list.add(new NetworkCheckTask(ENCRYPTION));
            list.add(new ConnectionCheckTask(CONNECTION));
            list.add(new DnsCheckTask(DNS));
            list.add(new SslCheckTask(SSL));
            list.add(new ArpCheckTask(ARP));
            list.add(new SignalCheckTask(SIGNAL));
        } else {
            list.add(new ConnectionCheckTask(CONNECTION));
            list.add(new DnsCheckTask(DNS));
            list.add(new SslCheckTask(SSL));
            list.add(new SignalCheckTask(SIGNAL));
        }
        return new CheckItemList(list);
    }

    /**
     * Index i holds the name for the constant whose value is i; for example, DNS = 2 picks
     * item_dns. Reordering either side breaks that pairing.
     */
    public static String[] getItemNames(Context context) {
        return new String[]{
                context.getString(R.string.item_encryption),
                context.getString(R.string.item_connection),
                context.getString(R.string.item_dns),
                context.getString(R.string.item_ssl),
                context.getString(R.string.item_arp),
                context.getString(R.string.item_signal),
                context.getString(R.string.item_download),
                context.getString(R.string.item_upload)
        };
    }
}
