package com.app.booster.ui.wifi;

/**
 * Shows on the main thread that a network check has begun (its row goes to "checking").
 */
public class ProgressUpdater implements Runnable {

    public final ScanResultCallback callback;
    public final int index;

    public ProgressUpdater(ScanResultCallback callback, int index) {
        this.callback = callback;
        this.index = index;
    }

    @Override
    public void run() {
        if (callback.activity.isFinishing()) {
            return;
        }
        SecurityScanActivity.getCheckingList(callback.activity).resetItem(index);
    }
}
