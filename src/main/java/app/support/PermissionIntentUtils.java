package app.support;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.app.booster.app.BoostApplication;

/** Intents to the system settings page where a permission of this app is switched on. */
public final class PermissionIntentUtils {

    private PermissionIntentUtils() {
    }

    /**
     * The app's details page in the system settings, where its runtime permissions (such as {@code permission})
     * are granted.
     */
    public static Intent getSettingsIntent(String permission) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", BoostApplication.getContext().getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
