/*
 * Reports whether a view is hardware accelerated, answering false before Honeycomb, where
 * View.isHardwareAccelerated does not exist.
 */
package app.support;

import android.os.Build;
import android.view.View;

public class ViewUtils {
    public static boolean isHardwareAccelerated(final View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return false;
        }
        return view.isHardwareAccelerated();
    }
}
