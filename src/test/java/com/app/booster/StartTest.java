package com.app.booster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.app.booster.receiver.PackageChangeReceiver;
import com.app.booster.ui.MainActivity;
import com.app.booster.ui.activity.TTCAboutActivity;
import com.app.booster.ui.activity.TTCCleanActivity;
import com.app.booster.ui.activity.TTCExitActivity;
import com.app.booster.ui.activity.TTCMainActivity;
import com.app.booster.ui.activity.TTCMemBoostActivity;
import com.app.booster.ui.activity.TTCMenuActivity;
import com.app.booster.ui.activity.TTCMyDeviceStatusActivity;
import com.app.booster.ui.activity.TTCSplashActivity;
import com.app.booster.ui.home.HomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import app.support.AppPrefs;
import app.support.ClickDebouncer;
import app.support.PermissionBottomSheetDialog;
import app.support.PrefsStore;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /** The click debouncer is static: a click from an earlier test in this JVM must not swallow this one's. */
    @Before
    public void freshClicks() {
        ClickDebouncer.reset();
    }

    private static Activity launch() {
        return AppStart.start(AppStart.app().getPackageManager()
                .getLaunchIntentForPackage(AppStart.app().getPackageName()));
    }

    /** PackageChangeReceivers registered (the manifest's, and OtherLibStartup's once the startup tasks ran). */
    private static int packageReceivers() {
        int n = 0;
        for (ShadowApplication.Wrapper w : shadowOf(AppStart.app()).getRegisteredReceivers()) {
            if (w.broadcastReceiver instanceof PackageChangeReceiver) {
                n++;
            }
        }
        return n;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Launcher → consent (OK) → splash waits for its ad → Main with the home dashboard. */
    @Test
    public void freshInstallGoesThroughConsentToHome() {
        MainActivity main = AppStart.toMain();
        assertTrue(main instanceof TTCMainActivity);
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertNotNull(home);
        assertNotNull(home.getView());
        // the dashboard: its cards and, without storage access, the "lots of junk" status
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_virus_kill).getVisibility());
        assertEquals(main.getString(R.string.exist_mass_trash), text(main, R.id.tv_status));
    }

    /** Consent declined: the splash finishes, nothing starts, consent is still due. */
    @Test
    public void declinedConsentFinishesWithoutStarting() {
        Activity splash = launch();
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        consent.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppStart.idle(6000);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(AppStart.app()).getNextStartedActivity());
        assertTrue(com.app.booster.app.BoostApplication.getInstance().shouldInit());
    }

    /** Once accepted, a later launch goes straight on to Main. */
    @Test
    public void secondLaunchSkipsConsent() {
        MainActivity first = AppStart.toMain();
        first.finish();
        Dialog consent = ShadowDialog.getLatestDialog();
        Activity splash = launch();
        assertSame("a second consent dialog was shown", consent, ShadowDialog.getLatestDialog());
        AppStart.idle(6000);
        assertTrue(AppStart.follow(splash) instanceof TTCMainActivity);
    }

    /** A shortcut's launch (its action is hidden: "") goes through the splash to Main; with the tabs off Home stays. */
    @Test
    public void shortcutLaunchWithTheTabsOffOpensHome() {
        AppStart.toMain().finish();
        PrefsStore.setPermissionRequested(true);
        Activity splash = AppStart.start(new Intent("").setClass(AppStart.app(), TTCSplashActivity.class));
        AppStart.idle(6000);
        Activity main = AppStart.follow(splash);
        assertTrue(main instanceof TTCMainActivity);
        assertFalse(main.isFinishing());
        assertNotNull(main.findViewById(R.id.tv_status));
    }

    /** First launch: the permission sheet asks; the answer refreshes Home, runs the startup tasks, starts the boost. */
    @Test
    public void firstLaunchPermissionSheetRequestsAndResultStartsBoost() {
        PrefsStore.setPermissionRequested(false);
        AppPrefs.getInstance().setPermissionDialogShown(false);
        MainActivity main = AppStart.toMain();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof PermissionBottomSheetDialog && sheet.isShowing());
        sheet.findViewById(R.id.btn_confirm).performClick();
        assertFalse(sheet.isShowing());
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        int packageReceivers = packageReceivers();
        assertEquals(10001, request.requestCode);

        // the requested PERMISSIONS are hidden strings (""), which the system never grants; storage is allowed
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        shadowOf(AppStart.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.onRequestPermissionsResult(10001, request.requestedPermissions, denied);
        AppStart.idle(500);
        // ExpiringFlag(true) reached Home: with storage access it now scans instead of "lots of junk"
        assertEquals(main.getString(R.string.scanning), text(main, R.id.tv_status));
        // the startup tasks ran: OtherLibStartup registers the package-change receiver
        AppStart.waitFor(() -> packageReceivers() > packageReceivers, 5000);
        assertEquals(packageReceivers + 1, packageReceivers());
        // the startup boost (not restricted, home ad not closed)
        Intent next = shadowOf(AppStart.app()).getNextStartedActivity();
        assertEquals(TTCMemBoostActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Home's menu opens the drawer: header (name, version, cleaned size) and each entry's screen or dialog. */
    @Test
    public void drawerShowsHeaderAndOpensEachEntry() {
        PrefsStore.setPermissionRequested(true);
        MainActivity main = AppStart.toMain();
        AppStart.idle(1000);
        shadowOf(AppStart.app()).clearNextStartedActivities();
        main.findViewById(R.id.drawer_menu).performClick();
        for (int frame = 0; frame < 20; frame++) { // Robolectric draws no frames: run the drawer's slide
            AppStart.idle(50);
            main.drawerLayout.computeScroll();
        }
        assertTrue(main.drawerLayout.isDrawerOpen(Gravity.START));
        assertEquals(main.getString(R.string.app_name), text(main, R.id.menu_app_name));
        assertTrue(text(main, R.id.tv_version_name).length() > 0);
        assertEquals(main.getString(R.string.main_drawer_title_cleaned_size,
                app.support.SizeFormatter.format(AppPrefs.getInstance().getCleanedSize())),
                text(main, R.id.tv_cleaned_size));

        assertTrue(AppStart.clickAndFollow(main, R.id.ll_drawer_phone_info) instanceof TTCMyDeviceStatusActivity);
        assertTrue(AppStart.clickAndFollow(main, R.id.ll_drawer_setting) instanceof TTCMenuActivity);
        assertTrue(AppStart.clickAndFollow(main, R.id.ll_drawer_about) instanceof TTCAboutActivity);
        main.findViewById(R.id.ll_drawer_feed_back).performClick();
        Dialog feedback = ShadowDialog.getLatestDialog();
        assertTrue(feedback.isShowing());
        assertEquals(main.getString(R.string.drawer_feedback),
                ((TextView) feedback.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }

    /** Back on Main: the exit overlay suggests the next task in the code's order; its OK opens it. */
    @Test
    public void backShowsExitOverlaySuggestingNextTask() {
        PrefsStore.setPermissionRequested(true);
        MainActivity main = AppStart.toMain();
        AppStart.idle(1000);
        shadowOf(AppStart.app()).clearNextStartedActivities();
        // the last suggestion (index 4) was shown over 10 minutes ago: next in order is 0, junk not cleaned
        AppPrefs.getInstance().setLastExitDialogTime(System.currentTimeMillis() - 11 * 60000);
        AppPrefs.getInstance().setExitDialogIndex(4);
        main.onBackPressed();
        View overlay = main.findViewById(R.id.exit_dialog);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(main.getString(R.string.exit_dialog_clean_title), text(main, R.id.title_tv));
        assertEquals(0, AppPrefs.getInstance().getExitDialogIndex());
        main.findViewById(R.id.bt_ok).performClick();
        assertEquals(TTCCleanActivity.class.getName(),
                shadowOf(AppStart.app()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, overlay.getVisibility());

        // shown again within 10 minutes: the plain "sure to exit?" with continue, which hides it
        main.onBackPressed();
        assertEquals(main.getString(R.string.more_excting_sure_exit), text(main, R.id.title_tv));
        main.findViewById(R.id.tv_continue).performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        assertFalse(main.isFinishing());
    }

    /** Cancel on the exit overlay (ads on): Main finishes and ExitActivity plays, then finishes itself. */
    @Test
    public void exitOverlayCancelOpensExitScreenWhichFinishes() {
        PrefsStore.setPermissionRequested(true);
        MainActivity main = AppStart.toMain();
        AppStart.idle(1000);
        shadowOf(AppStart.app()).clearNextStartedActivities();
        main.onBackPressed();
        Activity exit = AppStart.clickAndFollow(main, R.id.bt_cancel);
        assertTrue(main.isFinishing());
        assertTrue(exit instanceof TTCExitActivity);
        assertFalse(exit.isFinishing());
        AppStart.idle(15000);
        assertTrue(exit.isFinishing());
    }
}
