/*
 * Wraps package manager look-ups. getLabel is static and works with any context it is given.
 * getSignatures reads this app's own signing certificates through a lazily created singleton that
 * holds the application context. On Android 9 and later it uses the signing-info API. It falls
 * back to the older signatures field on earlier releases or when that signing info is missing.
 */
package app.support;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

/**
 * Package manager look-ups: an app's label, and this app's signing certificates.
 */
public class PackageHelper {
    /**
     * Created on the first getInstance call; the context passed on later calls is ignored.
     */
    private static PackageHelper instance;
    private final Context context;

    private PackageHelper(Context context) {
        // Prefers the application context so the singleton does not keep an activity alive.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PackageHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PackageHelper(context);
        }
        return instance;
    }

    /** The app's label, or the package name when it is not installed. */
    public static String getLabel(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            return LabelHelper.getLabel(pm, pm.getPackageInfo(packageName, 0));
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }

    /** This app's signing certificates (null when they cannot be read). */
    @SuppressLint("PackageManagerGetSignatures")
    public Signature[] getSignatures() {
        try {
            PackageManager pm = context.getPackageManager();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
                if (info.signingInfo != null) {
                    // With several signers it returns the current signer set; with one, it returns
                    // its certificate history, so a rotated key yields both older and current
                    // certificates.
                    return info.signingInfo.hasMultipleSigners()
                            ? info.signingInfo.getApkContentsSigners()
                            : info.signingInfo.getSigningCertificateHistory();
                }
            }
            // Reached before Android 9, or when signingInfo is null.
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return info.signatures;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
