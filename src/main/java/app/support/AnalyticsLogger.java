/*
 * Singleton that writes a caught throwable, with its stack trace, to the Android error log under a
 * fixed tag.
 */
package app.support;

import android.util.Log;

/**
 * 上报捕获的异常（写入日志）
 */
public class AnalyticsLogger {
    private static final String TAG = "AnalyticsLogger";
    private static final AnalyticsLogger INSTANCE = new AnalyticsLogger();

    private AnalyticsLogger() {
    }

    public static AnalyticsLogger getInstance() {
        return INSTANCE;
    }

    public void report(Throwable throwable) {
        // Only logs; nothing is sent anywhere else.
        Log.e(TAG, "caught exception", throwable);
    }
}
