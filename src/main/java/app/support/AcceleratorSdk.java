package app.support;

import android.content.Context;

import com.app.booster.app.BoostApplication;

import java.io.File;

/**
 * Entry of the accelerator module: the app context, its components and where the native library lives.
 */
public final class AcceleratorSdk {
    public static final int LIBRARY_BUNDLED = 1;
    public static final int LIBRARY_EXTRACTED = 2;

    private AcceleratorSdk() {
    }

    public static Context getContext() {
        return BoostApplication.getAppContext();
    }

    public static ComponentRegistry getServiceRegistry() {
        return ComponentRegistry.getInstance();
    }

    /** 1: the library is in the app's native library folder; 2: it was extracted to the files folder */
    public static int getLibraryMode() {
        Context context = getContext();
        if (context != null && !new File(NativeLibraryPaths.getPath(context, "libacceleratecore.so")).exists()
                && new File(NativeLibraryPaths.getAlternatePath(context, "libacceleratecore.so")).exists()) {
            return LIBRARY_EXTRACTED;
        }
        return LIBRARY_BUNDLED;
    }
}
