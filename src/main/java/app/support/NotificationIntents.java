/*
 * Builds record intents that describe cleared notifications, and keeps the original notification's
 * content PendingIntent in a static map keyed by package name and post time. attach needs a record
 * made by create, because the key is read back from that record's extras. open takes the stored
 * intent out of the map, so it is used at most once. When no intent is stored, or sending it
 * fails, open falls back to the package's launch intent.
 */
package app.support;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 被清理通知的点击意图：清理通知时记下原通知的 contentIntent，
 * 在通知清理页点击该条记录时发出原意图，没有则打开该应用
 */
public class NotificationIntents {
    private static final String TAG = "NotificationIntents";
    public static final String EXTRA_PACKAGE = "notification_package";
    public static final String EXTRA_TITLE = "notification_title";
    public static final String EXTRA_TEXT = "notification_text";
    public static final String EXTRA_TIME = "notification_time";

    private static final Map<String, PendingIntent> CONTENT_INTENTS = new HashMap<>();

    private static String key(String packageName, long postTime) {
        // For a package posted at time 12345 the key is "<package>#12345"; two notifications of
        // one package with the same post time share a key, and the later attach replaces the
        // earlier intent.
        return packageName + "#" + postTime;
    }

    /**
     * 描述一条被清理的通知
     */
    public static Intent create(String packageName, String title, String text, long postTime) {
        Intent intent = new Intent();
        intent.setPackage(packageName);
        intent.putExtra(EXTRA_PACKAGE, packageName);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_TEXT, text);
        intent.putExtra(EXTRA_TIME, postTime);
        return intent;
    }

    /**
     * 记下原通知的点击意图
     */
    public static synchronized void attach(Intent record, StatusBarNotification sbn) {
        if (record == null || sbn == null || sbn.getNotification() == null) {
            return;
        }
        PendingIntent contentIntent = sbn.getNotification().contentIntent;
        if (contentIntent != null) {
            // A record lacking the time extra is keyed with 0; a missing package extra ends up as
            // "null" in the key through string concatenation.
            CONTENT_INTENTS.put(key(record.getStringExtra(EXTRA_PACKAGE), record.getLongExtra(EXTRA_TIME, 0)), contentIntent);
        }
    }

    /**
     * 打开一条被清理的通知：发出原通知的点击意图，没有时启动该应用
     *
     * @return 是否打开
     */
    public static boolean open(Context context, String packageName, long postTime) {
        PendingIntent contentIntent;
        synchronized (NotificationIntents.class) {
            // Removing under the class lock means each stored intent is handed out only once; a
            // second open for the same key takes the launch fallback.
            contentIntent = CONTENT_INTENTS.remove(key(packageName, postTime));
        }
        if (contentIntent != null) {
            try {
                contentIntent.send();
                return true;
            } catch (PendingIntent.CanceledException e) {
                Log.w(TAG, "content intent canceled: " + packageName);
            }
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch == null) {
            return false;
        }
        // NEW_TASK is required when starting an activity from a non-activity context.
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launch);
        return true;
    }
}
