/*
 * Holds one app in the boost list, equal and hashed by package name only, so several processes of
 * one app collapse into one item whose pids gather through addPid. The item is filled from either
 * a running process or a running service, optionally with a ProcessRecord from ProcessList
 * supplying the package and last-seen time. attach then sets the tick from the user's stored
 * choice and falls back to the importance computed during init, so an init method must run before
 * attach.
 */
package app.support;

import android.app.ActivityManager;

import com.app.booster.utils.AppTaskUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A running app (all its processes) in the boost list.
 */
public class ProcessItem {
    public String packageName;
    public String label;
    public int uid;
    /** a foreground or visible process: left alone */
    public boolean important;
    /** ticked to be stopped */
    public boolean checked = true;
    public boolean pinned;
    public boolean hidden;
    public long lastSeen;
    public final List<Integer> pids = new ArrayList<>();

    public void initFromRecord(ProcessRecord record, ActivityManager.RunningAppProcessInfo process) {
        // With a record, the record's package is used; without one, the package is resolved from
        // the process.
        initFromPackage(record != null ? record.packageName : AppTaskUtils.resolveProcessPackage(process), process);
        // initFromPackage has just set lastSeen to now. Without a record the item therefore counts
        // as seen now; with one it takes the record's time, which isValid then checks.
        lastSeen = record != null ? record.lastSeen : lastSeen;
    }

    public void initFromPackage(String packageName, ActivityManager.RunningAppProcessInfo process) {
        this.packageName = packageName;
        this.uid = process.uid;
        this.label = packageName;
        // Lower importance values mean more important, so foreground and visible processes (at
        // most IMPORTANCE_VISIBLE) are marked important.
        this.important = process.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
        this.lastSeen = System.currentTimeMillis();
    }

    public void initFromServiceRecord(ProcessRecord record, ActivityManager.RunningServiceInfo service) {
        // Without a record, service.service must be non-null, since its package is read directly.
        initFromServicePackage(record != null ? record.packageName : service.service.getPackageName(), service);
        lastSeen = record != null ? record.lastSeen : lastSeen;
    }

    public void initFromServicePackage(String packageName, ActivityManager.RunningServiceInfo service) {
        this.packageName = packageName;
        this.uid = service.uid;
        this.label = packageName;
        // For a service, only a foreground service counts as important.
        this.important = service.foreground;
        this.lastSeen = System.currentTimeMillis();
    }

    /** takes the tick the user stored for this package (blocked → ticked, allowed → not) */
    public void attach(AppTaskUtils utils) {
        int type = utils.getType(packageName);
        if (type == AppTaskUtils.TYPE_BLOCKED) {
            checked = true;
        } else if (type == AppTaskUtils.TYPE_ALLOWED) {
            checked = false;
        } else {
            // With no stored choice, an important app is left unticked and any other app is
            // ticked.
            checked = !important;
        }
    }

    public void addPid(int pid) {
        // A repeated pid is ignored, so the list holds each pid once.
        if (!pids.contains(pid)) {
            pids.add(pid);
        }
    }

    /** seen within the last 5 minutes */
    public boolean isValid() {
        // Example: an item seen 4 minutes ago is valid; one seen 6 minutes ago is not. A lastSeen
        // of 0 is never valid.
        return lastSeen > 0 && System.currentTimeMillis() - lastSeen <= ProcessList.KEEP_MS;
    }

    @Override
    public boolean equals(Object o) {
        // Uid, pids and flags play no part in equality, matching hashCode, which also uses only
        // the package name.
        return o instanceof ProcessItem && packageName != null && packageName.equals(((ProcessItem) o).packageName);
    }

    @Override
    public int hashCode() {
        return packageName == null ? 0 : packageName.hashCode();
    }
}
