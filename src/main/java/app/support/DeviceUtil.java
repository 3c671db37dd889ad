/*
 * Tells device vendors apart using a system property and the Build manufacturer and brand fields.
 * hasExtraWebViewDir only answers whether the vendor check matches.
 */
package app.support;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Vendor checks: MIUI, and phones whose WebView keeps a second data directory (Huawei/Honor
 * builds keep "app_hws_webview" beside "app_webview").
 */
public class DeviceUtil {

    /**
     * Reads a hidden system property by reflection. Any failure, including a missing class or
     * method, yields an empty string, which callers treat as not set.
     */
    private static String systemProperty(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            Object value = get.invoke(null, key);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * True when the UI version property is set or the manufacturer matches, ignoring case.
     */
    public static boolean isMiui() {
        return !TextUtils.isEmpty(systemProperty("ro.miui.ui.version.name"))
                || "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isHuawei() {
        // Matches when either field equals either vendor string, ignoring case.
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.MANUFACTURER)
                || "huawei".equalsIgnoreCase(Build.BRAND) || "honor".equalsIgnoreCase(Build.BRAND);
    }

    public static boolean hasExtraWebViewDir() {
        return isHuawei();
    }
}
