/*
 * Applies one finished check's boolean result on the UI thread: it ticks that check's row, folds
 * the value into the shared callback's anyRisky flag and downgrades the activity's security state
 * when check 0 or 1 is false. Each instance also advances the callback's completedChecks, and the
 * one that reaches totalChecks swaps the scanner view for the dashboard and shows the final state.
 */
package com.app.booster.ui.wifi;

import android.os.Handler;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

import app.support.CheckResult;
import app.support.SecurityState;

public class ResultUpdater implements Runnable {

    public final ScanResultCallback callback;
    public final CheckResult item;
    public final int index;

    public ResultUpdater(ScanResultCallback callback, CheckResult item, int index) {
        this.callback = callback;
        this.item = item;
        this.index = index;
    }

    /**
     * Does nothing until the speed test service is bound, because speedTestService stays null
     * before onServiceConnected.
     */
    private void stopSpeedTest() {
        if (callback.activity.speedTestService != null) {
            callback.activity.speedTestService.startLatencyTest();
        }
    }

    @Override
    public void run() {
        boolean checkResult = ((boolean) item.value);
        callback.anyRisky |= (boolean) (item.value);
        SecurityScanActivity.getCheckingList(callback.activity).setChecked(index, checkResult);

        // encrypted
        if (!checkResult && index == 0) {
            SecurityScanActivity.setSecurityState(callback.activity, SecurityState.Unencrypted);
        }

        // A false check 1 ends the scan early through openResultPage, which finishes the activity
        // and ignores any later calls.
        if (!checkResult && index == 1) {
            SecurityScanActivity.setSecurityState(callback.activity, SecurityState.Unavailable);
            SecurityScanActivity.openResult(callback.activity);
        }

        // Pre-increment means that with 6 checks only the sixth result sees 6 == 6 and switches
        // the views.
        if (++callback.completedChecks == callback.totalChecks) {
            // 切换到扫描完成，但测试延迟
            new Handler().postDelayed(() -> stopSpeedTest(), 600);
            LottieAnimationView loadAnimation = callback.activity.loadAnimation;
            loadAnimation.playAnimation();
            // 切换到光点动画
            SecurityScanActivity.getProcessPoints1(callback.activity).startAnimation(600);
            // 切换界面
            SecurityScanActivity.getScannerView(callback.activity).setVisibility(View.GONE);
            SecurityScanActivity.getDashboardView(callback.activity).setVisibility(View.VISIBLE);
            SecurityScanActivity.getModulesController(callback.activity).showSecurityState(SecurityScanActivity.getSecurityState(callback.activity));
        }
    }
}
