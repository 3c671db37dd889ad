package app.support;

import com.app.booster.ui.wifi.speedtest.core.latency.LatencyResult;

/**
 * Receives the outcome of a {@link PingTester} run (on the main thread).
 */
public interface LatencyCallback {
    void onResult(LatencyResult result);

    void onFail();
}
