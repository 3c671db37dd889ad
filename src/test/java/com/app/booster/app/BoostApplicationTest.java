package com.app.booster.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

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
}
