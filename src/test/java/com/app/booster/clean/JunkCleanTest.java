/*
 * Robolectric tests that run the junk clean end to end and check both what is deleted and what
 * Home shows afterwards. setUp zeroes the counters in the AppPrefs singleton, so each test can
 * assert exact values. junkOnStorage mounts the fake external storage, writes real files and
 * registers fake packages whose StorageStats cache sizes match those files. The tests then open
 * the clean screen, find rows by title, untick some, click clean and step the main looper until
 * the result page shows. One test calls ScanTask.clean directly with crafted paths, and the
 * home-card test feeds Home an ExpiringFlag through EventBus.
 */
package com.app.booster.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Activity;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Process;
import android.os.storage.StorageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.app.booster.AppStart;
import com.app.booster.R;
import com.app.booster.ui.MainActivity;
import com.app.booster.ui.activity.TTCCleanActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.support.AppPrefs;
import app.support.ExpiringFlag;
import app.support.MediaItem;
import app.support.MediaKind;
import app.support.ScanTask;
import app.support.ScanTaskFactory;
import app.support.SizeFormatter;

/**
 * Junk clean and the home card: the scan finds app caches on storage and running apps, the list
 * shows them ticked, the clean deletes only the ticked ones, counts it and tells Home. Home's own "Clean" click
 * stops on hidden strings (HomeFragment:468, CleanActivity:937), so the clean screen is started as ToolsFragment
 * and MainActivity start it (no extras). The README lists where hidden strings stop these jobs.
 */
@RunWith(RobolectricTestRunner.class)
public class JunkCleanTest {
    /**
     * Each package name is used twice: as a folder under Android/data, and as the row title that
     * row() looks up in the list.
     */
    private static final String ALPHA = "com.example.alpha";
    private static final String BETA = "com.example.beta";
    private static final String GAMMA = "com.example.gamma";

    private android.app.Application app;
    /**
     * Root of the fake external storage. Only junkOnStorage and the storage-root test set it, so
     * in other tests it stays null or holds an earlier value.
     */
    private File ext;

    /**
     * Zeroing these counters lets the clean test assert exact results, such as a clean count of 1
     * and 40000 bytes cleaned, whatever earlier tests left behind.
     */
    @Before
    public void setUp() {
        app = AppStart.app();
        // the stores are singletons that outlive a test (Robolectric keeps static state): start from a fresh install
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.setCleanDone(false);
        prefs.setCleanCount(0);
        prefs.setTotalCleaned(0);
        prefs.setTotalCleanedSize(0);
        prefs.setBatterySaverTime(0);
    }

    /** Mounted storage holding a photo and the external caches of two installed apps; storage allowed. */
    private void junkOnStorage() throws IOException {
        // Storage must be mounted before the directory is read and files are written; the
        // nothing-found test skips this step so that the scan finds nothing.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ext = Environment.getExternalStorageDirectory();
        // The photo sits outside every app cache folder, so a correct clean must leave it on disk.
        write(new File(ext, "DCIM/photo.jpg"), 5000);
        // write returns the file, so its real length (40000) becomes the cache size reported by
        // StorageStats, and the reported size matches the bytes on disk.
        installWithCache(ALPHA, write(new File(ext, "Android/data/" + ALPHA + "/cache/a.tmp"), 40000).length());
        installWithCache(BETA, write(new File(ext, "Android/data/" + BETA + "/cache/b.tmp"), 20000).length());
        // a running app without cache: the memory group
        installWithCache(GAMMA, 0);
        ActivityManager.RunningAppProcessInfo proc = new ActivityManager.RunningAppProcessInfo(GAMMA, 4321, null);
        // setProcesses replaces the whole process list; the thousand-apps test calls it again
        // later and overrides this one-item list.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(proc));
        // the clean screen checks and asks the permission "" (hidden names): the user allowed it
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, "");
    }

    /**
     * Creates any missing parent folders, then writes the given number of zero bytes, replacing an
     * existing file; returns the same File so calls can be chained.
     */
    private static File write(File f, int bytes) throws IOException {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[bytes]);
        }
        return f;
    }

    /**
     * Registers both the package and its StorageStats under the same default-volume UUID, package
     * name and current user, so a lookup by those three keys returns cacheBytes; 0 registers an
     * app that has no cache.
     */
    private void installWithCache(String pkg, long cacheBytes) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.storageUuid = StorageManager.UUID_DEFAULT;
        // The uid comes from the length of the name: "com.example.beta" has 16 characters, which
        // gives 10116.
        pi.applicationInfo.uid = 10100 + pkg.length();
        shadowOf(app.getPackageManager()).installPackage(pi);
        StorageStats stats = new StorageStats();
        stats.cacheBytes = cacheBytes;
        shadowOf((StorageStatsManager) app.getSystemService(Context.STORAGE_STATS_SERVICE))
                .addStorageStats(StorageManager.UUID_DEFAULT, pkg, Process.myUserHandle(), stats);
    }

    /**
     * Starts the clean screen with no extras, waits up to 10 s for the main content to appear,
     * then idles 2 s more so the scan results can fill the list.
     */
    private static Activity openClean(MainActivity main) {
        Activity clean = AppStart.start(new Intent(main, TTCCleanActivity.class));
        AppStart.waitFor(() -> clean.findViewById(R.id.main_content).getVisibility() == View.VISIBLE, 10000);
        AppStart.idle(2000);
        return clean;
    }

    /** The list row whose title reads {@code title} (after the groups are expanded), or null. */
    private static View row(Activity clean, String title) {
        ViewGroup list = clean.findViewById(R.id.expandablaListView);
        // Only laid-out children exist as rows, so the list is measured and laid out first; a row
        // that falls beyond the 4000 px height is not searched and comes back as null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.trash_child_title);
            // contentEquals compares characters, so styled (Spanned) titles still match a plain
            // String.
            if (t != null && title.contentEquals(t.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Runs the main looper one task at a time until {@code done} holds (bounded). */
    private static void stepUntil(BooleanSupplier done) {
        // Tasks are run one at a time instead of idling the whole queue, so the loop stops as soon
        // as the condition holds and does not run tasks queued after it.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // There are two 20 s limits: uptime moves as the shadow looper runs scheduled tasks, while
        // wall-clock time also bounds the loop when the tasks come from background threads.
        long end = SystemClock.uptimeMillis() + 20000;
        long realEnd = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && SystemClock.uptimeMillis() < end && System.currentTimeMillis() < realEnd) {
            // When the queue is empty, the loop waits up to 20 ms of real time for a background
            // thread to post work before it tries to run a task.
            if (looper.isIdle()) {
                AppStart.waitFor(() -> !looper.isIdle(), 20); // background scan posting
            }
            looper.runOneTask();
        }
        // Fails the test when the loop ended because a deadline passed rather than because the
        // condition came true.
        assertTrue("the result page did not come up", done.getAsBoolean());
    }

    private static BooleanSupplier resultPageUp(Activity clean) {
        // The check is made fresh on each call, so stepUntil sees the page's current visibility.
        return () -> clean.findViewById(R.id.cleanResultContainer).getVisibility() == View.VISIBLE;
    }

    @Test
    public void cleanDeletesOnlyTheTickedJunkAndCountsIt() throws IOException {
        junkOnStorage();
        MainActivity main = AppStart.toMain();
        // The size card appears only after the scan has reported, so the test waits up to 10 s for
        // it.
        View card = main.findViewById(R.id.cl_clean_size);
        AppStart.waitFor(() -> card.getVisibility() == View.VISIBLE, 10000);
        assertEquals("home card shows no size", View.VISIBLE, card.getVisibility());
        assertEquals(app.getString(R.string.click_clean), ((TextView) main.findViewById(R.id.btn_clean)).getText().toString());

        Activity clean = openClean(main);
        TextView button = clean.findViewById(R.id.main_clean_button);
        View alpha = row(clean, ALPHA);
        View beta = row(clean, BETA);
        assertNotNull("app cache of " + ALPHA + " not listed", alpha);
        assertNotNull("app cache of " + BETA + " not listed", beta);
        assertNotNull("running " + GAMMA + " not listed", row(clean, GAMMA));
        // All three rows start ticked, and the button is enabled because there is a selection.
        assertTrue(((CheckBox) row(clean, GAMMA).findViewById(R.id.trash_child_check)).isChecked());
        assertTrue(((CheckBox) alpha.findViewById(R.id.trash_child_check)).isChecked());
        assertTrue(((CheckBox) beta.findViewById(R.id.trash_child_check)).isChecked());
        assertTrue(button.isEnabled());

        ((CheckBox) beta.findViewById(R.id.trash_child_check)).performClick();
        assertFalse(((CheckBox) row(clean, BETA).findViewById(R.id.trash_child_check)).isChecked());
        // The deletion runs off the main thread, so the test first waits up to 5 s for the file to
        // go and then steps the looper until the result page appears.
        button.performClick();
        File alphaCache = new File(ext, "Android/data/" + ALPHA + "/cache/a.tmp");
        AppStart.waitFor(() -> !alphaCache.exists(), 5000);
        stepUntil(resultPageUp(clean));

        assertFalse("ticked cache kept", alphaCache.exists());
        assertTrue("unticked cache deleted", new File(ext, "Android/data/" + BETA + "/cache/b.tmp").exists());
        assertTrue("photo deleted", new File(ext, "DCIM/photo.jpg").exists());
        // In Robolectric's shadow, getBackgroundPackage gives the last package passed to
        // killBackgroundProcesses, so this checks that the clean stopped the running GAMMA.
        assertEquals(GAMMA, shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());
        assertEquals(1, AppPrefs.getInstance().getCleanCount());
        // Only ALPHA's 40000 bytes are counted; BETA's 20000 were left out once it was unticked.
        assertEquals(40000, AppPrefs.getInstance().getTotalCleaned());
        // Home heard of the clean (EventBus) and shows "cleaned"
        TextView status = main.findViewById(R.id.tv_status);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals(app.getString(R.string.cleaned), status.getText().toString());
    }

    /** More than a thousand running apps: the memory group holds them all and the list still comes up. */
    @Test
    public void aGroupOfMoreThanAThousandItemsIsListed() throws IOException {
        junkOnStorage();
        List<ActivityManager.RunningAppProcessInfo> running = new ArrayList<>();
        // Builds 1001 running apps with no cache, each with its own package name and pid (5000 +
        // i), so none of them repeats another.
        for (int i = 0; i < 1001; i++) {
            installWithCache("com.example.run" + i, 0);
            running.add(new ActivityManager.RunningAppProcessInfo("com.example.run" + i, 5000 + i, null));
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(running);
        Activity clean = openClean(AppStart.toMain());
        ExpandableListAdapter groups = ((ExpandableListView) clean.findViewById(R.id.expandablaListView)).getExpandableListAdapter();
        // Group 0 is the group of running apps here, and it must hold every one of the 1001
        // entries.
        assertTrue(groups.getChildrenCount(0) > 1000); // the running apps
    }

    /**
     * junkOnStorage is not called, so storage is never mounted and no cache files or packages
     * exist; only the permissions are granted.
     */
    @Test
    public void nothingFoundShowsNoTrashOnHomeAndGoesStraightToTheResult() {
        // storage not mounted: the scan finds nothing
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, "");
        MainActivity main = AppStart.toMain();
        TextView status = main.findViewById(R.id.tv_status);
        // Home's status text changes once its scan ends, so the test waits up to 10 s for no_trash
        // to appear.
        AppStart.waitFor(() -> app.getString(R.string.no_trash).contentEquals(status.getText()), 10000);
        assertEquals(app.getString(R.string.no_trash), status.getText().toString());
        assertEquals(app.getString(R.string.try_to_fluency), ((TextView) main.findViewById(R.id.btn_clean)).getText().toString());

        // built and resumed without the looper running on: the scan ends at once and the result page comes up
        Activity clean = Robolectric.buildActivity(TTCCleanActivity.class, new Intent(main, TTCCleanActivity.class))
                .create().start().postCreate(null).resume().get();
        // Because the activity was built without running the looper, the scan's immediate empty
        // result is handled here, one task at a time.
        stepUntil(resultPageUp(clean));
        AppStart.idle(1000);   // the result's news page is built and stays up
        assertFalse(clean.isFinishing());
        assertEquals(View.GONE, clean.findViewById(R.id.expandablaListView).getVisibility());
        assertEquals(View.GONE, clean.findViewById(R.id.clean_layout).getVisibility());
        // Both counters stay at the zero set in setUp: an empty result does not count as a clean.
        assertEquals(0, AppPrefs.getInstance().getCleanCount());
        assertEquals(0, AppPrefs.getInstance().getTotalCleaned());
    }

    @Test
    public void homeCardAsksForStorageThenShowsTheSizeAScanReports() {
        // No permission has been granted yet, so Home shows exist_mass_trash and keeps the size
        // card hidden.
        MainActivity main = AppStart.toMain();
        TextView status = main.findViewById(R.id.tv_status);
        View card = main.findViewById(R.id.cl_clean_size);
        assertEquals(app.getString(R.string.exist_mass_trash), status.getText().toString());
        assertEquals(View.GONE, card.getVisibility());
        assertEquals(app.getString(R.string.click_clean), ((TextView) main.findViewById(R.id.btn_clean)).getText().toString());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The event carries 3 MiB (3 × 1024 × 1024 = 3145728 bytes); once storage is granted, Home
        // shows the card with that size.
        EventBus.getDefault().post(new ExpiringFlag(false, 3L * 1024 * 1024));
        AppStart.idle(3000);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(View.GONE, status.getVisibility());
        // Only the unit half of the formatted pair is compared with the unit label.
        assertEquals(SizeFormatter.formatPair(3L * 1024 * 1024).second,
                ((TextView) main.findViewById(R.id.tv_clean_unit)).getText().toString());
    }

    /** The "Thumbnails" entries are the storage roots (hidden folder names): ticking them must delete nothing. */
    @Test
    public void cleanNeverDeletesAStorageRootOrAnythingOutsideTheRoots() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ext = Environment.getExternalStorageDirectory();
        File photo = write(new File(ext, "DCIM/photo.jpg"), 5000);
        // This file lives in the app's internal files folder, outside external storage.
        File outside = write(new File(app.getFilesDir(), "notes.txt"), 100);
        // This file at the storage root is the only item the clean is expected to delete.
        File junk = write(new File(ext, "old.tmp"), 100);
        ScanTask task = (ScanTask) ScanTaskFactory.getInstance().createTask(null, false, true);
        // The third path reaches the outside file through "..": with a root of /x/sdcard and a
        // file at /x/files/notes.txt, it becomes /x/sdcard/../files/notes.txt, which resolves to
        // the same file.
        task.clean(app, Arrays.asList(
                item(MediaKind.THUMBNAIL, ext.getPath()),
                item(MediaKind.TEMP_FILE, outside.getPath()),
                item(MediaKind.TEMP_FILE, ext.getPath() + "/../" + ext.getParentFile().toPath().relativize(outside.toPath())),
                item(MediaKind.TEMP_FILE, junk.getPath())));
        // The clean is asynchronous, so the test waits up to 5 s for the junk file to disappear
        // before checking the others.
        AppStart.waitFor(() -> !junk.exists(), 5000);
        assertFalse("ticked junk kept", junk.exists());
        // The photo survives even though its storage root was listed, and the outside file
        // survives whether it is named directly or through "..".
        assertTrue(photo.exists());
        assertTrue(outside.exists());
    }

    /**
     * isFolder is read from disk when the item is built: the storage root is a folder, the files
     * are not, and a path that does not exist gives false.
     */
    private static MediaItem item(MediaKind kind, String path) {
        MediaItem m = new MediaItem();
        m.kind = kind;
        m.path = path;
        m.isFolder = new File(path).isDirectory();
        return m;
    }
}
