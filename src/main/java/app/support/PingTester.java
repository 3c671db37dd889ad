package app.support;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.app.booster.ui.wifi.speedtest.core.latency.LatencyResult;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Measures network latency: opens a TCP connection to each host in turn (port 443) and reports the first host
 * that answers, with its address and the connect time in ms. When none answers, {@link LatencyCallback#onFail()}.
 * When a speed-test server is set ({@link SpeedTestTask#testHost()}), that server is pinged instead of the list,
 * so a run pointed at a server on this machine reaches no other host.
 */
public class PingTester {
    private static final int PORT = 443;
    private static final int TIMEOUT_MS = 2000;

    private final List<String> hosts;
    private final LatencyCallback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;

    public PingTester(List<String> hosts, LatencyCallback callback) {
        this.hosts = new ArrayList<>(hosts);
        this.callback = callback;
    }

    public void start() {
        new Thread(this::run, "ping-tester").start();
    }

    public void cancel() {
        cancelled = true;
    }

    private void run() {
        String server = SpeedTestTask.testHost();
        List<String> targets = server != null ? java.util.Collections.singletonList(server) : hosts;
        for (String host : targets) {
            if (cancelled) {
                return;
            }
            LatencyResult result = ping(host);
            if (result != null) {
                mainHandler.post(() -> {
                    if (!cancelled && callback != null) {
                        callback.onResult(result);
                    }
                });
                return;
            }
        }
        mainHandler.post(() -> {
            if (!cancelled && callback != null) {
                callback.onFail();
            }
        });
    }

    /** One TCP connect to {@code host} (a host name, or a URL with its port); null when it fails. */
    public static LatencyResult ping(String host) {
        try {
            int port = PORT;
            String name = host;
            if (host.contains("://")) {
                java.net.URI uri = java.net.URI.create(host);
                name = uri.getHost();
                port = uri.getPort() > 0 ? uri.getPort() : ("http".equals(uri.getScheme()) ? 80 : PORT);
            }
            InetAddress address = InetAddress.getByName(name);
            long start = SystemClock.elapsedRealtime();
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(address, port), TIMEOUT_MS);
            }
            LatencyResult result = new LatencyResult();
            result.setLatency((int) (SystemClock.elapsedRealtime() - start));
            result.setHost(host);
            result.setIp(address.getHostAddress());
            return result;
        } catch (Exception e) {
            return null;
        }
    }
}
