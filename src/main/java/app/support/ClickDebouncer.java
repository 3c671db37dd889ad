package app.support;

import android.os.SystemClock;
import android.view.View;

/**
 * Drops a click on the same view that follows the previous one too closely.
 */
public class ClickDebouncer {
    private static final long MIN_INTERVAL_MS = 500;
    private static long lastClickTime;
    private static int lastViewId = View.NO_ID;

    public static synchronized boolean isFastClick(View view) {
        long now = SystemClock.elapsedRealtime();
        int id = view == null ? View.NO_ID : view.getId();
        boolean fast = id == lastViewId && now - lastClickTime < MIN_INTERVAL_MS;
        lastClickTime = now;
        lastViewId = id;
        return fast;
    }

    public static boolean isRapidClick(View view) {
        return isFastClick(view);
    }

    public static boolean isDuplicateClick(View view) {
        return isFastClick(view);
    }

    public static boolean isDoubleClick(View view) {
        return isFastClick(view);
    }

    /** Forgets the last click (a new screen starts fresh). */
    public static synchronized void reset() {
        lastClickTime = 0;
        lastViewId = View.NO_ID;
    }
}
