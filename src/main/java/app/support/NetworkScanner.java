/*
 * Runs a copy of the given CheckItems in order on one background thread and reports each item
 * through whatever ScanCallback is set at that moment. Cancellation combines a volatile flag with
 * a thread interrupt. Items not yet started are reported with onSkipped and a "cancelled" result.
 * An item whose padding sleep is interrupted is also reported with onSkipped, but with its real
 * result. start() can run again once the previous worker thread has ended.
 */
package app.support;

import android.content.Context;
import android.os.SystemClock;

import com.app.booster.app.BoostApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the network security checks one after another on a background thread and reports each to a
 * {@link ScanCallback}: onStart(index), onProgress(index), then onResult(index, result) — or onSkipped when the
 * scan was cancelled. Each check takes at least {@link #MIN_CHECK_MS} so the screen can show it.
 */
public class NetworkScanner {
    public static final long MIN_CHECK_MS = 500;

    private final List<CheckItem> items;
    /**
     * Read again before and after each check, so a callback that is set or cleared mid-scan takes
     * effect at the next report.
     */
    private ScanCallback callback;
    private volatile boolean cancelled;
    private Thread worker;

    public NetworkScanner(List<CheckItem> items) {
        // Copies the list, so later changes to the caller's list do not affect the scan; getItems
        // returns this internal copy.
        this.items = new ArrayList<>(items);
    }

    public int getCheckCount() {
        return items.size();
    }

    public List<CheckItem> getItems() {
        return items;
    }

    public void setCallback(ScanCallback callback) {
        this.callback = callback;
    }

    public synchronized void start() {
        // A start while the worker is still alive is ignored; after it ends, a new thread is made
        // and the cancelled flag is reset.
        if (worker != null && worker.isAlive()) {
            return;
        }
        cancelled = false;
        // Checks run against the application instance as their Context rather than against any
        // caller's activity.
        final Context context = BoostApplication.getInstance();
        worker = new Thread(() -> runChecks(context), "network-scan");
        worker.start();
    }

    public void cancel() {
        cancelled = true;
        Thread thread = worker;
        if (thread != null) {
            // The interrupt wakes a check from its minimum-duration sleep; the flag alone makes
            // the loop skip the items that follow.
            thread.interrupt();
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    private void runChecks(Context context) {
        for (CheckItem item : items) {
            ScanCallback cb = callback;
            if (cancelled) {
                if (cb != null) {
                    cb.onSkipped(item.index, new CheckResult(item.index, false, "cancelled"));
                }
                continue;
            }
            long start = SystemClock.elapsedRealtime();
            if (cb != null) {
                cb.onStart(item.index);
                cb.onProgress(item.index);
            }
            CheckResult result;
            try {
                // A throwing check becomes a failed result carrying the exception's text, so a
                // single item cannot end the loop.
                result = item.check(context);
            } catch (Exception e) {
                result = item.failed(String.valueOf(e));
            }
            // Pads to the minimum: a check taking 120 ms sleeps 380 ms, and one taking 600 ms
            // gives left = -100 and no sleep.
            long left = MIN_CHECK_MS - (SystemClock.elapsedRealtime() - start);
            if (left > 0) {
                try {
                    Thread.sleep(left);
                } catch (InterruptedException e) {
                    // An interrupt during the pad marks the scan cancelled, so this item and every
                    // remaining one are reported as skipped.
                    cancelled = true;
                }
            }
            cb = callback;
            if (cb != null) {
                if (cancelled) {
                    cb.onSkipped(item.index, result);
                } else {
                    cb.onResult(item.index, result);
                }
            }
        }
    }
}
