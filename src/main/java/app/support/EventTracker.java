package app.support;

/**
 * Receiver/trampoline events: same role as {@link AnalyticsTracker}, which sends them.
 */
public class EventTracker {

    public static void onEvent(String event) {
        AnalyticsTracker.getInstance().trackEvent(event);
    }

    public static void onEvent(String event, String action, String value) {
        AnalyticsTracker.getInstance().trackPage(event, action, value, null);
    }

    public static void track(String event) {
        onEvent(event);
    }
}
