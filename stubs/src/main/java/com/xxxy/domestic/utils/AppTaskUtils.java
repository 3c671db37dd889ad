// Stand-in for the domestic SDK's AppTaskUtils (com.xxxy.domestic.utils): whether adaptive icon
// backgrounds can be read (API 26+), and the background layer of an app's adaptive icon.
package com.xxxy.domestic.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

public class AppTaskUtils {

    public static boolean isAvailable(Context context) {
        return context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static Drawable getBackgroundDrawable(Context context, ApplicationInfo info) {
        if (!isAvailable(context) || info == null) {
            return null;
        }
        Drawable icon = info.loadIcon(context.getPackageManager());
        if (icon instanceof AdaptiveIconDrawable) {
            return ((AdaptiveIconDrawable) icon).getBackground();
        }
        return null;
    }
}
