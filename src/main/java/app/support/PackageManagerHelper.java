package app.support;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Build;
import android.os.Process;

import java.lang.reflect.Method;

/**
 * Package size and cache calls. Returns true when the observer will be (or was) called, so that callers
 * waiting on it never hang.
 */
public final class PackageManagerHelper {
    private PackageManagerHelper() {
    }

    /** asks the system to trim app caches until free bytes are available (only before Android 8) */
    public static boolean freeStorageAndNotify(Context context, long freeBytes, IPackageDataObserver observer) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        try {
            Method m = pm.getClass().getMethod("freeStorageAndNotify", long.class, IPackageDataObserver.class);
            m.invoke(pm, freeBytes, observer);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** sizes of a package: the storage stats service on Android 8+ (usage access), the hidden call before */
    public static boolean getPackageSizeInfo(Context context, String packageName, IPackageStatsObserver observer) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PackageStats stats = new PackageStats(packageName);
            boolean ok = false;
            try {
                StorageStatsManager ssm = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
                ApplicationInfo ai = context.getPackageManager().getApplicationInfo(packageName, 0);
                if (ssm != null) {
                    StorageStats s = ssm.queryStatsForPackage(ai.storageUuid, packageName, Process.myUserHandle());
                    stats.cacheSize = s.getCacheBytes();
                    stats.dataSize = s.getDataBytes();
                    stats.codeSize = s.getAppBytes();
                    ok = true;
                }
            } catch (Exception ignored) {
            }
            try {
                observer.onGetStatsCompleted(stats, ok);
            } catch (Exception ignored) {
            }
            return true;
        }
        PackageManager pm = context.getPackageManager();
        try {
            Method m = pm.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            m.invoke(pm, packageName, observer);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
