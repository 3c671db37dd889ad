package com.app.booster.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.app.booster.AppStart;
import com.app.booster.R;
import com.app.booster.security.AntivirusTest;
import com.app.booster.ui.MainActivity;
import com.app.booster.ui.activity.TTCBatterySaverActivity;
import com.app.booster.ui.activity.TTCCpuCoolActivity;
import com.app.booster.ui.activity.TTCMemBoostActivity;
import com.app.booster.ui.activity.TTCWhiteListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import app.support.AppPrefs;
import app.support.PrefsStore;

/**
 * Phone boost, CPU cooler, battery saver and the ignore list, from the app's start. The boost's and the
 * ignore list's apps come from AppTaskUtils.getInstance(), whose constructor queries the hidden table "" and throws,
 * so those jobs are followed up to that point (see the README's hidden-string stops).
 */
@RunWith(RobolectricTestRunner.class)
public class BoostTest {

    /**
     * Main's startup boost, the way the app starts it: a first launch asks for its permissions; on the answer
     * (storage allowed) Main opens the boost when the home ad may show. Returns the intent it started.
     */
    private static Intent startupBoost() {
        PrefsStore.setPermissionRequested(false);
        AppPrefs.getInstance().setPermissionDialogShown(false);
        MainActivity main = AppStart.toMain();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        shadowOf(AppStart.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int[] denied = new int[request.requestedPermissions.length]; // the hidden "" permissions are never granted
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        AppStart.waitFor(() -> false, 1000); // the startup tasks it runs (background) settle first
        for (Intent i; (i = shadowOf(AppStart.app()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && TTCMemBoostActivity.class.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        throw new AssertionError("Main started no boost");
    }

    /** Creates and resumes the screen. */
    private static <T extends Activity> T create(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static int visibility(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void phoneBoostScansUntilTheHiddenTaskTable() {
        Intent boost = startupBoost();
        AppPrefs.getInstance().setLastMemBoostTime(0);
        Activity screen = AppStart.start(boost);
        AppStart.waitFor(() -> false, 1500);
        // scanning: the running-app list never arrives (AppTaskUtils.getInstance throws), so no boost, no result
        assertEquals(View.VISIBLE, visibility(screen, R.id.scanLayout));
        assertEquals(View.GONE, visibility(screen, R.id.resultLayout));
        assertEquals(0L, AppPrefs.getInstance().getLastMemBoostTime());
    }

    @Test
    public void homeCardsStopAtTheHiddenNotificationKey() {
        MainActivity main = AppStart.toMain();
        AppPrefs.getInstance().setLastMemBoostTime(0);
        AppPrefs.getInstance().setCpuCoolTime(0);
        // the cards pass the hidden extra "" = "", which the screens take for "opened from the notification";
        // getSystemService("") is null and they fail in onCreate (MemBoostActivity:229-231, CpuCoolActivity:321-323)
        assertThrows(NullPointerException.class, () -> AppStart.clickAndFollow(main, R.id.ll_phone_boost));
        assertThrows(NullPointerException.class, () -> AppStart.clickAndFollow(main, R.id.cl_cpu_cool));
    }

    @Test
    public void boostWithinFiveMinutesShowsAlreadyBoosted() {
        Intent boost = startupBoost();

        AppPrefs.getInstance().setLastMemBoostTime(System.currentTimeMillis() - 6 * 60 * 1000L);
        Activity old = create(TTCMemBoostActivity.class, new Intent(boost));
        assertEquals(View.VISIBLE, visibility(old, R.id.scanLayout));
        assertEquals(View.GONE, visibility(old, R.id.resultLayout));

        AppPrefs.getInstance().setLastMemBoostTime(System.currentTimeMillis() - 4 * 60 * 1000L);
        Activity recent = create(TTCMemBoostActivity.class, new Intent(boost));
        assertEquals(View.GONE, visibility(recent, R.id.scanLayout));
        assertEquals(View.VISIBLE, visibility(recent, R.id.resultLayout));
        AppStart.idle(1000);   // the result page's news list is built and stays up
        assertTrue(!recent.isFinishing());
    }

    @Test
    public void backBeforeTheEndAsksToStop() {
        Intent boost = startupBoost();
        AppPrefs.getInstance().setLastMemBoostTime(0);
        Activity screen = AppStart.start(boost);

        screen.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertTrue(!screen.isFinishing());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppStart.idle(200);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cpuCoolerFromTheExitOverlayCoolsAndCounts() {
        MainActivity main = AppStart.toMain();
        // the exit overlay offers the cooler when the boost is recent and the last cool is old
        AppPrefs.getInstance().setLastMemBoostTime(System.currentTimeMillis());
        AppPrefs.getInstance().setCpuCoolTime(0);
        AppPrefs.getInstance().setExitDialogIndex(1);
        AppPrefs.getInstance().setLastExitDialogTime(System.currentTimeMillis() - 11 * 60 * 1000L);
        main.onBackPressed();
        main.findViewById(R.id.bt_ok).performClick();
        Intent cool = shadowOf(AppStart.app()).getNextStartedActivity();
        assertEquals(TTCCpuCoolActivity.class.getName(), cool.getComponent().getClassName());

        Activity screen = create(TTCCpuCoolActivity.class, cool);
        assertEquals(View.VISIBLE, visibility(screen, R.id.scanAnimView));
        int count = AppPrefs.getInstance().getCpuCoolCount();
        AppStart.idle(1000);
        assertEquals(View.VISIBLE, visibility(screen, R.id.resultLayout));
        assertEquals(count + 1, AppPrefs.getInstance().getCpuCoolCount());
        assertTrue(System.currentTimeMillis() - AppPrefs.getInstance().getLastCoolTime() < 5000);
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void coolerWithinFiveMinutesShowsAlreadyCooled() {
        AppStart.toMain();
        AppPrefs.getInstance().setCpuCoolTime(System.currentTimeMillis() - 4 * 60 * 1000L);
        int count = AppPrefs.getInstance().getCpuCoolCount();
        Activity screen = create(TTCCpuCoolActivity.class, new Intent(AppStart.app(), TTCCpuCoolActivity.class));
        assertEquals(View.VISIBLE, visibility(screen, R.id.resultLayout));
        assertEquals(count, AppPrefs.getInstance().getCpuCoolCount());
    }

    /** Three user apps run; one is on the ignore list. Home's battery saver lists the other two, ticked. */
    @Test
    public void batterySaverStopsOnlyTheTickedRunningApps() {
        List<ActivityManager.RunningAppProcessInfo> running = new ArrayList<>();
        for (String pkg : new String[]{"com.example.keep", "com.example.one", "com.example.two"}) {
            AntivirusTest.installApp(pkg, false, false, "android.permission.INTERNET");
            running.add(new ActivityManager.RunningAppProcessInfo(pkg, 0, new String[]{pkg}));
        }
        ActivityManager am = (ActivityManager) AppStart.app().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(running);
        MainActivity main = AppStart.toMain();
        AppPrefs.getInstance().saveWhiteList(new HashSet<>(Collections.singleton("com.example.keep")));

        Activity saver = AppStart.clickAndFollow(main, R.id.ll_battery_saver);
        assertTrue(saver instanceof TTCBatterySaverActivity);
        TextView summary = saver.findViewById(R.id.simple_summary);
        String scanning = saver.getString(R.string.battery_saver_scanning);
        AppStart.waitFor(() -> !scanning.contentEquals(summary.getText()), 3000);
        assertEquals(saver.getString(R.string.battery_saver_found, 2), summary.getText().toString());
        ListView list = saver.findViewById(R.id.simple_list);
        assertEquals(2, list.getCount());
        assertTrue(list.isItemChecked(0) && list.isItemChecked(1));

        list.performItemClick(null, 0, 0);   // untick the first
        try {
            saver.findViewById(R.id.simple_action).performClick();
            assertEquals(saver.getString(R.string.battery_saver_done, 1), summary.getText().toString());
            assertEquals("com.example.two", shadowOf(am).getBackgroundPackage());   // the only one stopped
        } finally {
            // the save time outlives the test (static AppPrefs); within a day Home stops at HomeFragment:399
            AppPrefs.getInstance().setBatterySaverTime(0);
        }
    }

    @Test
    public void ignoreListOpensFromTheBoostScreenAndKeepsItsChoices() {
        Intent boost = startupBoost();
        AppPrefs.getInstance().setLastMemBoostTime(0);
        AppPrefs.getInstance().saveWhiteList(new HashSet<>(Collections.singleton("com.example.keep")));
        Activity screen = AppStart.start(boost);

        Activity ignore = AppStart.clickAndFollow(screen, R.id.ignore_list_btn);
        assertTrue(ignore instanceof TTCWhiteListActivity);
        AppStart.waitFor(() -> false, 1000);
        // its app list comes from AppTaskUtils.getInstance (throws): no rows; the saved choices stay
        assertEquals(0, ((ListView) ignore.findViewById(R.id.lv_whitelist)).getCount());
        ((Button) ignore.findViewById(R.id.btn_ok)).performClick();
        assertTrue(ignore.isFinishing());
        assertEquals(Collections.singleton("com.example.keep"), AppPrefs.getInstance().getWhiteList());
    }
}
