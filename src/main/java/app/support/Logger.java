package app.support;

import android.util.Log;

/**
 * The app's debug log (android.util.Log). Other names of the same role (LogUtils, DebugLog)
 * extend this class and so answer to the same static calls.
 */
public class Logger {
    private static final String DEFAULT_TAG = "Booster";

    protected Logger() {
    }

    private static String tag(String tag) {
        return tag == null ? DEFAULT_TAG : tag;
    }

    private static String text(Object msg) {
        return msg == null ? "null" : String.valueOf(msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag(tag), text(msg));
    }

    public static void log(String msg) {
        log(DEFAULT_TAG, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag(tag), text(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag(tag), text(msg));
    }

    public static void i(String tag, String subTag, String msg) {
        Log.i(tag(tag), subTag == null ? text(msg) : subTag + ": " + text(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag(tag), text(msg));
    }

    public static void warn(String msg) {
        warn(DEFAULT_TAG, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag(tag), text(msg), t);
    }

    public static void error(String msg, Throwable t) {
        error(DEFAULT_TAG, msg, t);
    }

    /** An ad/network request going out. */
    public static void logRequest(String tag, String msg) {
        Log.d(tag(tag), "request: " + text(msg));
    }

    public static void trace(String tag, String msg) {
        Log.v(tag(tag), text(msg));
    }

    /** An event worth a line in the log. */
    public static void event(String name, String value) {
        Log.i(DEFAULT_TAG, "event " + text(name) + " = " + text(value));
    }
}
