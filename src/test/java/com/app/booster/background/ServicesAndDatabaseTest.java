/*
 * Robolectric tests for three background pieces: the flashlight service toggling the torch, the
 * EptActivity trampoline forwarding the intent it carries, and AppDatabase reading rows back
 * through its two DAOs. The tests share process-wide singletons (TorchController, AppPrefs), so
 * each test either removes what it added or closes what it opened in a finally block. The database
 * test writes its SQLite file by hand first, then opens that same file through Room.
 */
package com.app.booster.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.Room;

import com.app.booster.AppStart;
import com.app.booster.app.EptActivity;
import com.app.booster.db.AppDatabase;
import com.app.booster.db.AppDatabase_Impl;
import com.app.booster.service.FlashLightService;
import com.app.booster.ui.activity.TTCAboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.support.AppPrefs;
import app.support.CacheFolderRule;
import app.support.FirstEntity;
import app.support.StringDecoder;
import app.support.TorchController;

@RunWith(RobolectricTestRunner.class)
public class ServicesAndDatabaseTest {

    /** Each start of FlashLightService flips the torch state, stores it and tells TorchController's listeners. */
    @Test
    public void torchToggles() {
        // A copy-on-write list lets listener callbacks append from any thread while the test reads
        // it, and it keeps the order of the notifications.
        List<Boolean> seen = new CopyOnWriteArrayList<>();
        TorchController.Listener listener = seen::add;
        // TorchController is a singleton that outlives the test, so the listener is removed in
        // finally; otherwise it would keep collecting in later tests.
        TorchController.getInstance().addListener(listener);
        try {
            ServiceController<FlashLightService> service = Robolectric.buildService(FlashLightService.class).create();
            // The first start expects the torch to go from off to on, so the stored state must
            // start off; on, then off, gives the list [true, false].
            service.startCommand(0, 1);
            assertTrue(AppPrefs.getInstance().isTorchOn());
            service.startCommand(0, 2);
            assertFalse(AppPrefs.getInstance().isTorchOn());
            assertEquals(List.of(true, false), seen);
        } finally {
            TorchController.getInstance().removeListener(listener);
        }
    }

    /** EptActivity starts the intent it carries in a new task and closes itself after 3 s. */
    @Test
    public void trampolineStartsCarriedIntent() {
        Application app = AppStart.app();
        Intent target = new Intent(app, TTCAboutActivity.class);
        Intent in = new Intent(app, EptActivity.class).putExtra(EptActivity.EXTRA_TARGET_INTENT, target);
        // setup() runs create, start and resume, so the carried intent has already been started by
        // the time the next line reads it.
        ActivityController<EptActivity> controller = Robolectric.buildActivity(EptActivity.class, in).setup();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TTCAboutActivity.class.getName(), started.getComponent().getClassName());
        // The new-task flag is checked with a bitmask, so any other flags on the intent don't
        // matter.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertFalse(controller.get().isFinishing());
        // Advancing 3100 ms passes the 3 s close delay with 100 ms to spare; just before this
        // point the activity is still open.
        AppStart.idle(3100);
        assertTrue(controller.get().isFinishing());
    }

    /**
     * AppDatabase opens through the hand-written AppDatabase_Impl under a name given here (the app's is hidden) and
     * both DAOs read the rows back. Its own CREATE statements are hidden strings (execSQL("") fails), so the file is
     * laid out beforehand the way the app's prepackaged copy (createFromAsset) would be: tables, version 2 and Room's
     * identity row, whose hash is the hidden "" too.
     */
    @Test
    public void databaseRoundTripThroughDaos() {
        Application app = AppStart.app();
        // A separate file name keeps this database apart from the app's own.
        File file = app.getDatabasePath("background-test.db");
        // openOrCreateDatabase fails if the databases directory does not exist yet.
        file.getParentFile().mkdirs();
        SQLiteDatabase raw = SQLiteDatabase.openOrCreateDatabase(file, null);
        raw.execSQL("CREATE TABLE first_entity (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, package_name TEXT, path TEXT)");
        raw.execSQL("CREATE TABLE second_entity (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, name TEXT,"
                + " package_name TEXT, path TEXT, type INTEGER NOT NULL)");
        raw.execSQL("CREATE TABLE room_master_table (id INTEGER PRIMARY KEY, identity_hash TEXT)");
        // Room compares this identity row with the hash AppDatabase_Impl expects and rejects the
        // file when they differ.
        raw.execSQL("INSERT INTO room_master_table (id, identity_hash) VALUES (42, ?)", new Object[]{StringDecoder.decode("")});
        raw.execSQL("INSERT INTO first_entity (package_name, path) VALUES (?, ?)", new Object[]{"com.example.game", "/sdcard/game"});
        raw.execSQL("INSERT INTO second_entity (name, package_name, path, type) VALUES (?, ?, ?, ?)",
                new Object[]{"wechat_cache", "com.tencent.mm", "/sdcard/tencent/cache", 3});
        raw.execSQL("INSERT INTO second_entity (name, package_name, path, type) VALUES (?, ?, ?, ?)",
                new Object[]{"qq_cache", null, "/sdcard/qq", 1});
        // At this version Room treats the file as an existing, current database and runs no create
        // or migration step.
        raw.setVersion(2);
        // The raw handle is closed before Room opens the same file.
        raw.close();

        // allowMainThreadQueries is needed because the DAO calls below run on the test thread.
        AppDatabase db = Room.databaseBuilder(app, AppDatabase.class, "background-test.db")
                .allowMainThreadQueries().build();
        try {
            assertTrue(db instanceof AppDatabase_Impl);
            List<FirstEntity> first = db.getFirstEntityDao().getAll();
            assertEquals(1, first.size());
            assertEquals("com.example.game", first.get(0).packageName);
            assertEquals("/sdcard/game", first.get(0).path);

            List<CacheFolderRule> second = db.getSecondEntityDao().getAll();
            assertEquals(2, second.size());
            assertEquals("wechat_cache", second.get(0).getName());
            assertEquals("com.tencent.mm", second.get(0).getPackageName());
            assertEquals("/sdcard/tencent/cache", second.get(0).getPath());
            assertEquals(3, second.get(0).getType());
            // A NULL package_name column comes back as a null field, not an empty string.
            assertNull(second.get(1).getPackageName());
            // AUTOINCREMENT gives rows ids in insert order, so the later row has the larger id and
            // getAll lists it second.
            assertTrue(second.get(1).getId() > second.get(0).getId());
        } finally {
            // Closing in finally releases the file even when an assertion fails.
            db.close();
        }
    }
}
