package app.support;

/**
 * The download/ad SDK helpers' name for the app log: same role as {@link Logger2}.
 */
public class Logger extends Logger2 {
    private Logger() {
    }
}
