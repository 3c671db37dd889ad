package app.support;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.app.booster.app.BoostApplication;

/**
 * Loads an icon from a path: the icon of a package file, or an image file.
 */
public final class IconLoader {
    private IconLoader() {
    }

    /** null when the path holds no icon */
    public static Drawable loadDrawable(String path) {
        if (path == null || path.length() == 0) {
            return null;
        }
        if (path.toLowerCase().endsWith(".apk")) {
            Context context = BoostApplication.getAppContext();
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(path, 0);
            if (info != null && info.applicationInfo != null) {
                ApplicationInfo ai = info.applicationInfo;
                ai.sourceDir = path;
                ai.publicSourceDir = path;
                return ai.loadIcon(pm);
            }
            return null;
        }
        return Drawable.createFromPath(path);
    }
}
