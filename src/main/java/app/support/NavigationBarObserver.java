package app.support;

import android.app.Activity;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Reports whether the navigation bar takes room at the bottom of the window, and its height, each time the
 * window insets change.
 */
public final class NavigationBarObserver {

    public interface OnNavigationBarListener {
        void onNavigationBarChanged(boolean show, int height);
    }

    private NavigationBarObserver() {
    }

    public static void observe(Activity activity, OnNavigationBarListener listener) {
        if (activity == null || listener == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        ViewCompat.setOnApplyWindowInsetsListener(decor, (v, insets) -> {
            int bottom = insets.getSystemWindowInsetBottom();
            listener.onNavigationBarChanged(bottom > 0, bottom);
            return ViewCompat.onApplyWindowInsets(v, insets);
        });
        ViewCompat.requestApplyInsets(decor);
    }
}
