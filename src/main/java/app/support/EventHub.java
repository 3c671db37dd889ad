package app.support;

import org.greenrobot.eventbus.EventBus;

/**
 * Another name the lock screens use for the app's event bus: the same EventBus default instance as
 * {@link AppEventBus} and {@link ActivityTracker}, so an event posted here reaches their subscribers.
 */
public final class EventHub {

    private EventHub() {
    }

    public static EventBus getInstance() {
        return EventBus.getDefault();
    }
}
