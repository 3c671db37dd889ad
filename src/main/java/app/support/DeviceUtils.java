/*
 * Static device checks: build-field matches against decoded strings fixed at class load, SDK-level
 * thresholds, screen-density tiers, and package-manager queries for an activity, system features
 * and a permission. Several methods reach the application through BoostApplication.getInstance
 * instead of a passed context, so they depend on that instance being available.
 * supportsLegacyFeature combines the brand-or-device check with an SDK threshold.
 */
package app.support;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.app.booster.app.BoostApplication;

public class DeviceUtils {

    /**
     * Matches Build.ID ignoring case, or checks that Build.PRODUCT contains a decoded string; the
     * isEmpty test keeps a null PRODUCT from being dereferenced.
     */
    public static final boolean isIdOrProductMatch =
            StringDecoder.decode("").equalsIgnoreCase(Build.ID)
                    || (!TextUtils.isEmpty(Build.PRODUCT) && Build.PRODUCT.contains(StringDecoder.decode("")));

    public static final boolean isPrimaryModelMatch = StringDecoder.decode("").equals(Build.MODEL);

    /**
     * Not final because the static block assigns it; it stays false when Build.DEVICE is null or
     * empty.
     */
    public static boolean isDeviceMatch = false;

    static {
        String device = Build.DEVICE;
        if (!TextUtils.isEmpty(device)) {
            isDeviceMatch = device.startsWith(StringDecoder.decode(""));
        }
    }

    /**
     * Each flag here is fixed at class load by an exact, case-sensitive comparison of one build
     * field with a decoded string.
     */
    public static final boolean isModelMatch = StringDecoder.decode("").equals(Build.MODEL);
    public static final boolean isDeviceMatchD = StringDecoder.decode("").equals(Build.DEVICE);
    public static final boolean isDeviceMatchE = StringDecoder.decode("").equals(Build.DEVICE);
    public static final boolean isDeviceMatchF = StringDecoder.decode("").equals(Build.DEVICE);
    public static final boolean isDeviceMatchG = StringDecoder.decode("").equals(Build.DEVICE);
    public static final boolean isDeviceMatchH = StringDecoder.decode("").equals(Build.DEVICE);
    public static final boolean isDeviceMatchI = StringDecoder.decode("").equals(Build.DEVICE);
    public static final boolean isDeviceMatchJ = StringDecoder.decode("").equals(Build.DEVICE);
    public static final boolean isDeviceMatchK = StringDecoder.decode("").equals(Build.DEVICE);
    public static final boolean isDeviceMatchL = StringDecoder.decode("").equals(Build.DEVICE);
    public static final boolean isDeviceMatchM = StringDecoder.decode("").equals(Build.DEVICE);
    public static final boolean isIdMatch = StringDecoder.decode("").equals(Build.ID);
    public static final boolean isDeviceMatchO = StringDecoder.decode("").equals(Build.DEVICE);
    public static final boolean isDeviceMatchQ = StringDecoder.decode("").equals(Build.DEVICE);
    public static final boolean isDeviceMatchR = StringDecoder.decode("").equals(Build.DEVICE);
    public static final boolean isModelMatchAlt = StringDecoder.decode("").equals(Build.MODEL);
    public static final boolean isDeviceMatchT = StringDecoder.decode("").equals(Build.DEVICE);

    /**
     * Substrings that isListedModel looks for in Build.MODEL.
     */
    private static final String[] modelKeywords = {
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
    };

    public static boolean hasJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean hasIceCreamSandwich() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /**
     * Compares the SystemInfo.get result with a decoded string, ignoring case.
     */
    public static boolean matchesSystemInfo() {
        return SystemInfo.get(BoostApplication.getInstance()).equalsIgnoreCase(StringDecoder.decode(""));
    }

    /**
     * True when at least one activity resolves an intent carrying the decoded action.
     * MATCH_DEFAULT_ONLY limits the result to activities that accept the default category.
     */
    public static boolean hasActivityForAction() {
        Context context = BoostApplication.getInstance();

        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(StringDecoder.decode(""));

        boolean hasHanler = pm.resolveActivity(intent,
                PackageManager.MATCH_DEFAULT_ONLY) != null;

        return hasHanler;
    }

    /**
     * Listed brands or devices are ruled out first; otherwise API 15 (ICE_CREAM_SANDWICH_MR1) or
     * later is required.
     */
    public static boolean supportsLegacyFeature() {
        if (isBrandOrDeviceMatch()) {
            return false;
        }

        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
    }

    // if it's honeycomb or later
    public static boolean hasHoneycomb() {
        return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * KITKAT_WATCH is API 20, so this is true on API 21 (Lollipop) and later.
     */
    public static boolean isAboveLollipop() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH;
    }

    /**
     * LOLLIPOP is API 21, so this is true from API 22 (Lollipop MR1) on.
     */
    public static boolean isAboveLollipopMr1() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * All four density helpers return false when resources or metrics are missing; otherwise each
     * returns true at or below its threshold, not only at that exact tier.
     */
    public static boolean isLowDensity(Context context) {
        Resources resources = context.getResources();
        if (resources == null) {
            return false;
        }

        DisplayMetrics metrics = resources.getDisplayMetrics();
        if (metrics == null) {
            return false;
        }

        if (metrics.densityDpi <= DisplayMetrics.DENSITY_LOW) {
            return true;
        }

        return false;
    }

    /**
     * Short-circuits, so the permission is checked only when both decoded system features are
     * present. checkCallingOrSelfPermission also counts the app's own grant.
     */
    public static boolean hasFeaturesAndPermission() {
        Context context = BoostApplication.getInstance();
        PackageManager pm = context.getPackageManager();

        boolean hasFirstFeature = pm.hasSystemFeature(StringDecoder.decode(""));
        if (!hasFirstFeature) {
            return false;
        }

        boolean hasSecondFeature = pm.hasSystemFeature(StringDecoder.decode(""));
        if (!hasSecondFeature) {
            return false;
        }

        boolean hasPermission = context.checkCallingOrSelfPermission(StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED;

        return hasPermission;
    }

    /**
     * Being at-or-below, this is also true for low and medium screens. For example, a 240 dpi
     * screen gives true here and from isXhighDensity (320), but false from isBaseDensity (160).
     */
    public static boolean isHighDensity(Context context) {
        Resources resources = context.getResources();
        if (resources == null) {
            return false;
        }

        DisplayMetrics metrics = resources.getDisplayMetrics();
        if (metrics == null) {
            return false;
        }

        if (metrics.densityDpi <= DisplayMetrics.DENSITY_HIGH) {
            return true;
        }

        return false;
    }

    public static boolean isBaseDensity(Context context) {
        Resources resources = context.getResources();
        if (resources == null) {
            return false;
        }

        DisplayMetrics metrics = resources.getDisplayMetrics();
        if (metrics == null) {
            return false;
        }

        if (metrics.densityDpi <= DisplayMetrics.DENSITY_DEFAULT) {
            return true;
        }

        return false;
    }

    public static boolean isXhighDensity(Context context) {
        Resources resources = context.getResources();
        if (resources == null) {
            return false;
        }

        DisplayMetrics metrics = resources.getDisplayMetrics();
        if (metrics == null) {
            return false;
        }

        if (metrics.densityDpi <= DisplayMetrics.DENSITY_XHIGH) {
            return true;
        }

        return false;
    }

    /**
     * Upper-cases Build.BRAND before an exact match with a decoded string; it also returns true
     * when isDeviceMatchH or isDeviceMatchI was set at load.
     */
    public static boolean isBrandOrDeviceMatch() {
        if (Build.BRAND != null && Build.BRAND.toUpperCase().equals(StringDecoder.decode(""))) {
            return true;
        }

        if (isDeviceMatchH || isDeviceMatchI) {
            return true;
        }

        return false;
    }

    /**
     * Returns true at the first keyword found as a substring of Build.MODEL, and false when none
     * is found.
     */
    public static boolean isListedModel() {
        if (Build.MODEL.toString() != null) {
            for (int i = 0; i < modelKeywords.length; ++i) {
                if (Build.MODEL.toString().contains(modelKeywords[i])) {
                    return true;
                }
            }
        }
        return false;
    }
}
