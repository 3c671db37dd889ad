/*
 * Turns package broadcasts into callbacks on registered listeners, then forwards each received
 * intent to CommonIntentService. On Android O and later, the forwarded intent goes through a
 * JobScheduler job; on older versions it goes through a direct startService call. Listeners are
 * kept as weak references in one static list, and every access to that list is synchronized on the
 * list itself. Each dispatch copies the list while holding the lock, then calls the listeners
 * after releasing it. dispatchPackageEvent handles the service side: it unwraps the intent that
 * onReceive nested inside the service intent and routes it to cache cleanup by action. Within an
 * hour of the last app-list update, a newly added package also triggers a report for each matching
 * app-list entry.
 */
package com.app.booster.receiver;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.app.booster.common.CommonIntentService;
import com.app.booster.common.CommonJobService;
import com.app.booster.utils.AppTaskUtils;

import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.support.AppListResponse;
import app.support.IntentActions;
import app.support.PackageStateHandler;
import app.support.PrefsStore;
import app.support.StringCipher;
import app.support.UsageReporter;

public class PackageChangeReceiver extends BroadcastReceiver {

    private static final String TAG = StringCipher.decode("");
    /**
     * Weak references mean that registering does not keep a listener alive. Cleared references are
     * pruned only inside addListener and removeListener; dispatch just skips them.
     */
    private static final List<WeakReference<PackageChangeListener>> listeners = new ArrayList<>();

    public interface PackageChangeListener {
        void onPackageAdded(Context context, String packageName, int uid);

        void onPackageChanged(Context context, String packageName, int uid);

        void onPackageRemoved(Context context, String packageName, int uid);
    }

    /**
     * The snapshot lets a listener add or remove listeners during its callback without a
     * ConcurrentModificationException. It also means no listener code runs while the lock is held.
     */
    private static void dispatchPackageAdded(Context context, String packageName, int uid) {
        WeakReference<PackageChangeListener>[] result;
        synchronized (listeners) {
            result = new WeakReference[listeners.size()];
            listeners.toArray(result);
        }

        for (WeakReference<PackageChangeListener> item : result) {
            PackageChangeListener listener = item.get();
            if (listener != null) {
                listener.onPackageAdded(context, packageName, uid);
            }
        }
    }

    /**
     * Same snapshot-then-call pattern as dispatchPackageAdded, but it invokes onPackageChanged.
     */
    private static void dispatchPackageChanged(Context context, String packageName, int uid) {
        WeakReference<PackageChangeListener>[] result;
        synchronized (listeners) {
            result = new WeakReference[listeners.size()];
            listeners.toArray(result);
        }

        for (WeakReference<PackageChangeListener> item : result) {
            PackageChangeListener listener = item.get();
            if (listener != null) {
                listener.onPackageChanged(context, packageName, uid);
            }
        }
    }

    /**
     * Same snapshot-then-call pattern, but it invokes onPackageRemoved. onReceive calls it whether
     * or not the broadcast is an update.
     */
    private static void dispatchPackageRemoved(Context context, String packageName, int uid) {
        WeakReference<PackageChangeListener>[] result;
        synchronized (listeners) {
            result = new WeakReference[listeners.size()];
            listeners.toArray(result);
        }

        for (WeakReference<PackageChangeListener> item : result) {
            PackageChangeListener listener = item.get();
            if (listener != null) {
                listener.onPackageRemoved(context, packageName, uid);
            }
        }
    }

    /**
     * Only the package name is used; context and uid are ignored.
     */
    private static void clearAppTask(Context context, String packageName, int uid) {
        AppTaskUtils.broadcastChange(packageName);
    }

    /**
     * Expects the original package broadcast to be wrapped as a parcelable extra, as onReceive
     * does when it forwards the broadcast. If that extra is absent, getAction throws a
     * NullPointerException. The first two branches run only when the broadcast is not an update.
     * The third branch runs for its action whatever the update flag.
     */
    public static void dispatchPackageEvent(Context context, Intent intent) {
        Intent in = intent.getParcelableExtra(StringCipher.decode(""));
        final String action = in.getAction();
        final boolean isUpdate = in.getBooleanExtra(StringCipher.decode(""), false);
        final int uid = in.getIntExtra(StringCipher.decode(""), -1);
        // For data such as "package:com.example.app", the scheme-specific part is
        // "com.example.app". onReceive forwards only intents that have a data URI, so the
        // forwarded intent carries one.
        String packageName = URI.create(in.getDataString()).getSchemeSpecificPart();
        if (StringCipher.decode("").equals(action) && !isUpdate) {
            clearAppTask(context, packageName, uid);
        } else if (StringCipher.decode("").equals(action) && !isUpdate) {
            removeAppCache(context, packageName, uid);
        } else if (StringCipher.decode("").equals(action)) {
            onPackageReplaced(context, packageName, uid);
        }

    }

    /**
     * Clears the shared launchable cache for all packages, then deletes only this package's stored
     * record.
     */
    private static void removeAppCache(Context context, String packageName, int uid) {
        AppTaskUtils.clearLaunchableCache();
        AppTaskUtils.getInstance(context).delete(context, packageName);
    }

    /**
     * Empty, so the replacement case routed here from dispatchPackageEvent has no effect.
     */
    private static void onPackageReplaced(Context context, String packageName, int uid) {
    }

    /**
     * Listeners are matched by identity, not equals, so adding the same object twice keeps one
     * entry. For example, with [A, cleared, B], adding B drops the cleared reference, finds B and
     * leaves [A, B].
     */
    public static void addListener(PackageChangeListener listener) {
        if (listener == null) {
            return;
        }

        synchronized (listeners) {
            Iterator<WeakReference<PackageChangeListener>> iterator = listeners.iterator();
            boolean found = false;

            while (iterator.hasNext()) {
                PackageChangeListener item = iterator.next().get();
                if (item == null) {
                    iterator.remove();
                } else {
                    if (item == listener) {
                        found = true;
                    }
                }
            }

            if (!found) {
                listeners.add(new WeakReference<>(listener));
            }
        }
    }

    /**
     * Removes every reference to this exact listener, plus any cleared references met along the
     * way.
     */
    public static void removeListener(PackageChangeListener listener) {
        if (listener == null) {
            return;
        }

        synchronized (listeners) {
            Iterator<WeakReference<PackageChangeListener>> iterator = listeners.iterator();

            while (iterator.hasNext()) {
                PackageChangeListener item = iterator.next().get();
                if (item == null || item == listener) {
                    iterator.remove();
                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without a data URI there is no package name. The early return also means such intents
        // are never forwarded to the service.
        Uri data = intent.getData();
        if (data == null) {
            return;
        }

        String pkgName = data.getSchemeSpecificPart();
        boolean isUpdate = intent.getBooleanExtra(StringCipher.decode(""), false);
        String action = intent.getAction();
        // uid is -1 when the broadcast has no uid extra.
        int uid = intent.getIntExtra(StringCipher.decode(""), -1);
        // In the first action branch, listeners are notified only for fresh installs. The app-list
        // reporting and handlePackageState run for updates too.
        if (StringCipher.decode("").equals(action)) {
            if (!isUpdate) {
                dispatchPackageAdded(context, pkgName, uid);
            }

            // within an hour of the last app list update, report entries matching the package
            if (System.currentTimeMillis() - PrefsStore.getLastUpdate() < 60 * 60 * 1000) {
                // loadConfig may return null, in which case nothing is reported. Entries are
                // compared by exact package name, and every matching entry is reported, not just
                // the first.
                AppListResponse appListResponse = PrefsStore.loadConfig();
                if (appListResponse != null) {
                    List<AppListResponse.AppEntry> appEntries = appListResponse.getEntries();
                    for (AppListResponse.AppEntry entry : appEntries) {
                        if (entry.getPackageName().equals(pkgName)) {
                            UsageReporter.reportResult(entry.getKey() + StringCipher.decode(""), entry);
                        }
                    }
                }
            }
            PackageStateHandler.handlePackageState(pkgName, isUpdate);
        } else if (StringCipher.decode("").equals(action)) {
            // Changed events reach listeners only when the broadcast is not flagged as an update.
            if (!isUpdate) {
                dispatchPackageChanged(context, pkgName, uid);
            }
        } else if (StringCipher.decode("").equals(action)) {
            dispatchPackageRemoved(context, pkgName, uid);
        }

        // Every broadcast that got past the data check is forwarded, including actions no branch
        // above matched. Scheduling or start failures are swallowed, so listeners have already
        // been notified even if forwarding fails.
        try {
            Intent service = new Intent(context, CommonIntentService.class);
            service.setAction(IntentActions.ACTION_COMMON_SERVICE);
            service.putExtra(StringCipher.decode(""), intent);
            // Android O restricts starting services from the background, so the service intent
            // travels as a transient job extra instead. Scheduling with fixed job id 1 replaces
            // any pending job with that id. The job may run at once and must run within 60,000 ms.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ComponentName componentName = new ComponentName(context, CommonJobService.class);
                JobScheduler scheduler = (JobScheduler)
                        context.getSystemService(StringCipher.decode(""));
                JobInfo.Builder builder = new JobInfo.Builder(1, componentName);
                Bundle bundle = new Bundle();
                bundle.putParcelable(StringCipher.decode(""), service);
                JobInfo jobInfo = builder.setMinimumLatency(0L)
                        .setOverrideDeadline(TimeUnit.MINUTES.toMillis(1))
                        .setTransientExtras(bundle).build();
                scheduler.schedule(jobInfo);
            } else {
                context.startService(service);
            }
        } catch (Exception e) {
        }
    }
}
