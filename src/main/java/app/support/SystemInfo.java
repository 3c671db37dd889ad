/*
 * Reads device CPU and memory figures. A lazily made shared instance keeps the previous /proc/stat
 * counters so getRatio can measure CPU load between calls. When /proc/stat can't be read, getRatio
 * falls back to the used share from getMemoryInfo. Static helpers ask ActivityManager for memory,
 * resolve the home-screen package and read system properties through reflection.
 */
package app.support;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Debug;

import com.app.booster.app.BoostApplication;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;

/**
 * Memory and CPU figures of the device. Memory figures are in KB.
 */
public class SystemInfo {
    private static SystemInfo instance;
    /**
     * Totals from the previous getRatio call; zero means no reading has been taken yet.
     */
    private long lastTotal;
    private long lastIdle;

    public static synchronized SystemInfo getInstance() {
        if (instance == null) {
            instance = new SystemInfo();
        }
        return instance;
    }

    /** CPU use 0..1 since the last call (from /proc/stat); when that can't be read, the share of memory in use */
    public synchronized float getRatio() {
        long[] t = readCpuTimes();
        if (t != null) {
            long total = t[0];
            long idle = t[1];
            long dTotal = total - lastTotal;
            long dIdle = idle - lastIdle;
            // The first call has no baseline, so it uses the counts since boot. Later example:
            // previous total 1000 and idle 800, now 1200 and 900, gives (200 - 100) / 200 = 0.5.
            boolean first = lastTotal == 0;
            lastTotal = total;
            lastIdle = idle;
            // A zero delta (two calls within one clock tick) falls through to the since-boot
            // ratio.
            if (!first && dTotal > 0) {
                return Math.max(0f, Math.min(1f, (dTotal - dIdle) / (float) dTotal));
            }
            if (total > 0) {
                return Math.max(0f, Math.min(1f, (total - idle) / (float) total));
            }
        }
        // Example: 3,000,000 KB used of 4,000,000 gives 0.75. With no ActivityManager the total is
        // 0, so the result is 0.
        long[] mem = getMemoryInfo();
        return mem[1] > 0 ? mem[0] / (float) mem[1] : 0f;
    }

    private static long[] readCpuTimes() {
        try (BufferedReader r = new BufferedReader(new FileReader("/proc/stat"))) {
            String line = r.readLine();
            if (line == null || !line.startsWith("cpu")) {
                return null;
            }
            // The first /proc/stat line is the "cpu" total: the label, then user, nice, system,
            // idle, iowait and more. Total sums every column after the label. Idle plus iowait
            // count as idle. Any parse error returns null.
            String[] parts = line.trim().split("\\s+");
            long total = 0;
            for (int i = 1; i < parts.length; i++) {
                total += Long.parseLong(parts[i]);
            }
            long idle = parts.length > 4 ? Long.parseLong(parts[4]) : 0;
            if (parts.length > 5) {
                idle += Long.parseLong(parts[5]);
            }
            return new long[]{total, idle};
        } catch (Exception e) {
            return null;
        }
    }

    /** the package of the default home screen, or null */
    public static String getDefaultPackage(Context context) {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager().resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
        // A match in the "android" package is the system chooser, shown when no default home is
        // set, so it counts as none.
        if (info == null || info.activityInfo == null || "android".equals(info.activityInfo.packageName)) {
            return null;
        }
        return info.activityInfo.packageName;
    }

    /** memory of a process in KB (total PSS) */
    public static int getProcessMemory(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return 0;
        }
        Debug.MemoryInfo[] infos = am.getProcessMemoryInfo(new int[]{pid});
        if (infos == null || infos.length == 0 || infos[0] == null) {
            return 0;
        }
        // Total PSS is reported in KB; 0 when the service or info is missing.
        return infos[0].getTotalPss();
    }

    /** {used, total, available} in KB */
    public static long[] getMemoryInfo() {
        Context context = BoostApplication.getAppContext();
        ActivityManager am = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return new long[]{0, 0, 0};
        }
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // totalMem and availMem are in bytes. Used is clamped at zero.
        long total = mi.totalMem / 1024;
        long avail = mi.availMem / 1024;
        return new long[]{Math.max(0, total - avail), total, avail};
    }

    /** a system property, "" when unset */
    public static String get(Context context) {
        // Ignores the context and returns the ro.product.brand property.
        return get("ro.product.brand");
    }

    public static String get(String key) {
        // Calls the hidden SystemProperties.get(key, default) by reflection with "" as default.
        // Any failure, such as a missing class or blocked access, also gives "".
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method m = c.getMethod("get", String.class, String.class);
            Object v = m.invoke(null, key, "");
            return v == null ? "" : v.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
