/*
 * Tests the network check and the speed test under Robolectric. Each test fakes what Android
 * reports about the connection, and a local HttpServer answers the speed test. wifiConnected
 * shapes the connectivity, link, capability and Wi-Fi shadows. home, open and started move between
 * screens by reading the shadow queues of started activities. The speed test's host is given
 * through the SpeedTestTask.HOST_PROPERTY system property. That property and the server are
 * per-test state, so tearDown clears the one and stops the other; it also restores the static
 * signal level that one test lowers.
 */
package com.app.booster.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.booster.AppStart;
import com.app.booster.R;
import com.app.booster.ui.activity.TTCNetworkResultDetailInfoActivity;
import com.app.booster.ui.activity.TTCSecurityResultActivity;
import com.app.booster.ui.activity.TTCSecurityScanActivity;
import com.app.booster.ui.wifi.SecurityScanActivity;
import com.app.booster.ui.wifi.speedtest.SpeedTestService;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import app.support.CheckingList;
import app.support.ConnectionCheckTask;
import app.support.DnsCheckTask;
import app.support.NetworkCheckItems;
import app.support.NetworkCheckTask;
import app.support.NetworkUtils;
import app.support.SignalCheckTask;
import app.support.SslCheckTask;
import app.support.SpeedTestTask;

@RunWith(RobolectricTestRunner.class)
public class WifiCheckTest {
    /**
     * Created only by the tests that run an upload; null otherwise, which tearDown checks.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        // System properties live as long as the JVM, so without this a later test's speed test
        // would still read this test's host.
        System.clearProperty(SpeedTestTask.HOST_PROPERTY);
        ShadowWifiManager.setSignalLevelInPercent(1f); // its default
        if (server != null) {
            // A delay of 0 stops the server at once, without waiting for exchanges in progress.
            server.stop(0);
        }
    }

    /** The device on a Wi-Fi network (encrypted or open) that Android reports as validated, with a DNS server. */
    static void wifiConnected(boolean encrypted) throws Exception {
        Context app = AppStart.app();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes Wi-Fi the active network; the true argument marks it available.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        LinkProperties lp = new LinkProperties();
        // addDnsServer is not public API, so it is called by reflection.
        ReflectionHelpers.callInstanceMethod(lp, "addDnsServer",
                ClassParameter.from(InetAddress.class, InetAddress.getByName("192.168.1.1")));
        // Attached to the active network, so queries made with cm.getActiveNetwork() find these
        // link properties.
        shadowOf(cm).setLinkProperties(cm.getActiveNetwork(), lp);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // VALIDATED marks the network as one Android found working; the risky-state test leaves it
        // out.
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf(info).setBSSID("00:11:22:33:44:55");
        shadowOf(info).setRssi(-50);
        shadowOf(info).setLinkSpeed(300);
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.23"));
        shadowOf(wm).setConnectionInfo(info);
        // The scan entry uses the same BSSID and SSID as the connection; only its capabilities
        // string differs between the two modes.
        ScanResult result = new ScanResult();
        result.BSSID = "00:11:22:33:44:55";
        result.SSID = "HomeNet";
        // WPA2 flags make the network encrypted; a string with only [ESS] is an open network,
        // which isEncrypted reports as false in the risky-state test.
        result.capabilities = encrypted ? "[WPA2-PSK-CCMP][ESS]" : "[ESS]";
        shadowOf(wm).setScanResults(Collections.singletonList(result));
    }

    /**
     * The app's start up to Home. Screens Home's start itself queued
     * (e.g. the boost page after an earlier test) are dropped so the click's own start is followed.
     */
    static Activity home() {
        Activity main = AppStart.toMain();
        app.support.ClickDebouncer.reset(); // its last click is static: an earlier test's would swallow this one
        // Starts can sit on the application's queue or on the activity's, so both are emptied;
        // each loop ends at the first null.
        while (shadowOf(AppStart.app()).getNextStartedActivity() != null) {
            // drop
        }
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drop
        }
        return main;
    }

    /**
     * Waits (bounded) for {@code from} (or the app) to start a {@code type} page and returns its intent, or null.
     * Other starts are passed over: Home's own start-up boost page can come at any time.
     */
    static Intent started(Activity from, Class<?> type, long maxMs) {
        // One-slot holder, because the lambda can only write into an effectively final variable.
        Intent[] found = new Intent[1];
        AppStart.waitFor(() -> {
            // Each poll drains the queues until a match turns up. Starts of other types read on
            // the way are consumed, so a later call cannot see them.
            for (Intent i = next(from); i != null && found[0] == null; i = next(from)) {
                // Matched by class name, since the intent names its component as a string.
                if (type.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        }, maxMs);
        // Null if maxMs passed without a matching start.
        return found[0];
    }

    private static Intent next(Activity from) {
        // The application's queue first, then the activity's; one intent per call.
        Intent i = shadowOf(AppStart.app()).getNextStartedActivity();
        return i != null ? i : shadowOf(from).getNextStartedActivity();
    }

    /** Clicks {@code id} on {@code on} and builds the {@code type} page it starts. */
    static Activity open(Activity on, int id, Class<? extends Activity> type) {
        on.findViewById(id).performClick();
        // The click must start a page of that type within 3 s; AppStart.start then builds the
        // intent into a running activity.
        Intent intent = started(on, type, 3000);
        assertNotNull("no " + type.getSimpleName() + " started", intent);
        return AppStart.start(intent);
    }

    /** The server takes POST /__up once released, counting its bytes into up, and the setting names it. */
    private void takeUploads(CountDownLatch upStarted, CountDownLatch release, AtomicLong up) {
        // Runs on the server's thread. It counts down upStarted as soon as the request arrives,
        // then leaves the body unread until release, so the test decides when the upload can end.
        server.createContext("/__up", ex -> {
            upStarted.countDown();
            try (InputStream in = ex.getRequestBody()) {
                // The timeout's result is not checked: after 20 s the body is read anyway.
                release.await(20, TimeUnit.SECONDS);
                byte[] b = new byte[65536];
                // Adds each chunk as it arrives; read returns -1 at the end of the request body.
                for (int n; (n = in.read(b)) != -1; ) {
                    up.addAndGet(n);
                }
            } catch (InterruptedException e) {
                // If interrupted, it returns without sending any response.
                return;
            }
            // A length of -1 means a response with no body.
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        server.start();
        // The server was bound to port 0, so the port the system chose is read back here and
        // passed on through the property.
        System.setProperty(SpeedTestTask.HOST_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Check → speed test against a server on 127.0.0.1 → (network lost) result page → detail screen. */
    @Test
    public void checkAndSpeedTestThenResultAndDetail() throws Exception {
        wifiConnected(true);
        AtomicLong down = new AtomicLong(), up = new AtomicLong();
        CountDownLatch upStarted = new CountDownLatch(1), release = new CountDownLatch(1);
        // Port 0 lets the system pick a free loopback port; a backlog of 0 uses the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/__down", ex -> {
            // The size comes from the query: bytes=N gets N zero bytes. For N = 100000, one chunk
            // of 65536 is sent and then one of 34464.
            long n = Long.parseLong(ex.getRequestURI().getQuery().replace("bytes=", ""));
            // The length is declared up front, so the client receives a fixed-size body.
            ex.sendResponseHeaders(200, n);
            try (OutputStream out = ex.getResponseBody()) {
                byte[] b = new byte[65536];
                for (long left = n; left > 0; left -= b.length) {
                    out.write(b, 0, (int) Math.min(b.length, left));
                    down.addAndGet(Math.min(b.length, left));
                }
            }
        });
        takeUploads(upStarted, release, up);
        SpeedTestService service = Robolectric.setupService(SpeedTestService.class);
        // Binding to SpeedTestService returns this instance's binder, so the scan page talks to
        // the service the test built.
        shadowOf(AppStart.app()).setComponentNameAndServiceForBindService(
                new ComponentName(AppStart.app(), SpeedTestService.class), service.onBind(null));

        Activity main = home();
        Activity scan = open(main, R.id.cl_network_detect, TTCSecurityScanActivity.class);
        // By the time the upload reaches the server, all checks are expected to be safe and some
        // download bytes served. The held upload keeps the page from moving on meanwhile.
        AppStart.waitFor(() -> upStarted.getCount() == 0, 20000);
        // Six check rows, indices 0 to 5, each expected safe on this encrypted, validated network.
        for (int i = 0; i < 6; i++) {
            assertEquals("check " + i, CheckingList.STATE_SAFE,
                    SecurityScanActivity.getCheckingList((SecurityScanActivity) scan).getState(i));
        }
        assertTrue(down.get() > 0);
        // the download's end broadcast carries the measured speed (bytes/s) under the hidden key ""
        long measured = 0;
        for (Intent b : shadowOf(AppStart.app()).getBroadcastIntents()) {
            // Keeps the largest value any broadcast carries under that key; broadcasts without it
            // count as 0.
            measured = Math.max(measured, b.getLongExtra("", 0));
        }
        assertTrue(measured > 0);

        // all the service's actions are "": upload-done takes the first branch, so only a lost network ends the page
        ConnectivityManager cm = (ConnectivityManager) AppStart.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // The upload is let go only after the network is gone, so the page moves to the result
        // when the upload finishes.
        release.countDown();
        // Allows up to 20 s for the scan page to start the result page.
        Intent resultIntent = started(scan, TTCSecurityResultActivity.class, 20000);
        assertNotNull(resultIntent);
        assertTrue(up.get() > 0);
        Activity result = AppStart.start(resultIntent);
        assertEquals("Faster than 0% of users",
                ((TextView) result.findViewById(R.id.tv_result_title)).getText().toString());

        Activity detail = open(result, R.id.tv_unlock, TTCNetworkResultDetailInfoActivity.class);
        // The detail list is flattened into one string, so each expected value is found whichever
        // row shows it; 300 Mbps is the link speed set in wifiConnected.
        String shown = texts(detail.findViewById(R.id.detail_list));
        assertTrue(shown, shown.contains("HomeNet") && shown.contains("00:11:22:33:44:55")
                && shown.contains("192.168.1.23") && shown.contains("300 Mbps") && shown.contains("4 of 4"));
    }

    /** An upload cut off by the time limit ends with the speed measured so far, not an error. */
    @Test
    public void uploadOutOfTimeReportsItsSpeed() throws Exception {
        wifiConnected(true);
        CountDownLatch upStarted = new CountDownLatch(1), release = new CountDownLatch(1);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        takeUploads(upStarted, release, new AtomicLong());
        SpeedTestService service = Robolectric.setupService(SpeedTestService.class);
        // Started on the service itself, with no screen open.
        SpeedTestService.launchSpeedTest(service);
        AppStart.waitFor(() -> upStarted.getCount() == 0, 20000);
        // Moving the main looper's clock forward by the whole time limit while the server still
        // holds the body makes the limit run out mid-upload.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SpeedTestTask.MAX_DURATION_MS));
        // Released only afterwards, so the upload's bytes arrive past the limit.
        release.countDown();
        AppStart.waitFor(() -> service.uploadCancelled, 20000);
        List<Intent> sent = shadowOf(AppStart.app()).getBroadcastIntents();
        // The last broadcast must carry a positive speed under the same key the download's
        // broadcast uses.
        assertTrue(sent.get(sent.size() - 1).getLongExtra("", 0) > 0);
    }

    /** No latency host answers: the service sends its failure after the start, so the screen does not wait on. */
    @Test
    public void pingWithNoHostAnsweringReportsTheFailure() throws Exception {
        // Binds a free port and then closes it, leaving a local port with nothing listening, so
        // connections to the host are refused.
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        System.setProperty(SpeedTestTask.HOST_PROPERTY, "http://127.0.0.1:" + closed.getLocalPort());
        closed.close();
        SpeedTestService service = Robolectric.setupService(SpeedTestService.class);
        // Counted first, because broadcasts from earlier in the run stay in the shadow list.
        int before = shadowOf(AppStart.app()).getBroadcastIntents().size();
        service.startPingTest();
        // Waits for two new broadcasts; the exact count after it means a third would fail the
        // test.
        AppStart.waitFor(() -> shadowOf(AppStart.app()).getBroadcastIntents().size() > before + 1, 5000);
        assertEquals(before + 2, shadowOf(AppStart.app()).getBroadcastIntents().size()); // the start, the failure
    }

    @Test
    public void noNetworkShowsToastInsteadOfCheck() {
        Activity main = home();
        ConnectivityManager cm = (ConnectivityManager) AppStart.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the click must not start the check page.
        shadowOf(cm).setActiveNetworkInfo(null);
        main.findViewById(R.id.cl_network_detect).performClick();
        // A short wait is enough here: the assertion is that nothing starts.
        assertNull(started(main, TTCSecurityScanActivity.class, 500));
        assertEquals(main.getString(R.string.network_connect_exception_tip), ShadowToast.getTextOfLatestToast());
    }

    /** Each check decides from what Android reports: open Wi-Fi, loopback DNS, captive portal, weak signal fail. */
    @Test
    public void checksFailOnRiskyNetworkState() throws Exception {
        // Starts from open Wi-Fi; the steps below replace its DNS server and capabilities with
        // risky ones.
        wifiConnected(false);
        Context app = AppStart.app();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        LinkProperties lp = new LinkProperties();
        ReflectionHelpers.callInstanceMethod(lp, "addDnsServer",
                ClassParameter.from(InetAddress.class, InetAddress.getByName("127.0.0.1")));
        shadowOf(cm).setLinkProperties(cm.getActiveNetwork(), lp);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        // The new capabilities hold only the captive-portal flag: no Wi-Fi transport and no
        // VALIDATED.
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_CAPTIVE_PORTAL);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        ShadowWifiManager.setSignalLevelInPercent(0f); // Robolectric's level for any RSSI

        assertFalse(NetworkUtils.isEncrypted(app));
        assertEquals(4, NetworkCheckItems.createItems(false).getCheckCount());
        assertFalse(new NetworkCheckTask(0).check(app).isPassed());
        // The connection check passes while any network is active, even a risky one; it fails only
        // after the active network is removed below.
        assertTrue(new ConnectionCheckTask(1).check(app).isPassed());
        assertFalse(new DnsCheckTask(2).check(app).isPassed());
        assertFalse(new SslCheckTask(3).check(app).isPassed());
        assertFalse(new SignalCheckTask(5).check(app).isPassed());
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(new ConnectionCheckTask(1).check(app).isPassed());
    }

    /**
     * Walks the tree depth first and joins every TextView's text, each followed by '|'. For
     * example, a group holding texts A and B gives A|B|, while views that are neither text nor
     * group add nothing.
     */
    static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
