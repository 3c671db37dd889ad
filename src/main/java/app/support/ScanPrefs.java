package app.support;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers whether the network scan's one-time initialisation still has to run.
 */
public final class ScanPrefs {
    private static final String FILE = "network_scan_prefs";
    private static final String KEY_NEEDS_INIT = "needs_init";

    private ScanPrefs() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static boolean needsInit(Context context) {
        return prefs(context).getBoolean(KEY_NEEDS_INIT, true);
    }

    /** Stores whether the initialisation is still needed ({@code false} once it has been done). */
    public static void setInitDone(Context context, boolean needsInit) {
        prefs(context).edit().putBoolean(KEY_NEEDS_INIT, needsInit).apply();
    }
}
