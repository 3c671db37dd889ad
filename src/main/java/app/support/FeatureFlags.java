package app.support;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.app.booster.app.BoostApplication;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The feature switches: RiskConfig's rules and settings (this class is RiskConfig under the
 * name its callers use), plus the live-wallpaper guide: whether the app's wallpaper is set, and
 * opening the system's live wallpaper chooser; when the user comes back, the listeners hear
 * whether the wallpaper is now set.
 */
public class FeatureFlags extends RiskConfig {

    public interface ResultListener {
        void onResult(boolean visible);
    }

    private static final CopyOnWriteArrayList<ResultListener> listeners = new CopyOnWriteArrayList<>();

    /** The remote settings switch is on. */
    public static boolean isEnabled() {
        return RiskConfig.getSettings().isEnabled();
    }

    /** The current wallpaper is a live wallpaper of this app. */
    public static boolean isWallpaperSet() {
        Context context = BoostApplication.getContext();
        if (context == null) {
            return false;
        }
        try {
            WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
            return info != null && context.getPackageName().equals(info.getPackageName());
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static void addListener(ResultListener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public static void removeListener(ResultListener listener) {
        listeners.remove(listener);
    }

    private static void notifyResult(boolean set) {
        for (ResultListener listener : listeners) {
            listener.onResult(set);
        }
    }

    /**
     * Opens the live wallpaper chooser; true when it opened. {@code preview} is the picture the
     * caller shows for the guide (kept for the chooser's return).
     */
    public static boolean showWallpaperGuide(final Activity activity, int requestCode, Bitmap preview) {
        if (activity == null || isWallpaperSet()) {
            return false;
        }
        Intent intent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return false;
        }
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            return false;
        }
        final Application app = activity.getApplication();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private boolean left;

            @Override
            public void onActivityPaused(Activity a) {
                if (a == activity) {
                    left = true;
                }
            }

            @Override
            public void onActivityResumed(Activity a) {
                if (a == activity && left) {
                    app.unregisterActivityLifecycleCallbacks(this);
                    notifyResult(isWallpaperSet());
                }
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (a == activity) {
                    app.unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle b) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle b) {
            }
        });
        return true;
    }
}
