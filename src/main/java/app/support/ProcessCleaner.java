/*
 * Reports memory figures and frees memory by asking the system to kill other apps' background
 * processes. getRunningApps gathers candidates from three sources in turn: running processes,
 * started services and, with usage access, apps used in the last hour. It merges them by package
 * through addRunning, which drops this app and unmodified system apps and adds up process memory.
 * Entries found only through usage stats carry no memory. killApps takes any list of package names
 * and also skips this app.
 */
package app.support;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import com.app.booster.app.BoostApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Frees memory by stopping apps' background processes.
 */
public final class ProcessCleaner {
    private ProcessCleaner() {
    }

    /** {available, total} memory in KB */
    public static int[] getMemoryPair() {
        // Only indices 1 and 2 of SystemInfo's array are read. Each is capped at Integer.MAX_VALUE
        // before the narrowing cast, so a value too large for an int cannot wrap to a negative
        // number.
        long[] mem = SystemInfo.getMemoryInfo();
        return new int[]{(int) Math.min(Integer.MAX_VALUE, mem[2]), (int) Math.min(Integer.MAX_VALUE, mem[1])};
    }

    /** stops the background processes of the packages; returns how many were asked to stop */
    public static int killApps(Context context, List<String> packageNames) {
        if (packageNames == null || packageNames.isEmpty()) {
            return 0;
        }
        // A null context falls back to the application's static context. The application context
        // supplies both the system service and the own-package name.
        Context app = context != null ? context.getApplicationContext() : BoostApplication.getAppContext();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return 0;
        }
        int n = 0;
        for (String pkg : packageNames) {
            // Null names and this app's own package are skipped and are not counted.
            if (pkg == null || pkg.equals(app.getPackageName())) {
                continue;
            }
            try {
                // A SecurityException leaves the package uncounted. The count is of requests made,
                // not of processes confirmed stopped.
                am.killBackgroundProcesses(pkg);
                n++;
            } catch (SecurityException ignored) {
            }
        }
        return n;
    }

    /**
     * The apps running now (their processes and started services) and, with usage access, those used in the
     * last hour; memory in KB. Without system apps unless includeSystem; never this app. Biggest first.
     */
    public static List<AppEntry> getRunningApps(Context context, boolean includeSystem) {
        // Unlike killApps, this method needs a non-null context, since getApplicationContext is
        // called on it.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        PackageManager pm = app.getPackageManager();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // Keyed by package, so several processes of one app merge into one entry; insertion order
        // holds until the final sort.
        Map<String, AppEntry> found = new LinkedHashMap<>();
        Set<Integer> seenPids = new HashSet<>();
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> procs = am.getRunningAppProcesses();
            if (procs != null) {
                for (ActivityManager.RunningAppProcessInfo p : procs) {
                    // The first package of the process stands for it. When the package list is
                    // empty, the process name is used instead, and addRunning drops it if no
                    // installed package has that name.
                    String pkg = p.pkgList != null && p.pkgList.length > 0 ? p.pkgList[0] : p.processName;
                    seenPids.add(p.pid);
                    addRunning(app, pm, found, pkg, p.pid, includeSystem);
                }
            }
            // At most 100 services are requested.
            List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(100);
            if (services != null) {
                for (ActivityManager.RunningServiceInfo s : services) {
                    if (s.started && s.service != null) {
                        // seenPids.add is true only for a pid no process or earlier service had,
                        // so that pid's memory is added once. Otherwise 0 is passed, which records
                        // the package without adding memory.
                        addRunning(app, pm, found, s.service.getPackageName(), seenPids.add(s.pid) ? s.pid : 0,
                                includeSystem);
                    }
                }
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && hasUsageAccess(app)) {
            UsageStatsManager usm = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
            long now = System.currentTimeMillis();
            List<UsageStats> stats = usm == null ? null
                    : usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - 60 * 60 * 1000L, now);
            if (stats != null) {
                for (UsageStats u : stats) {
                    if (u.getLastTimeUsed() >= now - 60 * 60 * 1000L) {
                        // Pid 0 adds the app to the list without adding any memory.
                        addRunning(app, pm, found, u.getPackageName(), 0, includeSystem);
                    }
                }
            }
        }
        List<AppEntry> list = new ArrayList<>(found.values());
        // Largest memory first; entries with 0, such as apps seen only in usage stats, end up
        // last.
        Collections.sort(list, (a, b) -> Integer.compare(b.memory, a.memory));
        return list;
    }

    private static void addRunning(Context app, PackageManager pm, Map<String, AppEntry> found, String pkg, int pid,
                                   boolean includeSystem) {
        if (pkg == null || pkg.equals(app.getPackageName())) {
            return;
        }
        AppEntry entry = found.get(pkg);
        if (entry == null) {
            ApplicationInfo ai;
            try {
                // A name with no installed package, such as a process name that is not a package,
                // is dropped.
                ai = pm.getApplicationInfo(pkg, 0);
            } catch (PackageManager.NameNotFoundException e) {
                return;
            }
            // Example: a preinstalled app that was updated has both flags and is kept; one never
            // updated has only FLAG_SYSTEM and is dropped unless includeSystem is set.
            if (!includeSystem && (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                    && (ai.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0) {
                return;
            }
            entry = new AppEntry();
            entry.packageName = pkg;
            entry.appInfo = ai;
            entry.applicationInfo = ai;
            entry.uid = ai.uid;
            CharSequence label = ai.loadLabel(pm);
            entry.label = label == null ? pkg : label.toString();
            entry.appName = entry.label;
            entry.icon = ai.loadIcon(pm);
            // pid comes from the first source that found this package; later sources only add
            // memory.
            entry.pid = pid;
            found.put(pkg, entry);
        }
        if (pid > 0) {
            // Each positive pid adds its own memory, so an app with two distinct processes gets
            // the sum of both.
            entry.memory += SystemInfo.getProcessMemory(app, pid);
        }
    }

    private static boolean hasUsageAccess(Context context) {
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (ops == null) {
            return false;
        }
        // checkOpNoThrow returns a mode instead of throwing. Only MODE_ALLOWED counts, so
        // MODE_DEFAULT, where the permission itself decides, gives false here.
        int mode = ops.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }
}
