package app.support;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.app.booster.utils.AppTaskUtils;

/**
 * PermissionChecker under the name the boost and picture screens use, plus the usage-access
 * permission the memory boost needs to see other apps.
 */
public class PermissionHelper extends PermissionChecker {
    private static PermissionHelper instance;

    public static synchronized PermissionHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PermissionHelper();
        }
        return instance;
    }

    public static PermissionHelper from(Context context) {
        return getInstance(context);
    }

    public boolean isGranted(Context context, String permission) {
        return hasPermission(context, permission);
    }

    /** The app may read other apps' usage (needed to list and stop them). */
    public static boolean hasPermission(Context context) {
        return AppTaskUtils.hasUsageAccess(context);
    }

    /** Opens the usage access settings; the result comes back with {@code requestCode}. */
    public static void requestPermission(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            activity.startActivityForResult(AppSettingsIntent.create(activity.getPackageName()), requestCode);
        }
    }
}
