package app.support;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * The system screen with this app's details (where the user grants permissions by hand).
 */
public class AppSettingsIntent {

    public static Intent create(String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", packageName, null));
        return intent;
    }

    public static Intent forPackage(String packageName) {
        return create(packageName);
    }
}
