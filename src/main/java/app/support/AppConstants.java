package app.support;

/**
 * Constants of the task lists.
 */
public final class AppConstants {
    /** this app: never listed as a task to stop */
    public static final String EXCLUDED_PACKAGE = "com.app.booster";

    private AppConstants() {
    }
}
