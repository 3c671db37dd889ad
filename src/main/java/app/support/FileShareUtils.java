/*
 * Gives an app file a content URI through FileProvider for the given authority, and offers that
 * URI to other apps through a system share chooser.
 */
package app.support;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Shares an app file with another app through the FileProvider declared for the given authority.
 */
public final class FileShareUtils {
    private FileShareUtils() {
    }

    public static Uri getUriForFile(Context context, File file, String authority) {
        // FileProvider throws IllegalArgumentException when the file lies outside the paths
        // configured for the authority.
        return FileProvider.getUriForFile(context, authority, file);
    }

    public static void shareFile(Context context, String chooserTitle, String mimeType, Uri uri) {
        if (uri == null) {
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType(mimeType);
        send.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this grant the receiving app could not open the content URI.
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(send, chooserTitle);
        // Starting an activity from a non-Activity context, such as the application, needs
        // NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
