package app.support;

import java.util.List;

/**
 * Receives the progress and outcome of a speed test (on the main thread). Speeds are in bytes per second;
 * progress goes from 0 to 1.
 */
public interface SpeedTestCallback {
    void onProgress(float progress, long speed);

    void onComplete(long speed, List<Long> samples);

    void onError(Exception exception);
}
