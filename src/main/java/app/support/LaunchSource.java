package app.support;

/**
 * Where the current launch of the main screen came from; reported with the tab-switch action.
 * Starts as "launcher"; code that opens Main from elsewhere may set it first.
 */
public final class LaunchSource {
    public static volatile String source = "launcher";

    private LaunchSource() {
    }
}
