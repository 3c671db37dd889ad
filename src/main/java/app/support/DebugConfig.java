/*
 * Works out once, when the class loads, whether the installed app is debuggable. DEBUG stays
 * fixed; enabled starts from it but can be changed at runtime.
 */
package app.support;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.app.booster.app.BoostApplication;

/**
 * Debug switches: on when the installed app is debuggable.
 */
public class DebugConfig {
    public static final boolean DEBUG = isDebuggable();
    public static boolean enabled = DEBUG;

    private static boolean isDebuggable() {
        Context context = BoostApplication.getContext();
        // With no application context yet the answer is false, and that answer then stays in
        // DEBUG.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
