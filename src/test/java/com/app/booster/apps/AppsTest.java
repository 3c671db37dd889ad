/*
 * Drives several screens from the app's start under Robolectric: the app manager from Home, device
 * info from the drawer, and the permission screen with the settings relay it opens. It also checks
 * the app list comparators. Each screen test first stages the shadow system: packages, sensors,
 * memory, features or permissions. It then reaches Main through AppStart.toMain, clicks through to
 * a screen, and checks its texts, views and started intents. Some tests wait in real time for
 * background work with AppStart.waitFor.
 */
package com.app.booster.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.app.booster.AppStart;
import com.app.booster.R;
import com.app.booster.ui.MainActivity;
import com.app.booster.ui.activity.TTCAppManagerActivity;
import com.app.booster.ui.activity.TTCMyDeviceStatusActivity;
import com.app.booster.ui.activity.TTCPermissionActivity;
import com.app.booster.ui.activity.TTCRelayActivity;
import com.app.booster.utils.AppTaskUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSensor;

import app.support.AppEntry;
import app.support.SizeFormatter;
import app.support.UsageItem;

/**
 * App manager, uninstall-leftover dialog, device info, settings relay and permission screen, from the
 * app's start. The app list comes from AppTaskUtils.getInstance() (hidden table "": throws) and the relay and the
 * dialog read all their extras under the hidden key "": those jobs are followed up to that point.
 */
@RunWith(RobolectricTestRunner.class)
public class AppsTest {

    /**
     * Reads a TextView's text by id; it throws if the view is missing or is not a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void appManagerOpensFromHomeAndWaitsOnTheHiddenTaskTable() {
        // Registers one user package with the shadow package manager before launch, so the app
        // list has an entry to load.
        PackageInfo user = new PackageInfo();
        user.packageName = "com.example.user";
        user.applicationInfo = new android.content.pm.ApplicationInfo();
        user.applicationInfo.packageName = user.packageName;
        shadowOf(AppStart.app().getPackageManager()).installPackage(user);
        MainActivity main = AppStart.toMain();

        Activity manager = AppStart.clickAndFollow(main, R.id.cl_apps_manager);
        assertTrue(manager instanceof TTCAppManagerActivity);
        assertEquals(manager.getString(R.string.app_manager), text(manager, R.id.title_text));
        // A condition that never holds makes waitFor spend its whole second idling the main
        // looper, giving the loader thread real time to run.
        AppStart.waitFor(() -> false, 1000);
        // the loader thread dies in AppTaskUtils.getInstance: the progress stays, no row, nothing to uninstall
        assertEquals(android.view.View.VISIBLE, manager.findViewById(R.id.progress_layout).getVisibility());
        assertEquals(0, ((ListView) manager.findViewById(R.id.all_apps_list)).getCount());
        assertFalse(manager.findViewById(R.id.uninstall_apps).isEnabled());
    }

    /** The app lists' sort rules call equal values equal (else a sort may throw or reorder ties at random). */
    @Test
    public void sortRulesTreatEqualValuesAsEqual() {
        // Default-constructed entries hold equal values, so each comparator must return 0 for
        // them.
        assertEquals(0, AppTaskUtils.MEMORY_COMPARATOR.compare(new AppEntry(), new AppEntry()));
        assertEquals(0, AppTaskUtils.CACHE_SIZE_COMPARATOR.compare(new AppEntry(), new AppEntry()));
        assertEquals(0, AppTaskUtils.USAGE_COMPARATOR.compare(new UsageItem(), new UsageItem()));
    }

    @Test
    public void deviceInfoFromTheDrawerReadsTheDevice() {
        Context app = AppStart.app();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4 GiB total and 1 GiB free means 3 GiB used, which the page shows as 3 of 4 with the bar
        // at 75.
        memory.totalMem = 4L << 30;
        memory.availMem = 1L << 30;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH, true);
        MainActivity main = AppStart.toMain();

        Activity info = AppStart.clickAndFollow(main, R.id.ll_drawer_phone_info);
        assertTrue(info instanceof TTCMyDeviceStatusActivity);
        assertEquals(info.getString(R.string.ram_usage, SizeFormatter.format(3L << 30), SizeFormatter.format(4L << 30)),
                text(info, R.id.ram_usage));
        assertEquals(75, ((ProgressBar) info.findViewById(R.id.ram_progress)).getProgress());
        // the bar draws its level (a clipped fill over a track); the title's placeholder animation is loaded
        Drawable fill = ((LayerDrawable) ((ProgressBar) info.findViewById(R.id.ram_progress)).getProgressDrawable())
                .findDrawableByLayerId(android.R.id.progress);
        assertTrue(fill instanceof ClipDrawable);
        // ClipDrawable levels run from 0 to 10000, so progress 75 on a 100 scale becomes level
        // 7500.
        assertEquals(7500, fill.getLevel());
        LottieAnimationView optimize = info.findViewById(R.id.optimize_animation);
        // Lottie loads the composition off the main thread, so the test polls for up to five
        // seconds.
        AppStart.waitFor(() -> optimize.getComposition() != null, 5000);
        assertNotNull(optimize.getComposition());
        // The expected brand line is the upper-cased manufacturer, a space, then the model, as
        // Robolectric reports them.
        assertEquals(Build.MANUFACTURER.toUpperCase() + " " + Build.MODEL, text(info, R.id.phone_brand));
        assertTrue(text(info, R.id.android_version).endsWith(Build.VERSION.RELEASE));
        // Only an accelerometer was added to the sensor manager, so the gyroscope row must read
        // not supported.
        assertEquals(info.getString(R.string.supported), text(info, R.id.accelerometer_sensor));
        assertEquals(info.getString(R.string.not_supported), text(info, R.id.gyroscope_sensor));
        assertEquals(info.getString(R.string.supported), text(info, R.id.screen_multi_touch));
        // storage state compared with "" (MyDeviceStatusActivity:227): the storage block is hidden
        assertEquals(android.view.View.GONE, info.findViewById(R.id.storage_layout).getVisibility());
    }

    @Test
    public void permissionScreenShowsWhatIsMissingAndAsksForIt() {
        MainActivity main = AppStart.toMain();
        // Storage is denied after Main is reached, so the permission screen opens with that row
        // missing.
        shadowOf(AppStart.app()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity screen = AppStart.clickAndFollow(main, R.id.permission_tips);
        assertTrue(screen instanceof TTCPermissionActivity);
        ListView rows = screen.findViewById(R.id.simple_list);
        // The list has four rows with storage first; the loop below counts how many read as
        // missing.
        assertEquals(4, rows.getCount());
        String storageMissing = screen.getString(R.string.permission_row_missing, screen.getString(R.string.permission_storage));
        assertEquals(storageMissing, rows.getAdapter().getItem(0));
        int missing = 0;
        for (int i = 0; i < rows.getCount(); i++) {
            // A row counts as missing when it equals the missing format filled with its own label,
            // taken as the text before the first colon.
            missing += rows.getAdapter().getItem(i).toString().equals(screen.getString(R.string.permission_row_missing,
                    rows.getAdapter().getItem(i).toString().split(":")[0])) ? 1 : 0;
        }
        assertEquals(screen.getString(R.string.permission_missing, missing), text(screen, R.id.simple_summary));

        // Clicking the first row asks for storage; the request is read back from the activity's
        // shadow.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertTrue(java.util.Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.READ_EXTERNAL_STORAGE));
        shadowOf(AppStart.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Granting storage and passing 0 (PERMISSION_GRANTED) results makes the screen rebuild the
        // storage row and lower the missing count by one.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0});
        assertEquals(screen.getString(R.string.permission_row_granted, screen.getString(R.string.permission_storage)),
                rows.getAdapter().getItem(0));
        assertEquals(screen.getString(R.string.permission_missing, missing - 1), text(screen, R.id.simple_summary));

        // The action button closes the screen.
        screen.findViewById(R.id.simple_action).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void settingsRelayOpensNoPageWithItsHiddenExtras() {
        MainActivity main = AppStart.toMain();
        Activity screen = AppStart.clickAndFollow(main, R.id.permission_tips);
        ListView rows = screen.findViewById(R.id.simple_list);
        // Drains any earlier for-result intent, so the next read returns the relay's.
        shadowOf(screen).getNextStartedActivityForResult();
        // the accessibility row goes through the settings relay
        rows.performItemClick(rows.getAdapter().getView(3, null, rows), 3, 3);
        ShadowActivity.IntentForResult relay = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(TTCRelayActivity.class.getName(), relay.intent.getComponent().getClassName());

        // type and request code share the key "": the relay takes itself for "brought back" (SettingsPermissionHelper:94)
        assertEquals(relay.intent, shadowOf(AppStart.app()).getNextStartedActivity());
        ActivityController<TTCRelayActivity> c = Robolectric.buildActivity(TTCRelayActivity.class, relay.intent).setup();
        // Drains each intent started while the relay was set up; any one carrying an action fails
        // the test as an opened settings page.
        for (Intent i; (i = shadowOf(AppStart.app()).getNextStartedActivity()) != null; ) {
            assertNull("a settings page was opened: " + i, i.getAction());
        }
        // Pausing then resuming stands in for coming back from settings, and the relay must stay
        // open.
        c.pause().resume();
        assertFalse(c.get().isFinishing());
    }
}
