package com.app.booster.locker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.booster.AppStart;
import com.app.booster.R;
import com.app.booster.module.locker.LockerService;
import com.app.booster.ui.activity.TTCAppLockPasswordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import app.support.AppLockSettings;
import app.support.LockSession;
import app.support.LockState;
import app.support.PrefsStore;

/** The lock screen over a locked app: the app's start watches which app comes to the front. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    static final String PKG = "com.whatsapp";

    @Before
    public void freshLockState() throws Exception {
        new AppLockTest().freshLockState();
    }

    /** The app comes to the front (a usage event now); the wall clock then moves on, as the watcher reads it. */
    static void toFront(String pkg) throws InterruptedException {
        UsageStatsManager usage = (UsageStatsManager) AppStart.app().getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usage).addEvent(pkg, System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
        Thread.sleep(5);
    }

    static void install(String pkg, String label) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.nonLocalizedLabel = label;
        shadowOf(AppStart.app().getPackageManager()).installPackage(pi);
    }

    @Test
    public void lockedAppInFrontIsCoveredUntilTheRightPin() throws Exception {
        install(PKG, "WhatsApp");
        AppLockTest.savedLock("2580", 1);
        AppLockSettings.addLockedApp(AppStart.app(), PKG);   // locked in an earlier run,
        PrefsStore.setPermissionRequested(true);             // which also asked for the permissions
        Activity main = AppStart.toMain();
        while (shadowOf(AppStart.app()).getNextStartedActivity() != null) {   // what the launch itself opened
        }
        AppStart.waitFor(() -> LockSession.getContext() == AppStart.app(), 5000);

        toFront(PKG);
        Intent[] start = new Intent[1];
        AppStart.waitFor(() -> {                 // the watcher starts the lock service
            for (Intent i; start[0] == null && (i = shadowOf(AppStart.app()).getNextStartedService()) != null; ) {
                if (LockerService.class.getName().equals(i.getComponent().getClassName())) start[0] = i;
            }
            return start[0] != null;
        }, 5000);
        assertNotNull("the lock service was not started", start[0]);
        ServiceController<LockerService> service = Robolectric.buildService(LockerService.class, start[0]).create().startCommand(0, 1);
        try {
            AppStart.idle(1100);
            assertEquals(LockState.SHOWING, service.get().getState());
            Activity lock = AppStart.follow(main);
            assertTrue(lock instanceof TTCAppLockPasswordActivity);
            assertEquals(LockState.SHOWN, service.get().getState());
            assertEquals("WhatsApp", ((TextView) lock.findViewById(R.id.tv_app_name)).getText().toString());
            AppLockTest.typePin(lock, "1111");
            assertFalse(lock.isFinishing());
            assertEquals(1, LockerService.getCounter());
            assertNotNull("the dots shake", lock.findViewById(R.id.indicator_dots).getAnimation());
            lock.onBackPressed();                 // leaves it locked (its "home" intent is Intent(""): a hidden string)
            assertTrue(lock.isFinishing());
            assertEquals(0L, AppLockSettings.getLastUnlockTime(AppStart.app(), PKG));
            shadowOf(AppStart.app()).getNextStartedActivity();

            toFront("com.android.launcher");      // home, then the app again: covered again
            AppStart.idle(1100);
            assertNull(shadowOf(AppStart.app()).getNextStartedActivity());
            toFront(PKG);
            AppStart.idle(1100);
            Activity again = AppStart.follow(main);
            assertTrue(again instanceof TTCAppLockPasswordActivity);
            AppLockTest.typePin(again, "2580");
            assertTrue(again.isFinishing());
            assertTrue(AppLockSettings.getLastUnlockTime(AppStart.app(), PKG) > 0);
            assertEquals(0, LockerService.getCounter());

            toFront(PKG);                         // the unlocked app back in front: no new lock screen
            AppStart.idle(1100);
            assertNull(shadowOf(AppStart.app()).getNextStartedActivity());

            // turned (recreated), a lock screen keeps one lock view; left up (Home), it is brought back (singleTask)
            // for another locked app, whose name it then shows
            ActivityController<TTCAppLockPasswordActivity> screen =
                    Robolectric.buildActivity(TTCAppLockPasswordActivity.class, again.getIntent()).setup();
            screen.recreate();
            assertEquals(1, ((ViewGroup) screen.get().findViewById(R.id.lock_lock_view)).getChildCount());
            install("org.telegram.messenger", "Telegram");
            screen.newIntent(new Intent(again.getIntent()).putExtra(LockerService.EXTRA_PASSWORD, "org.telegram.messenger"));
            assertEquals("Telegram", ((TextView) screen.get().findViewById(R.id.tv_app_name)).getText().toString());
        } finally {
            service.destroy();
        }
    }
}
