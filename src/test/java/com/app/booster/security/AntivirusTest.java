package com.app.booster.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.booster.AppStart;
import com.app.booster.R;
import com.app.booster.ui.activity.TTCAntivirusResultActivity;
import com.app.booster.ui.activity.TTCScanAntivirusActivity;
import com.app.booster.ui.activity.TTCScanAntivirusRiskActivity;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.support.AntivirusScanStore;
import app.support.AppInfo;
import app.support.ScanItem;
import app.support.ScanManager;

@RunWith(RobolectricTestRunner.class)
public class AntivirusTest {
    private Activity main;

    public static void installApp(String pkg, boolean system, boolean granted, String permission) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        info.requestedPermissions = new String[]{permission};
        info.requestedPermissionsFlags = new int[]{granted ? PackageInfo.REQUESTED_PERMISSION_GRANTED : 0};
        shadowOf(AppStart.app().getPackageManager()).installPackage(info);
    }

    /** Home → ll_virus_kill → the scan runs to its end; returns the intent of the page it opens ({@code type}). */
    private Intent scanFromHome(Class<?> type) {
        main = WifiCheckTest.home();
        Activity scan = WifiCheckTest.open(main, R.id.ll_virus_kill, TTCScanAntivirusActivity.class);
        Intent next = WifiCheckTest.started(scan, type, 20000);
        assertNotNull("the scan opened no " + type.getSimpleName(), next);
        assertEquals("100", ((TextView) scan.findViewById(R.id.tv_progress)).getText().toString());
        RecyclerView rows = scan.findViewById(R.id.rv_antivirus);
        assertEquals(5, rows.getAdapter().getItemCount()); // the network rows, all ticked
        return next;
    }

    /** The result page is started, built and stays up (its news list shows the empty feed). */
    static void assertResultPage(Activity from) {
        Intent page = WifiCheckTest.started(from, TTCAntivirusResultActivity.class, 20000);
        assertNotNull(page);
        assertFalse(AppStart.start(page).isFinishing());
    }

    /** Robolectric reports every window as GONE, so Lottie never plays; a shown window lets it run as on a device. */
    static void windowShown(Activity activity) {
        Object attachInfo = ReflectionHelpers.getField(activity.getWindow().getDecorView(), "mAttachInfo");
        ReflectionHelpers.setField(attachInfo, "mWindowVisibility", View.VISIBLE);
    }

    /** A granted camera permission and an unvalidated network without DNS: risks → repair → result; same day again. */
    @Test
    public void risksFoundThenRepairedThenSameDayHomeOpensResult() {
        installApp("com.example.spy", false, true, "android.permission.CAMERA");
        Activity risk = AppStart.start(scanFromHome(TTCScanAntivirusRiskActivity.class));
        assertTrue(String.valueOf(risk), risk instanceof TTCScanAntivirusRiskActivity);
        // hidden extras: both sections get the network list (DNS + SSL), the privacy list is lost
        assertEquals("4 risks found", ((TextView) risk.findViewById(R.id.tv_antivirus_nums)).getText().toString());
        String listed = WifiCheckTest.texts(risk.findViewById(R.id.ll_content));
        assertTrue(listed, listed.contains("DNS safety") && listed.contains("SSL certificates"));
        assertEquals(2, ((LinearLayout) risk.findViewById(R.id.ll_content)).getChildCount());

        AppStart.idle(1000);
        WifiCheckTest.open(main, R.id.ll_virus_kill, TTCScanAntivirusRiskActivity.class); // same day: no new scan

        View redDot = main.findViewById(R.id.mc_virus_kill_marker);
        redDot.setVisibility(View.VISIBLE);
        windowShown(risk);
        risk.findViewById(R.id.tv_repair).performClick();
        AppStart.idle(2500);
        assertResultPage(risk);
        assertEquals(0, AntivirusScanStore.getInstance().getIntValue("", -1));
        assertEquals(View.GONE, redDot.getVisibility());

        AppStart.idle(1000);
        main.findViewById(R.id.ll_virus_kill).performClick();
        assertResultPage(main);
    }

    /** Only a privacy risk (safe Wi-Fi): the list that arrives is empty ("0 risks found"); repair still ends on the result. */
    @Test
    public void privacyRiskOnlyRepairsToTheResult() throws Exception {
        WifiCheckTest.wifiConnected(true);
        installApp("com.example.spy", false, true, "android.permission.CAMERA");
        Activity risk = AppStart.start(scanFromHome(TTCScanAntivirusRiskActivity.class));
        assertEquals("0 risks found", ((TextView) risk.findViewById(R.id.tv_antivirus_nums)).getText().toString());
        windowShown(risk);
        risk.findViewById(R.id.tv_repair).performClick();
        AppStart.idle(2500);
        assertResultPage(risk);
    }

    /** No risky app and a validated, encrypted Wi-Fi with a DNS server: straight to the result; same day again too. */
    @Test
    public void safePhoneEndsOnSafeResult() throws Exception {
        WifiCheckTest.wifiConnected(true);
        installApp("com.example.asks", false, false, "android.permission.CAMERA");
        scanFromHome(TTCAntivirusResultActivity.class);
        assertEquals(0, AntivirusScanStore.getInstance().getIntValue("", -1));

        AppStart.idle(1000);
        main.findViewById(R.id.ll_virus_kill).performClick();
        assertResultPage(main);
    }

    /** Back on the scan asks whether to stop; stopping ends the page and the scan opens nothing. */
    @Test
    public void backAsksAndStopEndsScan() {
        main = WifiCheckTest.home();
        Activity scan = WifiCheckTest.open(main, R.id.ll_virus_kill, TTCScanAntivirusActivity.class);
        scan.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Risks may stay on your phone.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle(500);
        assertTrue(scan.isFinishing());
        assertNull(WifiCheckTest.started(scan, TTCScanAntivirusRiskActivity.class, 6000));
        assertNull(WifiCheckTest.started(scan, TTCAntivirusResultActivity.class, 100));
    }

    /** Privacy rule: only user apps holding a granted permission make an item risky; the apps come with icons. */
    @Test
    public void privacyRiskNeedsGrantedPermissionOfUserApp() {
        installApp("com.example.asks", false, false, "android.permission.CAMERA");
        installApp("com.example.system", true, true, "android.permission.RECORD_AUDIO");
        installApp("com.example.reader", false, true, "android.permission.READ_CONTACTS");
        List<ScanItem> items = new ArrayList<>();
        for (String name : AppStart.app().getResources().getStringArray(R.array.privacy_item)) {
            items.add(new ScanItem(name));
        }
        AtomicReference<List<ScanItem>> last = new AtomicReference<>();
        AtomicReference<List<AppInfo>> apps = new AtomicReference<>();
        ScanManager manager = new ScanManager();
        manager.listener = new ScanManager.ScanListener() {
            public void onScanResult(ArrayList<ScanItem> a, ArrayList<ScanItem> n) { }
            public void onScanStart() { }
            public void onProgressUpdate(int value) { }
            public void onAppsFound(List<AppInfo> found) { apps.set(found); }
            public void onPrivacyFound(List<ScanItem> list) { last.set(list); }
        };
        manager.startScan(items, 30, true);
        AppStart.waitFor(() -> apps.get() != null, 10000);
        List<String> risky = new ArrayList<>();
        for (ScanItem item : last.get()) {
            if (item.risky) {
                risky.add(item.name);
            }
        }
        assertEquals("[Contacts]", risky.toString());
        assertEquals(2, apps.get().size());
        assertTrue(apps.get().get(0).icon != null);
    }
}
