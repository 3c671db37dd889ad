/*
 * Builds absolute paths for a named native library, either in the app's installed native library
 * directory or in a "lib" folder under its private files directory; neither method checks that the
 * file exists.
 */
package app.support;

import android.content.Context;

import java.io.File;

/**
 * Where a native library of the app is found.
 */
public final class NativeLibraryPaths {
    private NativeLibraryPaths() {
    }

    public static String getPath(Context context, String libName) {
        return new File(context.getApplicationInfo().nativeLibraryDir, libName).getAbsolutePath();
    }

    public static String getAlternatePath(Context context, String libName) {
        return new File(new File(context.getFilesDir(), "lib"), libName).getAbsolutePath();
    }
}
