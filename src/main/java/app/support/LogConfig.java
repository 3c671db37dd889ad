package app.support;

/**
 * Log switches of the downloader: {@code debug} follows the app's debug switch, {@code verbose} adds the
 * step-by-step details and is off unless set.
 */
public final class LogConfig {
    public static boolean debug = DebugConfig.enabled;
    public static boolean verbose = false;

    private LogConfig() {
    }
}
