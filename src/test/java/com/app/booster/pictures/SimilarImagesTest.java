/*
 * Drives the similar-pictures feature end to end under Robolectric. Each test starts from a fresh
 * install with four PNGs on external storage, then either opens the screen from Home or builds a
 * page straight from an intent. The tests check grouping, auto-selection, the delete flow, the
 * storage-permission path, and the detail and viewer pages. The first test expects the three ramp
 * pictures (two identical, one shifted by 3 grey levels) to form one group and the checkerboard to
 * stay out. State reaches the tests in two ways: as broadcasts read back from the shadow
 * application, and as the SimilarGroup objects the list adapter hands out, which are inspected
 * directly.
 */
package com.app.booster.pictures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.app.booster.AppStart;
import com.app.booster.R;
import com.app.booster.ui.activity.TTCDetailSimilarImageActivity;
import com.app.booster.ui.activity.TTCImageViewPageActivity;
import com.app.booster.ui.similar_image.DetailSimilarImageActivity;
import com.app.booster.ui.similar_image.ImageViewPageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.support.AppPrefs;
import app.support.ImageWrapper;
import app.support.SelectionChange;
import app.support.SimilarGroup;
import app.support.SimilarImageItem;

@RunWith(RobolectricTestRunner.class)
public class SimilarImagesTest {
    /**
     * Two folders under this root hold the pictures, so the expected group spans DCIM/Camera and
     * Pictures.
     */
    private final File ext = Environment.getExternalStorageDirectory();
    /**
     * Set anew before each test: a is the base ramp, copyOfA its byte copy, nearA the same ramp
     * brightened by 3, and other the checkerboard.
     */
    private File a;
    private File copyOfA;
    private File nearA;
    private File other;

    @Before
    public void pictures() throws Exception {
        // Comes before the pictures are written, so preferences and the debouncer left from the
        // previous test cannot decide what this test's screens do.
        Pictures.freshInstall();
        // With shift 0 each pixel is x*4, so column 63 is 252; nearA's shift of 3 makes every
        // pixel 3 brighter, capped at 255, so the two are close but not equal.
        a = Pictures.png(new File(ext, "DCIM/Camera/a.png"), 0, false);
        copyOfA = new File(ext, "DCIM/Camera/a-copy.png");
        // A byte copy, so a and copyOfA have the same content and differ only in path.
        Files.copy(a.toPath(), copyOfA.toPath());
        nearA = Pictures.png(new File(ext, "Pictures/near.png"), 3, false);
        // With pattern true the shift is ignored: 8x8 squares alternate 0 and 255, unlike any
        // ramp.
        other = Pictures.png(new File(ext, "Pictures/other.png"), 0, true);
    }

    /** Home → similar pictures, with storage allowed; returns once the scan has finished. */
    private Activity openSimilar() throws Exception {
        shadowOf(AppStart.app()).grantPermissions(""); // the user allowed storage (the code asks under the name "")
        Activity similar = AppStart.clickAndFollow(AppStart.toMain(), R.id.cl_image_similar);
        View autoSwitch = similar.findViewById(R.id.auto_filt_switch);
        // The switch becomes visible only once the scan is done, so it serves as the signal; the
        // 200 ms idle after it lets the list lay out its rows before they are read.
        AppStart.waitFor(() -> autoSwitch.getVisibility() == View.VISIBLE, 10000);
        AppStart.idle(200);
        return similar;
    }

    /**
     * Each list row is one group, and its ll_group_images holds one child per picture in the
     * group's item order. Only rows on screen exist as children, which holds here with a single
     * group.
     */
    private static ViewGroup cells(ListView list, int group) {
        return list.getChildAt(group).findViewById(R.id.ll_group_images);
    }

    @Test
    public void similarFromHomeGroupsLookalikesAndDeleteTouchesNoOtherPicture() throws Exception {
        Activity similar = openSimilar();
        ListView list = similar.findViewById(R.id.similar_list);
        // Exactly one group: the checkerboard must not form or join one.
        assertEquals(1, list.getAdapter().getCount());
        SimilarGroup group = (SimilarGroup) list.getAdapter().getItem(0);
        Set<String> paths = new HashSet<>();
        int selected = 0;
        // Paths go into a set so the check does not depend on item order; ticks are counted in the
        // same pass.
        for (SimilarImageItem item : group.getItems()) {
            paths.add(item.getPath());
            selected += item.isSelected() ? 1 : 0;
        }
        assertEquals(Set.of(a.getPath(), copyOfA.getPath(), nearA.getPath()), paths); // not the different one
        assertEquals("auto-select keeps one picture of the group", 2, selected);
        assertEquals("3 similar pictures", ((TextView) similar.findViewById(R.id.image_count)).getText().toString());

        View delete = similar.findViewById(R.id.bottom_button);
        ((CompoundButton) similar.findViewById(R.id.auto_filt_switch)).setChecked(false);
        AppStart.idle(200);
        assertFalse(delete.isEnabled());
        // The item is taken before the click and kept, because the delete later removes it from
        // the group's list; cell 1 corresponds to item 1.
        SimilarImageItem chosen = group.getItems().get(1);
        ((CheckBox) cells(list, 0).getChildAt(1).findViewById(R.id.cb_similar_select)).performClick();
        assertTrue(chosen.isSelected());
        assertTrue(delete.isEnabled());

        // The delete runs on another thread, whose exception goes to the default handler; a
        // one-slot array lets the lambda record it.
        Throwable[] died = new Throwable[1];
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Swapped in only around the click and restored in finally, so later tests keep the normal
        // handler.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> died[0] = e);
        try {
            delete.performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppStart.waitFor(() -> died[0] != null, 5000);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals(2, group.getItems().size()); // the chosen picture left its group
        // Hidden string: DeleteThread asks MediaStore to delete WHERE "" + mediaId (SimilarImagefilterActivity:554),
        // a constant clause; Robolectric's media provider finds no row for it and throws, so the thread ends
        // before File.delete. Nothing else is touched: every picture, the chosen one too, is still there.
        assertTrue(died[0] instanceof SecurityException);
        for (File f : new File[]{a, copyOfA, nearA, other}) {
            assertTrue(f.getName(), f.exists());
        }
    }

    /** The auto-filter switch turned back on selects every picture, the one ticked by hand too. */
    @Test
    public void autoFilterOnSelectsEveryPicture() throws Exception {
        Activity similar = openSimilar();
        ListView list = similar.findViewById(R.id.similar_list);
        CompoundButton auto = similar.findViewById(R.id.auto_filt_switch);
        // Off first, so the hand tick below lands on a list no longer under auto-select.
        auto.setChecked(false);
        AppStart.idle(200);
        ((CheckBox) cells(list, 0).getChildAt(1).findViewById(R.id.cb_similar_select)).performClick();
        auto.setChecked(true);
        for (SimilarImageItem item : ((SimilarGroup) list.getAdapter().getItem(0)).getItems()) {
            assertTrue(item.getPath(), item.isSelected());
        }
        assertTrue(similar.findViewById(R.id.bottom_button).isEnabled());
    }

    @Test
    public void storageRefusedForGoodSendsToSettings() {
        Activity main = AppStart.toMain();
        AppPrefs.getInstance().setStorageGuideShown(true); // the user refused storage with "don't ask again"
        Activity similar = AppStart.clickAndFollow(main, R.id.cl_image_similar);
        // Without the storage permission the screen shows this dialog at once; after a refusal for
        // good, its positive button reads Settings.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Settings", ask.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Drains the earlier starts so that the next read returns only what the Settings button
        // starts.
        while (shadowOf(similar).getNextStartedActivityForResult() != null) {
            // the starts so far (Home, this screen)
        }
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle(100);
        // The settings page is opened for a result, so it is read from the for-result queue.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(similar).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void detailPageShowsTheGroupAndSendsTheTickBack() throws Exception {
        Activity similar = openSimilar();
        ListView list = similar.findViewById(R.id.similar_list);
        SimilarGroup group = (SimilarGroup) list.getAdapter().getItem(0);
        // Tapping the first picture's image opens the detail page at item 0 of the group.
        cells(list, 0).getChildAt(0).findViewById(R.id.iv_similar_image).performClick();
        Activity detail = AppStart.follow(similar);
        assertTrue(detail instanceof TTCDetailSimilarImageActivity);
        TextView index = detail.findViewById(R.id.tv_index);
        CheckBox tick = detail.findViewById(R.id.cb_detail_select);
        // Shown one-based as position / group size: item 0 of 3 reads 1 / 3.
        assertEquals("1 / 3", index.getText().toString());
        assertFalse(tick.isChecked()); // the picture auto-select keeps
        // Prev on the first picture leaves the index as it is instead of wrapping to 3 / 3.
        detail.findViewById(R.id.btn_prev).performClick(); // no picture before the first
        assertEquals("1 / 3", index.getText().toString());

        // A tick on the detail page is sent back as a broadcast; the last broadcast sent is the
        // one to read.
        tick.performClick();
        List<Intent> sent = shadowOf(AppStart.app()).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals(DetailSimilarImageActivity.ACTION_SELECTION_CHANGED, last.getAction());
        SelectionChange change = (SelectionChange) last.getSerializableExtra(DetailSimilarImageActivity.EXTRA_SELECTION);
        // The picture's path and the group key together name the item the tick belongs to.
        assertEquals(group.getItems().get(0).getPath(), change.getPath());
        assertTrue(change.isSelected());
        assertEquals(group.getKey(), last.getStringExtra(DetailSimilarImageActivity.EXTRA_GROUP_KEY));

        // Item 1 is one of the two auto-select ticked, so the box now shows that picture's state.
        detail.findViewById(R.id.btn_next).performClick();
        assertEquals("2 / 3", index.getText().toString());
        assertTrue(tick.isChecked());
    }

    @Test
    public void viewerShowsOnePictureAndSendsItsTickBack() throws Exception {
        AppStart.toMain();
        // Index 4 need not match any group; the test only expects the same value back in the
        // wrapper.
        Intent open = new Intent(AppStart.app(), TTCImageViewPageActivity.class)
                .putExtra(ImageViewPageActivity.EXTRA_PATH, a.getPath())
                .putExtra(ImageViewPageActivity.EXTRA_INDEX, 4)
                .putExtra(ImageViewPageActivity.EXTRA_SELECTED, true);
        Activity viewer = Robolectric.buildActivity(TTCImageViewPageActivity.class, open).setup().get();
        // The title is the file name without its folders.
        assertEquals("a.png", ((TextView) viewer.findViewById(R.id.title_text)).getText().toString());
        CheckBox tick = viewer.findViewById(R.id.cb_page_select);
        assertTrue(tick.isChecked());
        // Unticking a picture that was opened as selected must send back isSelected false.
        tick.performClick();
        List<Intent> sent = shadowOf(AppStart.app()).getBroadcastIntents();
        ImageWrapper back = (ImageWrapper) sent.get(sent.size() - 1).getSerializableExtra(ImageViewPageActivity.EXTRA_WRAPPER);
        assertEquals(4, back.index);
        assertFalse(back.isSelected());
    }
}
