package app.support;

import android.util.Log;

/**
 * Shared handling of ad clicks: records the click in the log (the click itself is handled by the ad view).
 */
public final class AdHelper {
    private static final String TAG = "AdHelper";

    private AdHelper() {
    }

    public static void handleAdClick(AdListener listener) {
        Log.i(TAG, "ad clicked" + (listener == null ? "" : " (" + listener.getClass().getName() + ")"));
    }
}
