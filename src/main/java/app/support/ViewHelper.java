/*
 * Runs a Runnable at once when a view already has a layout and a width, or else after its next
 * global layout pass.
 */
package app.support;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.core.view.ViewCompat;

/**
 * Runs an action once a view has been laid out (it has a size).
 */
public final class ViewHelper {
    private ViewHelper() {
    }

    public static void runWhenLaidOut(final View view, final Runnable action) {
        if (ViewCompat.isLaidOut(view) && view.getWidth() > 0) {
            action.run();
            return;
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so that the action runs only once.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                action.run();
            }
        });
    }
}
