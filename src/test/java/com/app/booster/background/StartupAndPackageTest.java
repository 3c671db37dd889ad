package com.app.booster.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.app.booster.AppStart;
import com.app.booster.receiver.PackageChangeReceiver;
import com.app.booster.ui.activity.TTCMainActivity;
import com.app.booster.ui.activity.TTCScanAntivirusActivity;
import com.app.booster.ui.activity.TTCTrashAppChangeDialog;
import com.xxxy.domestic.bean.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.support.AppPrefs;
import app.support.LockSession;
import app.support.StringCipher;

@RunWith(RobolectricTestRunner.class)
public class StartupAndPackageTest {

    /** PackageChangeReceivers registered at run time (the manifest's own entry has no filter). */
    private static int registeredPackageReceivers(Application app) {
        int n = 0;
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.getBroadcastReceiver() instanceof PackageChangeReceiver && w.getIntentFilter().countActions() > 0) {
                n++;
            }
        }
        return n;
    }

    /** Consent, Main (asks for permissions), then the next launch of Main runs the startup tasks. */
    private static Application startAndRelaunch() {
        AppStart.toMain();
        Application app = AppStart.app();
        AppStart.start(new Intent(app, TTCMainActivity.class));
        AppStart.waitFor(() -> registeredPackageReceivers(app) > 0 && LockSession.getContext() == app, 5000);
        return app;
    }

    /** Main's launch runs the startup tasks (receiver, app lock session) once; a further launch doesn't again. */
    @Test
    public void startupTasksRunOnceFromTheStart() {
        Application app = startAndRelaunch();
        AppStart.waitFor(() -> ShadowLog.getLogsForTag("StartupTaskRunner").size() >= 3, 5000);
        assertEquals(1, registeredPackageReceivers(app));
        assertSame(app, LockSession.getContext());
        // each task ran (QuickCleanDataStartup ends early: AppDatabase's Room name is hidden)
        StringBuilder ran = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StartupTaskRunner")) {
            ran.append(item.msg).append('\n');
        }
        for (String task : new String[]{"OtherLibStartup", "QuickCleanDataStartup", "WebViewInitStartup"}) {
            assertTrue(ran.toString(), ran.indexOf("startup task " + task + " ran") >= 0);
        }

        AppStart.start(new Intent(app, TTCMainActivity.class));
        AppStart.waitFor(() -> false, 300);
        assertEquals(1, registeredPackageReceivers(app));
    }

    /**
     * The receiver OtherLibStartup registers takes the change its filter names (its actions and scheme are hidden
     * strings, so the test sends those), tells the listeners and counts the install; the hand-off to
     * CommonJobService stops at getSystemService("").
     */
    @Test
    public void registeredReceiverNotifiesListenersAndCountsTheInstall() {
        Application app = startAndRelaunch();
        List<String> added = new CopyOnWriteArrayList<>();
        PackageChangeReceiver.PackageChangeListener listener = new PackageChangeReceiver.PackageChangeListener() {
            @Override
            public void onPackageAdded(Context context, String packageName, int uid) {
                added.add(packageName);
            }

            @Override
            public void onPackageChanged(Context context, String packageName, int uid) {
            }

            @Override
            public void onPackageRemoved(Context context, String packageName, int uid) {
            }
        };
        PackageChangeReceiver.addListener(listener);
        int before = AppPrefs.getInstance().getPendingInstalls();
        try {
            app.sendBroadcast(new Intent(StringCipher.decrypt(""), Uri.parse("com.example.newapp")));
            AppStart.idle(200);
            assertEquals(List.of("com.example.newapp"), added);
            assertEquals(before + 1, AppPrefs.getInstance().getPendingInstalls());
        } finally {
            PackageChangeReceiver.removeListener(listener);
        }
    }

    /**
     * The PackageChangeReceiver2 the start registers gets the system's package broadcasts: it opens the virus scan
     * for a new app, drops a repeat within a second, and names an uninstalled app in the leftover dialog by the
     * label it kept at install.
     */
    @Test
    public void packageReceiver2StartsTheScenes() throws Exception {
        Application app = startAndRelaunch();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop the start's own pages
        }
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.game";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.example.game";
        info.applicationInfo.nonLocalizedLabel = "Game";
        shadowOf(app.getPackageManager()).installPackage(info);
        Uri data = Uri.fromParts("package", "com.example.game", null);

        Thread.sleep(1100);
        send(app, new Intent(Intent.ACTION_PACKAGE_ADDED, data));
        Intent scan = shadowOf(app).getNextStartedActivity();
        assertEquals(TTCScanAntivirusActivity.class.getName(), scan.getComponent().getClassName());
        AppInfo appInfo = scan.getParcelableExtra("scene:params:app_info");
        assertEquals("Game", appInfo.appName);
        assertFalse(appInfo.isUpdate);

        send(app, new Intent(Intent.ACTION_PACKAGE_ADDED, data));
        assertNull(shadowOf(app).getNextStartedActivity());

        shadowOf(app.getPackageManager()).removePackage("com.example.game");
        Thread.sleep(1100);
        send(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, data));
        Intent leftover = shadowOf(app).getNextStartedActivity();
        assertNotNull(leftover);
        assertEquals(TTCTrashAppChangeDialog.class.getName(), leftover.getComponent().getClassName());
        assertEquals("Game", leftover.getStringExtra("scene:params:app_name"));
        // it reads the file list under "": none, so it closes at once (TrashAppChangeDialog:112-119)
        assertTrue(Robolectric.buildActivity(TTCTrashAppChangeDialog.class, leftover).setup().get().isFinishing());
    }

    private static void send(Application app, Intent intent) {
        app.sendBroadcast(intent);
        AppStart.idle(200);
    }
}
