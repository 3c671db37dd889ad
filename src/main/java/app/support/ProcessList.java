package app.support;

import android.app.ActivityManager;
import android.content.Context;

import com.app.booster.app.BoostApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app processes seen running lately (kept 5 minutes after they were last seen).
 */
public final class ProcessList {
    public static final long KEEP_MS = 5 * 60 * 1000L;
    private static final Map<String, ProcessRecord> records = new HashMap<>();

    private ProcessList() {
    }

    /** reads the running processes and returns every record still kept */
    public static synchronized List<ProcessRecord> getAll() {
        refresh();
        return new ArrayList<>(records.values());
    }

    /** the record of a package, or null when it wasn't seen in the last 5 minutes */
    public static synchronized ProcessRecord find(String packageName) {
        refresh();
        return records.get(packageName);
    }

    private static void refresh() {
        long now = System.currentTimeMillis();
        Context context = BoostApplication.getAppContext();
        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> procs = am == null ? null : am.getRunningAppProcesses();
            if (procs != null) {
                for (ActivityManager.RunningAppProcessInfo p : procs) {
                    String pkg = p.pkgList != null && p.pkgList.length > 0 ? p.pkgList[0] : p.processName;
                    ProcessRecord r = records.get(pkg);
                    if (r == null) {
                        r = new ProcessRecord();
                        r.packageName = pkg;
                        records.put(pkg, r);
                    }
                    r.processName = p.processName;
                    r.uid = p.uid;
                    r.pid = p.pid;
                    r.lastSeen = now;
                }
            }
        }
        records.values().removeIf(r -> now - r.lastSeen > KEEP_MS);
    }
}
