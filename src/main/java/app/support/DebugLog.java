package app.support;

/**
 * Another name of the app log (fragments, package receiver): same role as {@link Logger2}.
 */
public class DebugLog extends Logger2 {
    private DebugLog() {
    }
}
