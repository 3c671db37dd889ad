/*
 * Gives the display label of a package, falling back to its package name.
 */
package app.support;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The label of a package as the launcher shows it.
 */
public final class LabelHelper {
    private LabelHelper() {
    }

    public static String getLabel(PackageManager pm, PackageInfo info) {
        if (info == null) {
            return null;
        }
        if (info.applicationInfo != null) {
            CharSequence label = info.applicationInfo.loadLabel(pm);
            // An empty or missing label, or no application info, falls back to the package name;
            // null info gives null.
            if (label != null && label.length() > 0) {
                return label.toString();
            }
        }
        return info.packageName;
    }
}
