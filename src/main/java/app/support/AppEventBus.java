package app.support;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's event bus: a thin facade over EventBus's default instance.
 */
public final class AppEventBus {

    private AppEventBus() {
    }

    public static EventBus getDefault() {
        return EventBus.getDefault();
    }
}
