package com.app.booster.module.locker;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.support.AppEntry;

/**
 * The apps the lock screens offer: every app with a launcher icon except this one, with the fields the lock lists
 * show (appName, icon, applicationInfo, isSystemApp), sorted by name.
 * (AppTaskUtils.getAllowedApps returns nothing on Android 8+ here: its usage-access check asks for a hidden
 * service name, and it leaves appName/applicationInfo empty.)
 */
public final class LockAppLoader {

    private LockAppLoader() {
    }

    public static List<AppEntry> loadLaunchableApps(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> activities = pm.queryIntentActivities(launcher, 0);
        Map<String, AppEntry> byPackage = new LinkedHashMap<>();
        for (ResolveInfo ri : activities) {
            if (ri.activityInfo == null) {
                continue;
            }
            String pkg = ri.activityInfo.packageName;
            if (pkg == null || pkg.equals(context.getPackageName()) || byPackage.containsKey(pkg)) {
                continue;
            }
            ApplicationInfo ai = ri.activityInfo.applicationInfo;
            AppEntry entry = new AppEntry();
            entry.packageName = pkg;
            entry.appInfo = ai;
            entry.applicationInfo = ai;
            CharSequence label = ai != null ? ai.loadLabel(pm) : null;
            entry.label = label == null ? pkg : label.toString();
            entry.appName = entry.label;
            entry.icon = ai != null ? ai.loadIcon(pm) : null;
            entry.isSystemApp = ai != null && (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            byPackage.put(pkg, entry);
        }
        List<AppEntry> apps = new ArrayList<>(byPackage.values());
        Collections.sort(apps, (a, b) -> a.appName.compareToIgnoreCase(b.appName));
        return apps;
    }
}
