/*
 * Checks under Robolectric that the manifest's application is BoostApplication and that its
 * AppPrefs stores and returns a value. It also checks that preference change listeners get the
 * changed key as written and are held only weakly. For the weak case, a listener's only strong
 * reference ends with a helper call, and garbage collection is forced until the reference clears.
 */
package com.app.booster.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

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

    /** Its preferences tell a listener the plain key, and hold it weakly as plain preferences do. */
    @Test
    public void preferenceListenersHearPlainKeysAndAreHeldWeakly() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("listeners", Context.MODE_PRIVATE);
        List<String> heard = new ArrayList<>();
        SharedPreferences.OnSharedPreferenceChangeListener kept = (p, key) -> heard.add(key);
        prefs.registerOnSharedPreferenceChangeListener(kept);
        WeakReference<Object> dropped = new WeakReference<>(registerUnkept(prefs, heard));
        // commit is synchronous, so the write has finished before the key is checked.
        prefs.edit().putInt("count", 1).commit();
        assertTrue(heard.toString(), heard.contains("count"));
        // System.gc is only a hint, so up to 50 requests are made; the loop ends as soon as the
        // reference clears.
        for (int i = 0; i < 50 && dropped.get() != null; i++) {
            System.gc();
        }
        assertNull("a listener no one keeps was never collected", dropped.get());
        prefs.unregisterOnSharedPreferenceChangeListener(kept);
    }

    /**
     * A separate method keeps the listener out of the test's locals, so nothing strong holds it
     * once this returns.
     */
    private static Object registerUnkept(SharedPreferences prefs, List<String> heard) {
        SharedPreferences.OnSharedPreferenceChangeListener listener = (p, key) -> heard.add("unkept " + key);
        prefs.registerOnSharedPreferenceChangeListener(listener);
        return listener;
    }
}
