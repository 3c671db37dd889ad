/*
 * Runs a network test in three stages and reports each stage as a broadcast Intent: a ping round
 * over the hosts in the ping_cn_array resource, then a DownloadTask, then an UploadTask. Clients
 * bind through LocalBinder and call startPingTest and startLatencyTest themselves. Only the step
 * from download to upload is chained here, 900 ms after the download completes. The three listener
 * inner classes turn task callbacks into broadcasts. They share the service's boolean flags, which
 * act both as cancel switches and as already-finished guards, so each stage reports completion at
 * most once.
 */
package com.app.booster.ui.wifi.speedtest;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.app.booster.R;
import com.app.booster.ui.wifi.speedtest.core.latency.LatencyResult;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import com.app.booster.ui.wifi.speedtest.core.download.DownloadTask;
import app.support.LatencyCallback;
import app.support.NetworkUtils;
import app.support.PingTester;
import app.support.SpeedTestCallback;
import app.support.SpeedUnitManager;
import app.support.StringDecoder;
import app.support.UploadTask;

public class SpeedTestService extends Service {

    /**
     * Action strings are decoded once at class load; receivers match on these constants to follow
     * the stages.
     */
    public static final String ACTION_LATENCY_RESULT = StringDecoder.decode("");
    public static final String ACTION_DOWNLOAD_START = StringDecoder.decode("");
    public static final String ACTION_DOWNLOAD_DONE = StringDecoder.decode("");
    public static final String ACTION_LATENCY_START = StringDecoder.decode("");
    public static final String ACTION_SPEED_START = StringDecoder.decode("");
    public static final String ACTION_UPLOAD_START = StringDecoder.decode("");
    public static final String ACTION_UPLOAD_DONE = StringDecoder.decode("");
    public static final String ACTION_PING_START = StringDecoder.decode("");
    public static final String ACTION_TEST_FAILED = StringDecoder.decode("");
    public static final String ACTION_TEST_CANCEL = StringDecoder.decode("");
    public LocalBinder binder = new LocalBinder();
    /**
     * Holds the DownloadTask that startLatencyTest creates; it is null until then, which
     * cancelTests checks before cancelling.
     */
    public DownloadTask latencyTester;
    /**
     * Holds the UploadTask that startSpeedTest creates once a download has completed; it is null
     * before the first upload stage.
     */
    public UploadTask speedTester;
    /**
     * Set by cancelTests and by the first onComplete or onError of the download, after which
     * DownloadListener drops further progress and completion callbacks; only startPingTest clears
     * it.
     */
    public boolean downloadCancelled;
    /**
     * Same role for the upload stage and UploadListener, also cleared only by startPingTest.
     */
    public boolean uploadCancelled;
    private LatencyCallback latencyListener = new LatencyListener();
    private SpeedTestCallback downloadListener = new DownloadListener();
    private SpeedTestCallback uploadListener = new UploadListener();
    /**
     * Lets only the first ping outcome, result or failure, through LatencyListener; startPingTest
     * resets it.
     */
    private boolean latencyDone = false;
    /**
     * Armed by startPingTest so that a failed ping round sends one failure broadcast; it is
     * cleared once that broadcast goes out.
     */
    private boolean fallbackPending = false;

    /**
     * Static entry point that the delayed Handler post in DownloadListener.onComplete uses to
     * begin the upload stage.
     */
    public static void launchSpeedTest(SpeedTestService speedTestService) {
        speedTestService.startSpeedTest();
    }

    private void startSpeedTest() {
        // A new task is built for each run, for the network type active at this moment; the
        // callback is set before start so the task reports to UploadListener from its first
        // update.
        speedTester = new UploadTask(NetworkUtils.getActiveNetworkType());
        speedTester.setCallback(uploadListener);
        sendBroadcast(new Intent(ACTION_SPEED_START));
        speedTester.start();
    }

    public void sendFailedBroadcast() {
        Intent intent = new Intent();
        intent.setAction(StringDecoder.decode(""));
        sendBroadcast(intent);
    }

    /**
     * Packs the latency, host and IP of the winning ping into extras and broadcasts them under the
     * latency-result action.
     */
    public void sendLatencyResult(LatencyResult latencyResult) {
        Intent intent = new Intent();
        intent.putExtra(StringDecoder.decode(""), latencyResult.getLatency());
        intent.putExtra(StringDecoder.decode(""), latencyResult.getHost());
        intent.putExtra(StringDecoder.decode(""), latencyResult.getIp());
        intent.setAction(ACTION_LATENCY_RESULT);
        sendBroadcast(intent);
    }

    public void startLatencyTest() {
        latencyTester = new DownloadTask(NetworkUtils.getActiveNetworkType());
        latencyTester.setCallback(downloadListener);
        sendBroadcast(new Intent(ACTION_LATENCY_START));
        latencyTester.start();
    }

    /**
     * Resets all four flags before a new round so that guards left set by a previous run do not
     * swallow this run's callbacks, then broadcasts the start action and hands every host in
     * ping_cn_array to a PingTester.
     */
    public void startPingTest() {
        downloadCancelled = false;
        uploadCancelled = false;
        latencyDone = false;
        fallbackPending = true;
        sendBroadcast(new Intent(StringDecoder.decode("")));
        String[] stringArray = getResources().getStringArray(R.array.ping_cn_array);
        new PingTester(Arrays.asList(stringArray), latencyListener).start();
    }

    /**
     * Sets both guards first so progress and completion callbacks arriving while or after the
     * tasks stop are ignored, then cancels whichever tasks exist; the PingTester is not touched.
     */
    public void cancelTests() {
        downloadCancelled = true;
        uploadCancelled = true;
        if (this.latencyTester != null) {
            this.latencyTester.cancel();
        }
        if (this.speedTester != null) {
            this.speedTester.cancel();
        }
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Every client gets the same binder instance, whose getSpeedTestService gives direct
        // access to this service.
        return this.binder;
    }


    public class LatencyListener implements LatencyCallback {
        @Override
        public void onResult(LatencyResult latencyResult) {
            // The first outcome wins: a second result, or a result after a failure, is dropped.
            if (!latencyDone) {
                latencyDone = true;
                sendLatencyResult(latencyResult);
            }
        }

        @Override
        public void onFail() {
            if (!latencyDone) {
                latencyDone = true;
                // A failure is broadcast only while fallbackPending is still armed by
                // startPingTest.
                if (fallbackPending) {
                    fallbackPending = false;
                    sendFailedBroadcast();
                }
            }
        }
    }

    public class DownloadListener implements SpeedTestCallback {
        @Override
        public void onProgress(float progress, long speed) {
            if (!downloadCancelled) {
                // The speed is formatted in the user's current unit into a value string and a unit
                // string, both sent as extras.
                Map<String, String> map = SpeedUnitManager.getInstance().getCurrentUnit().format(speed);
                String value = map.get(StringDecoder.decode(""));
                String unit = map.get(StringDecoder.decode(""));
                Intent intent = new Intent();
                intent.putExtra(StringDecoder.decode(""), value);
                intent.putExtra(StringDecoder.decode(""), unit);
                // Progress arrives as a 0 to 1 fraction and is sent as a truncated percent, for
                // example 0.456 becomes 45.
                intent.putExtra(StringDecoder.decode(""), (int) (progress * 100.0f));
                intent.setAction(StringDecoder.decode(""));
                sendBroadcast(intent);
            }
        }

        @Override
        public void onComplete(long speed, List<Long> list) {
            // On the first completion the download is marked done, the formatted and raw speed are
            // broadcast, and the upload start is posted; new Handler() binds to the calling
            // thread's Looper, so this callback must arrive on a thread that has one.
            if (!downloadCancelled) {
                downloadCancelled = true;
                Map<String, String> map = SpeedUnitManager.getInstance().getCurrentUnit().format(speed);
                String value = map.get(StringDecoder.decode(""));
                String unit = map.get(StringDecoder.decode(""));
                Intent intent = new Intent(StringDecoder.decode(""));
                intent.putExtra(StringDecoder.decode(""), value);
                intent.putExtra(StringDecoder.decode(""), unit);
                intent.putExtra(StringDecoder.decode(""), speed);
                sendBroadcast(intent);
                // Start the upload test shortly after the download test has finished
                new Handler().postDelayed(() -> launchSpeedTest(SpeedTestService.this), 900);
            }
        }

        @Override
        public void onError(Exception exception) {
            // Only the flag update is guarded; the error broadcast goes out even when the download
            // was already cancelled or done.
            if (!downloadCancelled) {
                downloadCancelled = true;
            }
            Intent intent = new Intent(StringDecoder.decode(""));
            SpeedTestService.this.sendBroadcast(intent);
        }
    }

    /**
     * Returned by onBind so that bound clients in the same process can call the service's public
     * methods directly.
     */
    public class LocalBinder extends Binder {
        public SpeedTestService getSpeedTestService() {
            return SpeedTestService.this;
        }
    }

    public class UploadListener implements SpeedTestCallback {
        @Override
        public void onProgress(float progress, long speed) {
            // Same formatting and percent conversion as DownloadListener.onProgress, guarded by
            // uploadCancelled instead.
            if (!uploadCancelled) {
                Map<String, String> map = SpeedUnitManager.getInstance().getCurrentUnit().format(speed);
                String value = map.get(StringDecoder.decode(""));
                String unit = map.get(StringDecoder.decode(""));
                Intent intent = new Intent();
                intent.putExtra(StringDecoder.decode(""), value);
                intent.putExtra(StringDecoder.decode(""), unit);
                intent.putExtra(StringDecoder.decode(""), (int) (progress * 100.0f));
                intent.setAction(StringDecoder.decode(""));
                sendBroadcast(intent);
            }
        }

        @Override
        public void onComplete(long speed, List<Long> list) {
            // This is the last stage: after the upload result is reported, nothing further is
            // chained.
            if (!uploadCancelled) {
                uploadCancelled = true;
                Map<String, String> map = SpeedUnitManager.getInstance().getCurrentUnit().format(speed);
                String value = map.get(StringDecoder.decode(""));
                String unit = map.get(StringDecoder.decode(""));
                Intent intent = new Intent(StringDecoder.decode(""));
                intent.putExtra(StringDecoder.decode(""), value);
                intent.putExtra(StringDecoder.decode(""), unit);
                intent.putExtra(StringDecoder.decode(""), speed);
                sendBroadcast(intent);
            }
        }

        @Override
        public void onError(Exception exception) {
            // As with the download, the error broadcast is sent whether or not the upload was
            // already finished.
            if (!uploadCancelled) {
                uploadCancelled = true;
            }
            Intent intent = new Intent(StringDecoder.decode(""));
            SpeedTestService.this.sendBroadcast(intent);
        }
    }

}
