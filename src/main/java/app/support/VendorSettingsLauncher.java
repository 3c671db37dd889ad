/*
 * Opens a manufacturer-specific auto-start settings screen, picking candidates by comparing
 * Build.MANUFACTURER, ignoring case, with the keys of a static table. Each candidate in a matching
 * list is tried in order: one containing a marker substring is read as a flattened component name,
 * any other as a package whose launch intent is started. The first candidate that starts without
 * throwing ends that list. If none starts, an intent carrying a URI built from this app's package
 * name is tried, and if that throws, a generic settings action follows. Every intent targets
 * another app, so the context need not be an Activity.
 */
package app.support;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class VendorSettingsLauncher {

    // Manufacturer -> component names or package names of its auto-start settings screens
    private static HashMap<String, List<String>> launchers = new HashMap<String, List<String>>() {
        {
            // Double-brace initialization builds an anonymous HashMap subclass; a repeated key
            // would replace the earlier list. List order is attempt order, so the most likely
            // screen should come first.
            put(StringDecoder.decode(""), Arrays.asList(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")));

            put(StringDecoder.decode(""), Arrays.asList(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")));

            put(StringDecoder.decode(""), Arrays.asList(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")));

            put(StringDecoder.decode(""), Arrays.asList(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")));

            put(StringDecoder.decode(""), Arrays.asList(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")));

            put(StringDecoder.decode(""), Arrays.asList(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")));

            put(StringDecoder.decode(""), Arrays.asList(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")));

            put(StringDecoder.decode(""), Arrays.asList(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")));

            put(StringDecoder.decode(""), Arrays.asList(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")));

            put(StringDecoder.decode(""), Arrays.asList(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")));

            put(StringDecoder.decode(""), Arrays.asList(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")));

            put(StringDecoder.decode(""), Arrays.asList(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")));

            put(StringDecoder.decode(""), Arrays.asList(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")));

            put(StringDecoder.decode(""), Arrays.asList(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")));

            put(StringDecoder.decode(""), Arrays.asList(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")));

            put(StringDecoder.decode(""), Arrays.asList(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")));

            put(StringDecoder.decode(""), Arrays.asList(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")));
        }
    };

    /**
     * Opens the manufacturer's auto-start settings if one is known, otherwise the app's
     * settings screen, falling back to a generic settings action.
     */
    public static void openAutoStartSettings(Context context) {
        // Logs the manufacturer being matched, useful when no screen opens on a device.
        Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + Build.MANUFACTURER);

        boolean launched = false;
        // Every entry is scanned instead of calling get, since the lookup must ignore case and
        // HashMap keys are compared exactly.
        for (HashMap.Entry<String, List<String>> entry : launchers.entrySet()) {
            String manufacturer = entry.getKey();
            List<String> possibleActivities = entry.getValue();
            if (Build.MANUFACTURER.equalsIgnoreCase(manufacturer)) {
                for (String className : possibleActivities) {
                    try {
                        Intent intent;
                        // The marker substring alone decides whether an entry is a component name
                        // or a bare package.
                        if (className.contains(StringDecoder.decode(""))) {
                            intent = new Intent();
                            // NEW_TASK lets the activity start from a context that is not an
                            // Activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setComponent(ComponentName.unflattenFromString(className));
                        } else {
                            // A package that is not installed or has no launcher yields null;
                            // startActivity then throws, and the catch moves on to the next
                            // candidate.
                            intent = context.getPackageManager().getLaunchIntentForPackage(className);
                        }
                        context.startActivity(intent);
                        // The break leaves only this manufacturer's list; launched then skips both
                        // fallbacks.
                        launched = true;
                        break;
                    } catch (Exception ignored) {
                    }
                }
            }
        }

        // Reached when no key matched or every candidate threw.
        if (!launched) {

            try {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(StringDecoder.decode(""));
                // The URI's scheme comes from a decoded string, the package name is this app's own
                // and the fragment is null.
                intent.setData(Uri.fromParts(StringDecoder.decode(""), context.getPackageName(), null));
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                // Last resort, outside any try, so an exception here reaches the caller.
                Intent intent = new Intent(StringDecoder.decode(""));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }
}
