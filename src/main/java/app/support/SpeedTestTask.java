package app.support;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.app.booster.app.BoostApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Common part of the download and upload speed tests: runs {@link #transfer()} on a worker thread, takes a speed
 * sample (bytes per second) every {@link #SAMPLE_MS}, and reports progress, the final average speed and the samples
 * to a {@link SpeedTestCallback} on the main thread. A test stops after {@link #MAX_DURATION_MS} or when all bytes
 * have moved. The payload is larger on Wi-Fi (network type 2) than on mobile data.
 * <p>
 * The server comes from a setting, {@link #testHost()}; there is no built-in one. It answers
 * {@code GET /__down?bytes=N} with N bytes and takes the body of {@code POST /__up}.
 */
public abstract class SpeedTestTask {
    /** System property naming the speed-test server's base URL (e.g. {@code http://127.0.0.1:8080}). */
    public static final String HOST_PROPERTY = "speedtest.host";
    /** File in the app's files dir whose first line is the server's base URL (used when the property is unset). */
    public static final String HOST_FILE = "speedtest_host";
    public static final long SAMPLE_MS = 250;
    public static final long MAX_DURATION_MS = 8000;
    public static final int CONNECT_TIMEOUT_MS = 5000;

    protected final int networkType;
    protected final long totalBytes;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Long> samples = new ArrayList<>();
    private SpeedTestCallback callback;
    protected volatile boolean cancelled;
    private long startMs;
    private long lastSampleMs;
    private long lastSampleBytes;
    private long transferred;

    protected SpeedTestTask(int networkType) {
        this.networkType = networkType;
        this.totalBytes = networkType == 2 ? 25L * 1024 * 1024 : 5L * 1024 * 1024;
    }

    /** The speed-test server's base URL from the setting, or null when none is set. */
    public static String testHost() {
        String host = System.getProperty(HOST_PROPERTY);
        if (host == null || host.trim().isEmpty()) {
            host = null;
            File file = new File(BoostApplication.getInstance().getFilesDir(), HOST_FILE);
            if (file.isFile()) {
                try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                    host = reader.readLine();
                } catch (IOException ignored) {
                    // no setting
                }
            }
        }
        if (host == null || host.trim().isEmpty()) {
            return null;
        }
        host = host.trim();
        return host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
    }

    /** {@link #testHost()}, failing the test when no server is set. */
    protected static String requireHost() throws IOException {
        String host = testHost();
        if (host == null) {
            throw new IOException("no speed-test server set (" + HOST_PROPERTY + " or files/" + HOST_FILE + ")");
        }
        return host;
    }

    public void setCallback(SpeedTestCallback callback) {
        this.callback = callback;
    }

    public void start() {
        cancelled = false;
        new Thread(this::run, getClass().getSimpleName()).start();
    }

    public void cancel() {
        cancelled = true;
    }

    /** Moves up to {@link #totalBytes}, calling {@link #onBytes(long)} as data goes through. */
    protected abstract void transfer() throws Exception;

    /** True once the test should stop (cancelled or out of time). */
    protected boolean shouldStop() {
        return cancelled || SystemClock.elapsedRealtime() - startMs >= MAX_DURATION_MS;
    }

    protected void onBytes(long count) {
        transferred += count;
        long now = SystemClock.elapsedRealtime();
        if (now - lastSampleMs >= SAMPLE_MS) {
            long speed = (transferred - lastSampleBytes) * 1000L / Math.max(1, now - lastSampleMs);
            samples.add(speed);
            lastSampleMs = now;
            lastSampleBytes = transferred;
            float byBytes = transferred / (float) totalBytes;
            float byTime = (now - startMs) / (float) MAX_DURATION_MS;
            final float progress = Math.min(1f, Math.max(byBytes, byTime));
            post(cb -> cb.onProgress(progress, speed));
        }
    }

    private void run() {
        startMs = SystemClock.elapsedRealtime();
        lastSampleMs = startMs;
        try {
            transfer();
            if (cancelled) {
                return;
            }
            long elapsed = Math.max(1, SystemClock.elapsedRealtime() - startMs);
            final long average = transferred * 1000L / elapsed;
            final List<Long> result = new ArrayList<>(samples);
            post(cb -> cb.onComplete(average, result));
        } catch (Exception e) {
            if (!cancelled) {
                post(cb -> cb.onError(e));
            }
        }
    }

    private void post(CallbackAction action) {
        mainHandler.post(() -> {
            SpeedTestCallback cb = callback;
            if (cb != null && !cancelled) {
                action.run(cb);
            }
        });
    }

    private interface CallbackAction {
        void run(SpeedTestCallback callback);
    }
}
