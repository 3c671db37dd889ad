/*
 * Converts the display's pixel width to whole dp.
 */
package app.support;

import android.content.Context;
import android.util.DisplayMetrics;

/** 屏幕尺寸（dp） */
public final class ScreenInfo {

    private ScreenInfo() {
    }

    /** 屏幕宽度，单位 dp */
    public static int getWidthDp(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Adding 0.5 before the cast rounds to nearest: 1080 px at density 2.75 gives 392.7, so
        // 393.
        return (int) (metrics.widthPixels / metrics.density + 0.5f);
    }
}
