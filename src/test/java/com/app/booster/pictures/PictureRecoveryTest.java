/*
 * Exercises picture backup: the storage scan from the home card, the storage-refused path to the
 * app's settings, copying the selected pictures, the unlock panel once the free quota is used, and
 * the stop-or-continue dialog on back. The picker and the recovery screen share static state in
 * PictureBackupActivity: pictureList, the scanning flag and backupDir. For that reason each test
 * starts from Pictures.freshInstall, and the list is emptied after it. Where the scan lists
 * nothing, the tests fill pictureList by hand with PictureItem entries built from real files and
 * hand the same items to the picker's adapter.
 */
package com.app.booster.pictures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.app.booster.AppStart;
import com.app.booster.R;
import com.app.booster.adapter.PicAdapter;
import com.app.booster.ui.activity.TTCImageRecoveryActivity;
import com.app.booster.ui.imageRecovery.PictureBackupActivity;
import com.app.booster.view.FLProgressBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.support.AppPrefs;
import app.support.PictureItem;

@RunWith(RobolectricTestRunner.class)
public class PictureRecoveryTest {
    /**
     * Test images are written under this directory so the scan and the copy find them on disk.
     */
    private final File ext = Environment.getExternalStorageDirectory();

    @Before
    public void freshInstall() throws Exception {
        Pictures.freshInstall();
    }

    @After
    public void clearList() {
        // pictureList is static and outlives each test's activities, so without this its items
        // would carry into the next test.
        PictureBackupActivity.pictureList.clear();
    }

    private static PictureItem item(File f, boolean selected) {
        // Size and modification time are read from the file on disk, so the file must exist first;
        // selected decides whether recovery copies it.
        return new PictureItem(f.getName(), f.getPath(), f.length(), f.lastModified(), selected, 64, 64);
    }

    private Activity openPicker() throws Exception {
        shadowOf(AppStart.app()).grantPermissions(""); // the user allowed storage (the code asks under the name "")
        Activity picker = AppStart.clickAndFollow(AppStart.toMain(), R.id.cl_image_recovery);
        // Waits up to 5 s for the scan to clear the scanning flag, then idles 100 ms so the screen
        // shows the result it posted.
        AppStart.waitFor(() -> !PictureBackupActivity.scanning.get(), 5000);
        AppStart.idle(100);
        return picker;
    }

    /** Runs the main looper until the view shows, keeping the exceptions the app's callbacks throw. */
    private static List<Throwable> runUntilShown(View view) throws InterruptedException {
        List<Throwable> thrown = new ArrayList<>();
        // At most 100 rounds; each idles the main looper 100 ms and sleeps 20 ms of real time so
        // background work can move on. An exception thrown by a posted callback is kept and the
        // loop goes on.
        for (int i = 0; i < 100 && view.getVisibility() != View.VISIBLE; i++) {
            try {
                AppStart.idle(100);
            } catch (RuntimeException e) {
                thrown.add(e);
            }
            Thread.sleep(20);
        }
        return thrown;
    }

    @Test
    public void pictureScanFromHomeWalksStorageButSkipsEveryFile() throws Exception {
        Pictures.png(new File(ext, "DCIM/Camera/a.png"), 0, false);
        Pictures.png(new File(ext, "Pictures/b.png"), 0, true);
        Activity picker = openPicker();

        assertFalse("the scan never finished", PictureBackupActivity.scanning.get());
        FLProgressBar progress = picker.findViewById(R.id.progress_bar);
        assertEquals(1, progress.getMax()); // one entry three levels down: DCIM/Camera/a.png
        assertEquals(1, progress.getProgress());
        // Hidden string: isImageFile (PictureBackupActivity:267) takes lastIndexOf("") as the dot, the extension ""
        // is in the skip list, so every file is skipped.
        assertTrue(PictureBackupActivity.pictureList.isEmpty());
        // With an empty list the picker shows its empty layout.
        assertEquals(View.VISIBLE, picker.findViewById(R.id.empty_layout).getVisibility());
        assertEquals("Pictures", ((TextView) picker.findViewById(R.id.title_text)).getText().toString());

        picker.findViewById(R.id.re_scan_pic).performClick();
        // The rescan click sets the scanning flag at once, before the background walk ends.
        assertTrue(PictureBackupActivity.scanning.get());
        AppStart.waitFor(() -> !PictureBackupActivity.scanning.get(), 5000);
        assertFalse("the rescan never finished", PictureBackupActivity.scanning.get());
    }

    @Test
    public void storageRefusedForGoodSendsToSettingsAndLeavesWithoutIt() throws Exception {
        Activity main = AppStart.toMain();
        // Marking storage as refused for good makes the picker offer the app's settings instead of
        // asking for the permission again.
        AppPrefs.getInstance().setStoragePermissionDenied(true);
        Activity picker = AppStart.clickAndFollow(main, R.id.cl_image_recovery);
        AppStart.idle(300);
        AlertDialog ask = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            ask = d instanceof AlertDialog && d.isShowing() ? (AlertDialog) d : ask; // the last: after the tip
        }
        assertEquals("Settings", ask.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Clearing the earlier starts makes the next result-start read below the settings intent.
        while (shadowOf(picker).getNextStartedActivityForResult() != null) {
            // the starts so far (Home, this screen)
        }
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle(100);
        Intent settings = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertFalse(picker.isFinishing());
        // Coming back from settings with RESULT_CANCELED and still no storage access closes the
        // picker.
        shadowOf(picker).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertTrue("back from the settings without storage: the screen should close", picker.isFinishing());
    }

    @Test
    public void recoveryCopiesWhatThePickerSelected() throws Exception {
        File a = Pictures.png(new File(ext, "DCIM/Camera/a.png"), 0, false);
        File b = Pictures.png(new File(ext, "DCIM/Camera/b.png"), 0, true);
        Activity picker = openPicker();
        // The scan finds nothing (hidden extension, see above): put in its place what it lists for these files.
        PictureBackupActivity.pictureList.add(item(a, true));
        // a is selected and b is not, so only a.png should reach the backup folder.
        PictureBackupActivity.pictureList.add(item(b, false));
        RecyclerView list = picker.findViewById(R.id.recyclerview);
        ((PicAdapter) list.getAdapter()).setData(new ArrayList<>(PictureBackupActivity.pictureList));
        assertTrue(picker.findViewById(R.id.back_up_pic).isEnabled());

        picker.findViewById(R.id.back_up_pic).performClick();
        List<Throwable> thrown = new ArrayList<>();
        Activity recovery = Pictures.open(shadowOf(AppStart.app()).getNextStartedActivity(), thrown);
        assertTrue(recovery instanceof TTCImageRecoveryActivity);
        TextView done = recovery.findViewById(R.id.recovery_success_text);
        thrown.addAll(runUntilShown(done));

        // Only a.png, the selected file, is in backupDir; the recovered count becomes 1, which
        // matches the "1 pictures recovered" text.
        File backup = new File(PictureBackupActivity.backupDir);
        assertTrue(new File(backup, "a.png").isFile());
        assertFalse(new File(backup, "b.png").exists());
        assertEquals(1, AppPrefs.getInstance().getRecoveredPictureCount());
        // Hidden string: the progress broadcast and the viewer's both have action "", so the picker's receiver
        // casts the Integer to ImageWrapper (PictureBackupActivity:120). On a device the app stops here.
        assertFalse(thrown.isEmpty());
        assertTrue(thrown.get(0) instanceof ClassCastException);
        assertEquals("1 pictures recovered", done.getText().toString());
    }

    @Test
    public void pastTheFreeQuotaTheUnlockPanelComesFirst() throws Exception {
        File a = Pictures.png(new File(ext, "DCIM/a.png"), 0, false);
        AppStart.toMain();
        // Twenty increments stand for earlier recoveries that used up the free quota.
        for (int i = 0; i < 20; i++) {
            AppPrefs.getInstance().incrementRecoveredPictureCount(); // 20 recovered before: the free quota is used up
        }
        PictureBackupActivity.pictureList.add(item(a, true));
        // The screen is built with no intent and takes its work from the static pictureList.
        Activity recovery = Robolectric.buildActivity(TTCImageRecoveryActivity.class).setup().get();
        AppStart.idle(300);
        File copy = new File(PictureBackupActivity.backupDir, "a.png");
        assertEquals(View.VISIBLE, recovery.findViewById(R.id.unlock_image_recover_layout).getVisibility());
        // Past the quota the unlock panel replaces the content, and nothing is copied before the
        // unlock.
        assertEquals(View.GONE, recovery.findViewById(R.id.content_layout).getVisibility());

        recovery.findViewById(R.id.unlock_now).performClick();
        AppStart.idle(1000);
        // Hidden string: AdManager.canLoadAd refuses every slot (slot.startsWith("")), so the reward video never
        // answers; the screen keeps waiting for it and nothing is copied.
        assertEquals(View.VISIBLE, recovery.findViewById(R.id.tv_toast).getVisibility());
        assertFalse(copy.exists());
    }

    @Test
    public void backWhileCopyingAsksToStopOrContinue() throws Exception {
        File a = Pictures.png(new File(ext, "DCIM/a.png"), 0, false);
        AppStart.toMain();
        PictureBackupActivity.pictureList.add(item(a, true));
        Activity recovery = Robolectric.buildActivity(TTCImageRecoveryActivity.class).setup().get();

        // Back is pressed right after setup, before the looper has run the copy, so the screen
        // asks whether to stop.
        recovery.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.dialog_negative).performClick(); // continue
        assertFalse(ask.isShowing());
        // Continuing only dismisses the dialog; the screen stays.
        assertFalse(recovery.isFinishing());

        recovery.onBackPressed();
        // The dialog found after the first back is clicked again; choosing stop finishes the
        // screen.
        ask.findViewById(R.id.dialog_positive).performClick(); // stop
        assertTrue(recovery.isFinishing());
    }
}
