package app.support;

/**
 * The app's name for the event bus: the greenrobot EventBus default instance.
 */
public class EventBus {
    private EventBus() {
    }

    public static org.greenrobot.eventbus.EventBus getDefault() {
        return org.greenrobot.eventbus.EventBus.getDefault();
    }
}
