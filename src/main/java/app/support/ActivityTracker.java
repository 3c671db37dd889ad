package app.support;

/**
 * Subscribes a screen to the app's event bus (once) and unsubscribes it.
 */
public class ActivityTracker {

    public static void register(Object subscriber) {
        if (subscriber != null && !AppEventBus.getDefault().isRegistered(subscriber)) {
            AppEventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (subscriber != null && AppEventBus.getDefault().isRegistered(subscriber)) {
            AppEventBus.getDefault().unregister(subscriber);
        }
    }
}
