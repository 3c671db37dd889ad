package com.app.booster.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.support.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class BoostApplicationTest {

    /** The manifest names BoostApplication; it starts and hands out a usable AppPrefs. */
    @Test
    public void applicationFromManifestStartsWithUsablePrefs() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BoostApplication);
        assertSame(app, BoostApplication.getInstance());

        AppPrefs prefs = AppPrefs.getInstance();
        prefs.setLastCheckTime(1234L);
        assertEquals(1234L, prefs.getLastCheckTime());
    }

    /** The stores keep every setting under the key "": a read of another type than the last write gives the default. */
    @Test
    public void preferencesKeepEachValueTypeApart() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("", true).putInt("", 7).apply();
        assertEquals(5L, prefs.getLong("", 5L));
        assertEquals(7, prefs.getInt("", 0));
        assertTrue(prefs.getBoolean("", false));
    }
}
