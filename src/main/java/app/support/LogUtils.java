package app.support;

/**
 * Another name of the app log used by the lock and push screens: same role as {@link Logger}.
 */
public class LogUtils extends Logger {
    private LogUtils() {
    }
}
