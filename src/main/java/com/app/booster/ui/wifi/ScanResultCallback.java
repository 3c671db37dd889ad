/*
 * Bridges scanner events to the UI thread by posting a ProgressUpdater or ResultUpdater, and holds
 * the state they share: totalChecks, fixed from the scanner at construction, plus completedChecks
 * and anyRisky, which ResultUpdater updates. onStart and onSkipped ignore their events.
 */
package com.app.booster.ui.wifi;

import app.support.CheckResult;
import app.support.ScanCallback;

public class ScanResultCallback implements ScanCallback {

    public final SecurityScanActivity activity;
    public final int totalChecks;
    public int completedChecks;
    public boolean anyRisky;

    public ScanResultCallback(SecurityScanActivity activity) {
        this.activity = activity;
        this.totalChecks = SecurityScanActivity.getNetworkScanner(activity).getCheckCount();
        this.completedChecks = 0;
    }

    @Override
    public void onStart(int checkIndex) {

    }

    @Override
    public void onProgress(final int checkIndex) {
        activity.runOnUiThread(new ProgressUpdater(this, checkIndex));
    }

    @Override
    public void onResult(int checkIndex, CheckResult item) {
        activity.runOnUiThread(new ResultUpdater(this, item, checkIndex));
    }

    @Override
    public void onSkipped(int checkIndex, CheckResult item) {
    }
}
