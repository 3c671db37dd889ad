package app.support;

/**
 * Another name of the app log (fragments, package receiver): same role as {@link Logger}.
 */
public class DebugLog extends Logger {
    private DebugLog() {
    }
}
