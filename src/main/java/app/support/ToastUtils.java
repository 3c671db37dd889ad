/*
 * Shows a short toast with the application context on the main thread, whichever thread makes the
 * call; showToast is the same call.
 */
package app.support;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.app.booster.app.BoostApplication;

/**
 * Short toasts from any thread.
 */
public class ToastUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(CharSequence text) {
        final Context context = BoostApplication.getContext();
        if (context == null) {
            return;
        }
        // Toast needs the main looper, so calls from other threads are posted through the MAIN
        // handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(() -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show());
        }
    }

    public static void showToast(CharSequence text) {
        show(text);
    }
}
