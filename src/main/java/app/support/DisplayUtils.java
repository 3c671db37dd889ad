/*
 * Reads display metrics and converts dp and sp to whole pixels. The getters without a context use
 * the application context's metrics, falling back to the system resources when no application
 * context exists yet. The overloads that take a context read that context's own metrics. Several
 * methods are alternate names for the same conversion.
 */
package app.support;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Window;

import com.app.booster.app.BoostApplication;

/**
 * Screen size and unit conversions (dp / sp to px).
 */
public class DisplayUtils {

    private static DisplayMetrics metrics() {
        Context context = BoostApplication.getContext();
        if (context != null) {
            return context.getResources().getDisplayMetrics();
        }
        // Used while BoostApplication has no context, so these getters still return values.
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int screenWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getDensity() {
        return metrics().density;
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel instead of truncating. At density
        // 2.625, 10 dp is 26.25, giving 26; 3 dp is 7.875, giving 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int sp(Context context, float sp) {
        // Same rounding, but applyDimension also applies the user's font scale.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    /** Height asked for express (template) ads: 0 lets the ad size itself, as AdManager does. */
    public static int getExpressHeight() {
        return 0;
    }

    public static DisplayMetrics getScreenInfo(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        // Copies the metrics into a fresh object, so callers can change it without touching the
        // resources' own instance.
        dm.setTo(context.getResources().getDisplayMetrics());
        return dm;
    }

    /** Lays the activity's window out over the whole screen described by {@code info}. */
    public static void applyScreenInfo(Activity activity, DisplayMetrics info) {
        // A null activity or null metrics is ignored.
        if (activity == null || info == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window != null) {
            window.setLayout(info.widthPixels, info.heightPixels);
        }
    }
}
