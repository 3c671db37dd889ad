package app.support;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;

import java.net.InetAddress;
import java.util.List;

/**
 * DNS check, from what the system reports for the active network: it must have a DNS server (or private DNS on),
 * and no server may be a loopback or wildcard address (a sign of DNS being taken over on the phone).
 */
public class DnsCheckTask extends CheckItem {

    public DnsCheckTask(int index) {
        super(index);
    }

    @Override
    public CheckResult check(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = manager == null ? null : manager.getActiveNetwork();
        LinkProperties properties = network == null ? null : manager.getLinkProperties(network);
        if (properties == null) {
            return failed("no link properties");
        }
        if (properties.isPrivateDnsActive()) {
            return passed("private DNS");
        }
        List<InetAddress> servers = properties.getDnsServers();
        if (servers == null || servers.isEmpty()) {
            return failed("no DNS server");
        }
        for (InetAddress server : servers) {
            if (server.isLoopbackAddress() || server.isAnyLocalAddress()) {
                return failed("DNS server " + server.getHostAddress());
            }
        }
        return passed(String.valueOf(servers));
    }
}
