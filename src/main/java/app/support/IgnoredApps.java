/*
 * Answers whether the boost must leave a package alone: this app's own package always, otherwise
 * any package on the saved white list.
 */
package app.support;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * Packages the boost never stops: the user's ignore list (AppPrefs white list) and this app itself.
 */
public final class IgnoredApps {
    private static IgnoredApps instance;
    private final Context context;

    private IgnoredApps(Context context) {
        // Keeps the application context when there is one, so the shared instance holds no
        // activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized IgnoredApps get(Context context) {
        if (instance == null) {
            instance = new IgnoredApps(context);
        }
        return instance;
    }

    public boolean contains(String packageName) {
        if (packageName == null) {
            return false;
        }
        if (packageName.equals(context.getPackageName())) {
            return true;
        }
        // The list is read again on every call, so a change to it counts at once.
        Set<String> list = new HashSet<>(AppPrefs.getInstance().getWhiteList());
        return list.contains(packageName);
    }
}
