package app.support;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

/**
 * The picture behind the lock screen: the device wallpaper (readable once the storage permission is granted),
 * scaled to the screen; without a wallpaper, what the activity's window shows.
 */
public final class ScreenshotHelper {
    private static final String TAG = "ScreenshotHelper";

    private ScreenshotHelper() {
    }

    public static Bitmap capture(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int width = Math.max(1, dm.widthPixels);
        int height = Math.max(1, dm.heightPixels);
        Drawable wallpaper = null;
        try {
            wallpaper = WallpaperManager.getInstance(activity).getDrawable();
        } catch (RuntimeException | LinkageError e) {
            // no wallpaper service (or it can't be read here): fall back to the window
            Log.w(TAG, "no wallpaper: " + e);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (wallpaper != null) {
            wallpaper.setBounds(0, 0, width, height);
            wallpaper.draw(canvas);
            return bitmap;
        }
        canvas.drawColor(Color.BLACK);
        View decor = activity.getWindow() != null ? activity.getWindow().peekDecorView() : null;
        if (decor != null && decor.getWidth() > 0 && decor.getHeight() > 0) {
            canvas.scale(width / (float) decor.getWidth(), height / (float) decor.getHeight());
            decor.draw(canvas);
        }
        return bitmap;
    }
}
