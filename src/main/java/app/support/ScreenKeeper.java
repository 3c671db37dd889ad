/*
 * Writes one start entry to the log per process and ignores every later call.
 */
package app.support;

import android.content.Context;
import android.util.Log;

/**
 * 结果页展示时启动的保活（由不可得的保活 SDK 提供）：这里只记录调用
 */
public class ScreenKeeper {
    private static final String TAG = "ScreenKeeper";
    private static boolean started = false;

    public static synchronized void start(Context context) {
        // The flag is checked under the class lock and never reset, so only the first caller logs.
        if (!started) {
            started = true;
            Log.i(TAG, "start");
        }
    }
}
