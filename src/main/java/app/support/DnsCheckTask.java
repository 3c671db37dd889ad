package app.support;

import android.content.Context;

import com.app.booster.R;

import java.net.InetAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * DNS check: a well-known host name resolves, and not to a loopback/private address (a sign of DNS hijacking).
 */
public class DnsCheckTask extends CheckItem {
    private static final long TIMEOUT_MS = 3000;

    public DnsCheckTask(int index) {
        super(index);
    }

    @Override
    public CheckResult check(Context context) {
        String[] hosts = context.getResources().getStringArray(R.array.ping_cn_array);
        if (hosts.length == 0) {
            return failed("no host");
        }
        final String host = hosts[0];
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            Future<InetAddress> future = executor.submit(() -> InetAddress.getByName(host));
            InetAddress address = future.get(TIMEOUT_MS, TimeUnit.MILLISECONDS);
            if (address.isLoopbackAddress() || address.isAnyLocalAddress() || address.isSiteLocalAddress()
                    || address.isLinkLocalAddress()) {
                return failed(host + " -> " + address.getHostAddress());
            }
            return passed(host + " -> " + address.getHostAddress());
        } catch (Exception e) {
            return failed(host + ": " + e);
        } finally {
            executor.shutdownNow();
        }
    }
}
