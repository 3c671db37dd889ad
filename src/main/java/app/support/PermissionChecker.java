/*
 * Answers whether runtime permissions are granted and sorts permission names into storage,
 * location and phone groups. hasPermissions and findDeniedPermission both walk the list through
 * hasPermission, which asks ContextCompat and treats a null context or name as denied. A request
 * goes to the platform, and its answer returns through the activity. Every method is static, and
 * the class has no instance fields, so the shared object from of() carries no state.
 */
package app.support;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Runtime permission checks and requests.
 */
public class PermissionChecker {
    /** The permission the home page's junk size needs. */
    public static final String REQUIRED_PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /** The permissions the startup file and scans need. */
    public static final String[] REQUIRED_PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Created lazily by of(), which ignores its context argument.
     */
    private static PermissionChecker instance;

    public static synchronized PermissionChecker of(Context context) {
        if (instance == null) {
            instance = new PermissionChecker();
        }
        return instance;
    }

    public static boolean hasPermission(Context context, String permission) {
        // A null context or permission counts as not granted rather than throwing.
        if (context == null || permission == null) {
            return false;
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        // A null or empty list gives true, because findDeniedPermission then finds nothing denied.
        return findDeniedPermission(context, permissions) == null;
    }

    /** The first permission of {@code permissions} not granted, or null when all are. */
    public static String findDeniedPermission(Context context, String... permissions) {
        if (permissions == null) {
            return null;
        }
        // Stops at the first denied entry. Example: with {READ_EXTERNAL_STORAGE,
        // WRITE_EXTERNAL_STORAGE} both denied, READ_EXTERNAL_STORAGE is returned.
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return permission;
            }
        }
        return null;
    }

    /** Asks the system for the permissions (the platform call; its answer comes to onRequestPermissionsResult). */
    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        // Activity.requestPermissions is a platform method from API level 23. The request code is
        // what identifies this request's answer.
        activity.requestPermissions(permissions, requestCode);
    }

    public static boolean isStoragePermission(String permission) {
        // A null argument gives false, because equals is called on the constant names. Names
        // written as string literals are matched the same way as the Manifest constants.
        return Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)
                || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)
                || "android.permission.MANAGE_EXTERNAL_STORAGE".equals(permission)
                || "android.permission.READ_MEDIA_IMAGES".equals(permission)
                || "android.permission.READ_MEDIA_VIDEO".equals(permission)
                || "android.permission.READ_MEDIA_AUDIO".equals(permission);
    }

    public static boolean isLocationPermission(String permission) {
        // Same null handling as isStoragePermission: equals is called on the known names.
        return Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)
                || Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)
                || "android.permission.ACCESS_BACKGROUND_LOCATION".equals(permission);
    }

    public static boolean isPhonePermission(String permission) {
        // Same null handling: a null permission matches none of the names.
        return Manifest.permission.READ_PHONE_STATE.equals(permission)
                || Manifest.permission.CALL_PHONE.equals(permission)
                || "android.permission.READ_PHONE_NUMBERS".equals(permission);
    }
}
