package app.support;

import android.util.Log;

/**
 * Records how often the live-wallpaper guide was shown in this process (analytics: log and count).
 */
public final class WallpaperGuideTracker {
    private static final String TAG = "WallpaperGuideTracker";
    private static final WallpaperGuideTracker INSTANCE = new WallpaperGuideTracker();
    private int shownCount;

    private WallpaperGuideTracker() {
    }

    public static WallpaperGuideTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void onGuideShown() {
        shownCount++;
        Log.d(TAG, "wallpaper guide shown, count=" + shownCount);
    }

    public synchronized int getShownCount() {
        return shownCount;
    }
}
