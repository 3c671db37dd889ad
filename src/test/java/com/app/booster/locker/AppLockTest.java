/*
 * Robolectric tests of the app lock, reached through Home's app-lock card. freshLockState clears
 * static state before each test: the click debouncer, the AppLockSettings singleton (through
 * reflection), the verifyRequired flag and the locker counter. Shared helpers open the lock from
 * Home, type PIN digits by finding keys through their content descriptions, draw patterns with
 * synthetic touch events at cell centres, and read which activity was started next. The tests
 * cover first setup through the permission tip, a PIN mismatch, verification with a PIN or a
 * pattern, recreated screens, lock settings and recovery with a security question.
 */
package com.app.booster.locker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.app.booster.AppStart;
import com.app.booster.R;
import com.app.booster.module.locker.LockerService;
import com.app.booster.module.locker.locksplash.PermissionTipDialog;
import com.app.booster.module.locker.pinview.PinLockView;
import com.app.booster.module.locker.view.PatternView;
import com.app.booster.ui.activity.*;
import com.app.booster.ui.home.HomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import app.support.AppLockSettings;
import app.support.ClickDebouncer;
import app.support.TransitionConfig;

/** The app lock's jobs from the app's start: Home's app-lock card and the screens it leads to. */
@RunWith(RobolectricTestRunner.class)
public class AppLockTest {

    /** Earlier tests of this JVM leave app-wide state behind: the lock store bound to their application, the
     *  "verify" flag down, the last click's time (ahead of this test's clock). */
    @Before
    public void freshLockState() throws Exception {
        ClickDebouncer.reset();
        // Setting the static instance field to null means the next getInstance call cannot return
        // the settings left over from an earlier test.
        java.lang.reflect.Field f = AppLockSettings.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        // With verifyRequired set, opening the card for a saved lock leads to the verify screen;
        // setting up a lock or passing verification clears it, as the tests assert.
        HomeFragment.verifyRequired.set(true);
        LockerService.setCounter(0);
    }

    /** A lock set up in an earlier run: this password (pattern 0 / PIN 1). */
    static void savedLock(String password, int type) {
        AppLockSettings.getInstance().setPassword(password);
        AppLockSettings.getInstance().setLockType(type);
    }

    /** Home → the app-lock card → the screen it opens. */
    static Activity openAppLock() {
        Activity main = AppStart.toMain();
        // screens the launch itself opened (a later launch in this JVM may open the boost screen) are not followed
        while (shadowOf(AppStart.app()).getNextStartedActivity() != null) {
        }
        return AppStart.clickAndFollow(main, R.id.cl_app_lock);
    }

    static void typePin(Activity a, String pin) {
        PinLockView pad = a.findViewById(R.id.pin_lock_view);
        for (char c : pin.toCharArray()) {
            ArrayList<View> keys = new ArrayList<>();
            // Keys are found through their content description, "digit " plus the character; if a
            // character has no key, get(0) throws.
            pad.findViewsWithText(keys, "digit " + c, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            keys.get(0).performClick();
        }
    }

    /** Draws through the dots (0-8, row by row) with touch events, as a finger would. */
    static void draw(Activity a, int... cells) {
        // The whole window is measured and laid out at 1080x1920 so the pattern cells get real
        // positions before their centres are read.
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        PatternView v = a.findViewById(R.id.pattern_view);
        // The first event is a DOWN and the rest are MOVEs, each at the centre of its cell with
        // event time i; the UP sent afterwards at the last cell ends the stroke.
        int[] actions = new int[cells.length];
        java.util.Arrays.fill(actions, MotionEvent.ACTION_MOVE);
        actions[0] = MotionEvent.ACTION_DOWN;
        for (int i = 0; i < cells.length; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(0, i, actions[i], v.getCellCenterX(cells[i]), v.getCellCenterY(cells[i]), 0));
        }
        int l = cells[cells.length - 1];
        v.dispatchTouchEvent(MotionEvent.obtain(0, 99, MotionEvent.ACTION_UP, v.getCellCenterX(l), v.getCellCenterY(l), 0));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Each call takes the next queued start off the list, so two calls in a row report two
        // different starts; null means nothing was started.
        return i == null ? null : i.getComponent().getClassName();
    }

    /** The permission tip the lock splash shows, or null. */
    static PermissionTipDialog permissionTip(Activity splash) {
        // Returns the first PermissionTipDialog among the splash's support fragments.
        for (Fragment f : ((FragmentActivity) splash).getSupportFragmentManager().getFragments()) {
            if (f instanceof PermissionTipDialog) return (PermissionTipDialog) f;
        }
        return null;
    }

    @Test
    public void firstUseAsksForUsageAccessThenSetsAPattern() {
        // No lock is saved, so the card opens the splash screen rather than the verify screen.
        Activity splash = openAppLock();
        assertTrue(splash instanceof TTCLockSplashActivity);
        splash.findViewById(R.id.tv_start_lock).performClick();
        AppStart.idle(300);
        PermissionTipDialog tip = permissionTip(splash);
        assertNotNull("no permission tip", tip);
        tip.requireView().findViewById(R.id.grant).performClick();
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, settings.getAction());
        // Returning RESULT_OK from the usage-access settings screen lets the splash go on to the
        // set screen.
        shadowOf(splash).receiveResult(settings, Activity.RESULT_OK, null);
        Activity set = AppStart.follow(splash);
        assertTrue(set instanceof TTCLockSetActivity);
        assertNotNull("the chosen apps are handed on", set.getIntent().getStringArrayListExtra(""));
        assertTrue(splash.isFinishing());

        // A two-dot stroke is refused and nothing is recorded, so the next stroke counts as the
        // first entry.
        draw(set, 0, 1);                      // under 4 dots: not taken as the first entry
        draw(set, 0, 1, 2, 5);
        assertEquals("Pattern recorded. Draw it again", text(set, R.id.tv_tip));
        // Nothing is saved until the second, matching stroke.
        assertEquals("", AppLockSettings.getInstance().getPassword());
        draw(set, 0, 1, 2, 5);
        // The saved password is each cell index plus one: cells 0, 1, 2, 5 become "1236".
        assertEquals("1236", AppLockSettings.getInstance().getPassword());
        assertEquals(0, AppLockSettings.getInstance().getLockType());
        assertEquals(TTCLockAppListActivity.class.getName(), next(set));
        assertFalse(HomeFragment.verifyRequired.get());
    }

    /** Turned (recreated) while the permission tip is up: the tip keeps its storage tick and its grant button. */
    @Test
    public void recreatedPermissionTipKeepsItsTickAndGrant() {
        AppStart.toMain();
        // Storage access is granted before the splash is built, so the tip shows its storage tick
        // both before and after recreation.
        shadowOf(AppStart.app()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<TTCLockSplashActivity> splash = Robolectric.buildActivity(TTCLockSplashActivity.class).setup();
        splash.get().findViewById(R.id.tv_start_lock).performClick();
        AppStart.idle(300);
        splash.recreate();
        AppStart.idle(300);
        // After recreate the tip is looked up again in the new activity's fragment manager.
        PermissionTipDialog tip = permissionTip(splash.get());
        assertEquals(View.VISIBLE, tip.requireView().findViewById(R.id.storage_granted).getVisibility());
        tip.requireView().findViewById(R.id.grant).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(splash.get()).getNextStartedActivity().getAction());
    }

    @Test
    public void setPinTwiceAMismatchShakesAndSavesNothing() {
        Activity splash = openAppLock();
        splash.findViewById(R.id.tv_start_lock).performClick();   // the permission tip, closed
        AppStart.idle(300);
        splash.findViewById(R.id.tv_start_lock).performClick();   // asked once only
        Activity set = AppStart.follow(splash);
        // Switches the set screen from pattern to PIN before typing.
        set.findViewById(R.id.tv_switch_type).performClick();
        AppStart.idle(300);
        typePin(set, "2580");
        assertEquals("Confirm the PIN", text(set, R.id.title_view));
        typePin(set, "1111");
        // On a mismatch, an error shows, the dots animate and nothing is saved or started.
        assertEquals(View.VISIBLE, set.findViewById(R.id.error_view).getVisibility());
        assertNotNull("the dots shake", set.findViewById(R.id.indicator_dots).getAnimation());
        assertEquals("", AppLockSettings.getInstance().getPassword());
        assertNull(next(set));
        // Typing the first PIN again now saves it, so the mismatch did not discard the first
        // entry.
        typePin(set, "2580");
        assertEquals("2580", AppLockSettings.getInstance().getPassword());
        assertEquals(1, AppLockSettings.getInstance().getLockType());
        assertEquals(TTCLockAppListActivity.class.getName(), next(set));
        assertTrue(set.isFinishing());
    }

    @Test
    public void laterVisitVerifiesThePinThenShowsTheLockedAppsList() {
        savedLock("2580", 1);
        Activity verify = openAppLock();
        assertTrue(verify instanceof TTCLockVerifyActivity);
        // No security question is saved yet, so the forgotten-password link stays hidden.
        assertEquals(View.GONE, verify.findViewById(R.id.forget_password).getVisibility());
        typePin(verify, "1111");
        assertEquals("Wrong password", text(verify, R.id.tip_text));
        assertNotNull("the lock area shakes", verify.findViewById(R.id.lock_area).getAnimation());
        assertNull(next(verify));
        typePin(verify, "2580");
        Activity list = AppStart.follow(verify);
        assertTrue(list instanceof TTCLockAppListActivity);
        assertTrue(verify.isFinishing());
        assertFalse(HomeFragment.verifyRequired.get());
        list.findViewById(R.id.tv_search).performClick();
        assertEquals(TTCLockAppSearchActivity.class.getName(), next(list));
        list.findViewById(R.id.tv_open_lock_setting).performClick();
        assertEquals(TTCLockSettingActivity.class.getName(), next(list));
    }

    @Test
    public void verifyAPattern() {
        savedLock("1236", 0);
        Activity verify = openAppLock();
        // Cells 0, 4, 8, 7 would save as "1598", which does not match the saved "1236".
        draw(verify, 0, 4, 8, 7);
        assertEquals("Wrong password", text(verify, R.id.tip_text));
        assertNull(next(verify));
        draw(verify, 0, 1, 2, 5);
        assertEquals(TTCLockAppListActivity.class.getName(), next(verify));
    }

    /** Turned (recreated), the set and verify screens keep one lock view each: the restored ones, none added. */
    @Test
    public void recreatedLockScreensKeepTheirLockViews() {
        savedLock("2580", 1);
        AppStart.toMain();
        ActivityController<TTCLockSetActivity> set = Robolectric.buildActivity(TTCLockSetActivity.class).setup();
        ActivityController<TTCLockVerifyActivity> verify = Robolectric.buildActivity(TTCLockVerifyActivity.class).setup();
        set.recreate();
        verify.recreate();
        AppStart.idle(300);
        // The set screen holds both a pattern view and a PIN view, while the verify screen holds
        // only the view for the saved lock type.
        assertEquals(2, ((ViewGroup) set.get().findViewById(R.id.lock_lock_view)).getChildCount());   // pattern and PIN
        assertEquals(1, ((ViewGroup) verify.get().findViewById(R.id.lock_lock_view)).getChildCount());
        typePin(verify.get(), "2580");
        assertEquals(TTCLockAppListActivity.class.getName(), next(verify.get()));
    }

    /** Verified → list → lock settings. */
    static Activity openLockSettings(String pin) {
        // Expects a saved PIN and verifyRequired set, so that the card leads to the verify screen.
        Activity verify = openAppLock();
        typePin(verify, pin);
        Activity list = AppStart.follow(verify);
        return AppStart.clickAndFollow(list, R.id.tv_open_lock_setting);
    }

    @Test
    public void lockSettingsHideThePatternAndChangeThePassword() {
        savedLock("2580", 1);
        Activity settings = openLockSettings("2580");
        assertTrue(settings instanceof TTCLockSettingActivity);
        settings.findViewById(R.id.switch_hide_pattern).performClick();
        assertTrue(AppLockSettings.getInstance().isHidden());
        Activity set = AppStart.clickAndFollow(settings, R.id.tv_change_password);
        // The private stealthMode field is read through reflection, because the hide setting has
        // no visible effect to check.
        assertTrue("the pattern is drawn hidden", ReflectionHelpers.getField(set.findViewById(R.id.pattern_view), "stealthMode"));
        draw(set, 0, 4, 8, 7);
        draw(set, 0, 4, 8, 7);
        // Drawing a pattern twice replaces the earlier PIN: cells 0, 4, 8, 7 give "1598", and the
        // lock type becomes pattern.
        assertEquals("1598", AppLockSettings.getInstance().getPassword());
        assertEquals(0, AppLockSettings.getInstance().getLockType());
        assertTrue(set.isFinishing());
    }

    @Test
    public void securityQuestionSavedThenAnsweredToSetANewPassword() {
        savedLock("2580", 1);
        Activity question = AppStart.clickAndFollow(openLockSettings("2580"), R.id.tv_security_question);
        assertTrue(question instanceof TTCLockerAnswerSetActivity);
        ((TextView) question.findViewById(R.id.et_answer)).setText("Paris");
        question.findViewById(R.id.bottom_button).performClick();
        assertTrue(question.isFinishing());

        // the app went to the background (AppLifecycleManager on ON_STOP): the next visit asks again
        HomeFragment.verifyRequired.set(true);
        // The debouncer is reset so that the next quick click on the card is not swallowed.
        ClickDebouncer.reset();
        Activity verify = openAppLock();
        assertEquals(View.VISIBLE, verify.findViewById(R.id.forget_password).getVisibility());
        Activity forgot = AppStart.clickAndFollow(verify, R.id.forget_password);
        assertEquals("Where were you born?", text(forgot, R.id.filled_exposed_dropdown));
        ((TextView) forgot.findViewById(R.id.et_answer)).setText("Rome");
        forgot.findViewById(R.id.bottom_button).performClick();
        assertFalse(forgot.isFinishing());
        assertNull(next(forgot));
        ((TextView) forgot.findViewById(R.id.et_answer)).setText(" Paris ");
        Activity set = AppStart.clickAndFollow(forgot, R.id.bottom_button);
        assertTrue(set instanceof TTCLockSetActivity);
        assertTrue(forgot.isFinishing());
        assertTrue(verify.isFinishing());
        // Cells 2, 4, 6, 7 give the new password "3578".
        draw(set, 2, 4, 6, 7);
        draw(set, 2, 4, 6, 7);
        assertEquals("3578", AppLockSettings.getInstance().getPassword());
        assertEquals(0, TransitionConfig.loadTransition().first.intValue());
    }
}
