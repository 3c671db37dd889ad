/*
 * Finds the current process's name. On Android P and later it first asks
 * Application.getProcessName. Otherwise it looks for this process's pid among the running app
 * processes the ActivityManager reports. It returns null when neither way gives a name.
 */
package app.support;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.List;

/**
 * The name of the process this code runs in.
 */
public class ProcessUtil {

    public static String getProcessName(Context context) {
        // Application.getProcessName exists only from API 28, so older releases go straight to the
        // process lookup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String name = Application.getProcessName();
            if (name != null) {
                return name;
            }
        }
        // The context is needed only for the fallback, so a null context still gives a name on P
        // and later.
        if (context == null) {
            return null;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
