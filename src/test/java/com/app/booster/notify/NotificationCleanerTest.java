/*
 * Drives the notification cleaner end to end under Robolectric. One test walks from the home card
 * through the permission screen and the settings guide, back to the manager's on/off button. The
 * other turns cleaning on, white-lists one app, then feeds notifications straight into a
 * NotificationMonitor built as a plain service and checks which stay active. The helpers install
 * launcher apps in the shadow package manager and grant listener access through the secure
 * setting. They post by adding a notification to the shadow's active list and then calling
 * onNotificationPosted with that same entry, while AppPrefs holds the cleaning flag that both
 * tests read.
 */
package com.app.booster.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.app.booster.AppStart;
import com.app.booster.R;
import com.app.booster.service.NotificationMonitor;
import com.app.booster.ui.GuideDialogActivity;
import com.app.booster.ui.MainActivity;
import com.app.booster.ui.activity.TTCGuideDialogActivity;
import com.app.booster.ui.activity.TTCNotificationCleanActivity;
import com.app.booster.ui.activity.TTCNotificationManagerActivity;
import com.app.booster.ui.activity.TTCNotificationPermissionActivity;
import com.app.booster.ui.activity.TTCNotificationWhiteListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.support.AppPrefs;
import app.support.ClickDebouncer;

@RunWith(RobolectricTestRunner.class)
public class NotificationCleanerTest {
    private static final String CHAT = "com.example.chat";
    private static final String MAIL = "com.example.mail";

    /** Another app with a launcher activity, as the user has it installed. */
    private static void install(String pkg, String label) {
        // Each app gets a MAIN/LAUNCHER activity named pkg + ".Main"; com.example.nolauncher,
        // posted to later, gets none, which is the case the last test contrasts.
        ComponentName cn = new ComponentName(pkg, pkg + ".Main");
        shadowOf(AppStart.app().getPackageManager()).addActivityIfNotPresent(cn);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(AppStart.app().getPackageManager()).addIntentFilterForActivity(cn, filter);
        // This label is the text the white-list check boxes are matched against, e.g. "Mail".
        shadowOf(AppStart.app().getPackageManager()).getInternalMutablePackageInfo(pkg).applicationInfo.nonLocalizedLabel = label;
    }

    /** The user turns on notification access for the app in the system settings. */
    private static void grantAccess() {
        // The flattened component is written as the whole value, so it replaces any listener
        // already listed rather than adding to it.
        Settings.Secure.putString(AppStart.app().getContentResolver(), "enabled_notification_listeners",
                new ComponentName(AppStart.app(), NotificationMonitor.class).flattenToString());
    }

    /**
     * Package names come back in the order getActiveNotifications yields them, with duplicates
     * kept, so a list assertion checks both which entries survive and their order.
     */
    private static List<String> activePackages(NotificationMonitor monitor) {
        List<String> packages = new ArrayList<>();
        for (StatusBarNotification sbn : monitor.getActiveNotifications()) {
            packages.add(sbn.getPackageName());
        }
        return packages;
    }

    /** The system posts a notification of pkg and hands it to the bound listener. */
    private static void post(NotificationMonitor monitor, String pkg, String ticker) {
        post(monitor, pkg, ticker, false);
    }

    private static void post(NotificationMonitor monitor, String pkg, String ticker, boolean ongoing) {
        Notification n = new Notification.Builder(AppStart.app(), "c").setSmallIcon(R.mipmap.notice_clean_icon)
                .setTicker(ticker).setOngoing(ongoing).build();
        // The shadow returns the key of the entry it added; the loop finds that entry and hands
        // exactly it to the listener, with a null ranking map.
        String key = shadowOf(monitor).addActiveNotification(pkg, 1, n);
        for (StatusBarNotification sbn : monitor.getActiveNotifications()) {
            if (sbn.getKey().equals(key)) {
                monitor.onNotificationPosted(sbn, null);
            }
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Before
    public void setUp() {
        ClickDebouncer.reset();   // its clock is the test's virtual clock, which restarts with each test
    }

    @Test
    public void homeCardLeadsThroughAccessToTheCleaner() {
        Activity manager = AppStart.clickAndFollow(AppStart.toMain(), R.id.cl_notification_clean);
        assertTrue(manager instanceof TTCNotificationManagerActivity);
        // No listener is granted yet, so the manager starts in the no-access state.
        assertEquals(manager.getString(R.string.notification_status_no_access), text(manager, R.id.nm_status));

        // without access: the permission screen sends the user to the system's notification-access settings
        Activity permission = AppStart.clickAndFollow(manager, R.id.nm_primary);
        assertTrue(permission instanceof TTCNotificationPermissionActivity);
        permission.findViewById(R.id.np_open_settings).performClick();
        // The click opens two screens: the guide is taken first, and the next queued start is the
        // system settings intent.
        Activity guide = AppStart.follow(permission);            // the guide overlay over the settings screen
        assertTrue(guide instanceof TTCGuideDialogActivity);
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS,
                shadowOf(AppStart.app()).getNextStartedActivity().getAction());
        // Idling the looper for the guide's auto-close delay runs its delayed close.
        AppStart.idle(GuideDialogActivity.AUTO_CLOSE_DELAY);
        assertTrue(guide.isFinishing());

        // the user allows it and comes back: the cleaner is on and the cleaned list opens
        grantAccess();
        // Pausing and then resuming the permission screen stands for the user's return from
        // settings; the assertions after it show that access is now seen, cleaning is on and the
        // cleaned list opens.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(permission);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(permission);
        assertTrue(AppPrefs.getInstance().isNotificationCleanEnabled());
        Activity clean = AppStart.follow(permission);
        assertTrue(clean instanceof TTCNotificationCleanActivity);
        assertTrue(permission.isFinishing());

        // the manager now offers to turn cleaning off, and does
        manager.findViewById(R.id.nm_primary).performClick();
        assertEquals(manager.getString(R.string.notification_status_off), text(manager, R.id.nm_status));
        assertTrue(!AppPrefs.getInstance().isNotificationCleanEnabled());
    }

    @Test
    public void cleanerCancelsOtherAppsNotificationsButKeepsWhiteListedOnes() {
        install(CHAT, "Chat");
        install(MAIL, "Mail");
        MainActivity main = AppStart.toMain();
        grantAccess();
        // a later launch may start the boost page by itself
        while (shadowOf(AppStart.app()).getNextStartedActivity() != null) {
            AppStart.idle(100);
        }
        Activity manager = AppStart.clickAndFollow(main, R.id.cl_notification_clean);
        // Access was granted before the manager opened, so the primary button turns cleaning on
        // directly.
        manager.findViewById(R.id.nm_primary).performClick();
        assertEquals(manager.getString(R.string.notification_status_on), text(manager, R.id.nm_status));

        // white list: the user ticks Mail
        Activity whiteList = AppStart.clickAndFollow(manager, R.id.nm_white_list);
        assertTrue(whiteList instanceof TTCNotificationWhiteListActivity);
        ViewGroup list = whiteList.findViewById(R.id.nw_list);
        CheckBox mail = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            CheckBox box = (CheckBox) list.getChildAt(i);
            // contentEquals is used because getText returns a CharSequence, not a String.
            if ("Mail".contentEquals(box.getText())) {
                mail = box;
            }
        }
        assertNotNull("Mail not offered in the white list", mail);
        mail.performClick();

        NotificationMonitor monitor = Robolectric.buildService(NotificationMonitor.class).create().get();
        post(monitor, CHAT, "New message");
        post(monitor, MAIL, "New mail");
        post(monitor, CHAT, "");                       // nothing to show: left alone
        post(monitor, CHAT, "Call in progress", true); // not clearable: left alone
        post(monitor, AppStart.app().getPackageName(), "Own");   // the app's own: left alone
        post(monitor, "com.example.nolauncher", "Sync"); // no launcher to open it again: left alone
        List<String> active = activePackages(monitor);
        // Six posts, five survivors: only the first CHAT post, "New message", is gone. MAIL is
        // white-listed, and the empty-ticker, ongoing, own-package and no-launcher posts are all
        // kept.
        assertEquals("[" + MAIL + ", " + CHAT + ", " + CHAT + ", " + AppStart.app().getPackageName()
                + ", com.example.nolauncher]", active.toString());

        // cleaning off: nothing is cancelled
        AppPrefs.getInstance().setNotificationCleanEnabled(false);
        post(monitor, CHAT, "Another message");
        // With cleaning off, the extra CHAT post stays, so 5 + 1 = 6 entries remain.
        assertEquals(6, activePackages(monitor).size());
    }
}
