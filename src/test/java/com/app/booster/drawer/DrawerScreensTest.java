package com.app.booster.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.platform.app.InstrumentationRegistry;

import com.app.booster.AppStart;
import com.app.booster.R;
import com.app.booster.ui.MainActivity;
import com.app.booster.ui.activity.TTCAboutActivity;
import com.app.booster.ui.activity.TTCMenuActivity;
import com.app.booster.ui.activity.TTCTempUnitActivity;
import com.app.booster.ui.activity.TTCWebViewActivity;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.support.AppPrefs;
import app.support.ClickDebouncer;
import app.support.PrefsStore;
import app.support.RiskConfig;

/** The drawer's screens: settings, temperature unit, about and its web pages, feedback. */
@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest {
    /** The click debouncer is static: a click from an earlier test in this JVM must not swallow this one's. */
    @Before
    public void freshClicks() {
        ClickDebouncer.reset();
    }

    private static MainActivity main() {
        PrefsStore.setPermissionRequested(true); // no first-launch permission sheet over the drawer
        MainActivity main = AppStart.toMain();
        shadowOf(AppStart.app()).clearNextStartedActivities();
        return main;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean checked(Activity a, int id) {
        return ((CompoundButton) a.findViewById(id)).isChecked();
    }

    /** Settings → temperature unit: the row flips °C/°F, saved by AppPrefs.setCelsius; settings shows it on return. */
    @Test
    public void temperatureUnitFlipsAndSettingsShowsIt() {
        AppPrefs.getInstance().setCelsius(true);
        Activity menu = AppStart.clickAndFollow(main(), R.id.ll_drawer_setting);
        assertTrue(menu instanceof TTCMenuActivity);
        assertEquals(menu.getString(R.string.celsius), text(menu, R.id.temp_unit));
        Activity unit = AppStart.clickAndFollow(menu, R.id.temp_unit_button);
        assertTrue(unit instanceof TTCTempUnitActivity);
        assertTrue(checked(unit, R.id.btn_switch));

        unit.findViewById(R.id.layout).performClick();
        assertFalse(AppPrefs.getInstance().isCelsius());
        assertFalse(checked(unit, R.id.btn_switch));
        assertEquals(unit.getString(R.string.fahrenheit), text(unit, R.id.desc));

        unit.findViewById(R.id.temp_unit_back_button).performClick();
        assertTrue(unit.isFinishing());
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(menu);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(menu);
        assertEquals(menu.getString(R.string.fahrenheit), text(menu, R.id.temp_unit));
    }

    /**
     * The fake-white-list switch saves through PrefsStore and shows the same state in a new settings screen. The
     * lock-screen switch can't be kept off: PrefsStore's "opened" and "pro" keys are both the hidden "", so setPro(false)
     * overwrites markAppOpened() and the next screen falls back to the rule, which is on.
     */
    @Test
    public void settingsSwitchesKeepTheirStateAcrossARestart() {
        Activity menu = AppStart.clickAndFollow(main(), R.id.ll_drawer_setting);
        Intent again = new Intent(AppStart.app(), TTCMenuActivity.class);
        assertTrue(checked(menu, R.id.lock_screen_switch));
        menu.findViewById(R.id.lock_screen_btn).performClick();
        assertFalse(checked(menu, R.id.lock_screen_switch));
        assertTrue(checked(AppStart.start(again), R.id.lock_screen_switch));

        Activity restarted = AppStart.start(again);
        boolean fakeBefore = checked(restarted, R.id.fake_white_list_switch);
        restarted.findViewById(R.id.fake_white_list_btn).performClick();
        assertEquals(!fakeBefore, checked(restarted, R.id.fake_white_list_switch));
        assertEquals(!fakeBefore, checked(AppStart.start(again), R.id.fake_white_list_switch));
    }

    /** About shows the version; the privacy statement opens the web screen, titled, loading what it was given. */
    @Test
    public void aboutShowsVersionAndOpensPrivacyPage() throws Exception {
        Activity about = AppStart.clickAndFollow(main(), R.id.ll_drawer_about);
        assertTrue(about instanceof TTCAboutActivity);
        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        assertEquals(String.valueOf(version), text(about, R.id.about_version));

        Activity web = AppStart.clickAndFollow(about, R.id.tv_privacy_statement);
        assertTrue(web instanceof TTCWebViewActivity);
        assertEquals(web.getString(R.string.privacy_policy), text(web, R.id.title_bar_title));
        // EXTRA_URL and EXTRA_TITLE are both the hidden "": the page loaded is what that extra holds (the title)
        assertEquals(web.getIntent().getStringExtra(""),
                shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        web.findViewById(R.id.title_bar_back).performClick();
        assertTrue(web.isFinishing());
    }

    /** Tapping the version more than ten times in quick succession restores the cached rule config. */
    @Test
    public void elevenTapsOnVersionRestoreCachedConfig() {
        Activity about = AppStart.clickAndFollow(main(), R.id.ll_drawer_about);
        int before = RiskConfig.getWallpaperPromptLimit();
        PrefsStore.setCachedText("{\"wallpaper_prompt_limit\":" + (before + 7) + "}");
        View version = about.findViewById(R.id.about_version);
        for (int i = 0; i < 10; i++) {
            version.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        }
        assertEquals(before, RiskConfig.getWallpaperPromptLimit());
        version.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(before + 7, RiskConfig.getWallpaperPromptLimit());
    }

    /** Feedback: an empty message is refused; a message goes to an email app and the dialog closes. */
    @Test
    public void feedbackSendsTheMessageByEmail() {
        MainActivity main = main();
        main.findViewById(R.id.ll_drawer_feed_back).performClick();
        AppStart.idle(100);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());

        EditText input = findEditText(dialog.getWindow().getDecorView());
        assertNotNull(input);
        input.setText("The cleaner missed a folder");
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        Intent email = shadowOf(AppStart.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals(Uri.parse("mailto:"), email.getData());
        assertEquals("The cleaner missed a folder", email.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * The log tools show where enabled (the setting AppPrefs.isLogShareEnabled reads, on in debug builds): "share"
     * would hand the log file to another app through the FileProvider; "clear" asks, deletes and says how it went.
     */
    @Test
    public void logToolsShareAndClear() throws Exception {
        MainActivity main = main();
        Field store = AppPrefs.class.getDeclaredField("prefs"); // the setting has no setter: the test writes it
        store.setAccessible(true);
        ((SharedPreferences) store.get(AppPrefs.getInstance())).edit().putBoolean("log_share_enabled", true).commit();
        Activity menu = AppStart.clickAndFollow(main, R.id.ll_drawer_setting);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.ll_log_layout).getVisibility());
        // the log file names are hidden (""): the "file" is the files directory itself, the FileProvider's root,
        // for which FileProvider.getUriForFile fails (MenuActivity:210) before anything is shared
        View share = menu.findViewById(R.id.tv_share_scene);
        assertThrows(StringIndexOutOfBoundsException.class, share::performClick);
        assertNull(shadowOf(AppStart.app()).getNextStartedActivity());

        menu.findViewById(R.id.tv_clear_log).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        AppStart.waitFor(() -> ShadowToast.getLatestToast() != null, 3000);
        // both "files" are that directory: never both deleted
        assertEquals(menu.getString(R.string.log_file_clear_fail), ShadowToast.getTextOfLatestToast());
    }

    private static EditText findEditText(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                EditText e = findEditText(g.getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }
}
