package app.support;

import android.os.Build;

import java.util.Locale;

/**
 * Tells the vendor ROM from the build's manufacturer/brand: A = OPPO family (ColorOS: oppo, realme, oneplus),
 * V = vivo (Funtouch/OriginOS), X = Xiaomi family (MIUI: xiaomi, redmi, poco).
 */
public final class RomDetector {
    private RomDetector() {
    }

    private static boolean isVendor(String... names) {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase(Locale.ROOT);
        for (String name : names) {
            if (manufacturer.contains(name) || brand.contains(name)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isRomTypeA() {
        return isVendor("oppo", "realme", "oneplus");
    }

    public static boolean isRomTypeV() {
        return isVendor("vivo");
    }

    public static boolean isRomTypeX() {
        return isVendor("xiaomi", "redmi", "poco");
    }
}
