package app.support;

/**
 * Intent actions of the app's own components.
 */
public class IntentActions {
    /** CommonIntentService: handle the package change carried in the intent. */
    public static final String ACTION_COMMON_SERVICE = "com.app.booster.action.COMMON_SERVICE";
}
