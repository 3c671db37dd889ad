package app.support;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Routes the broadcasts that reach {@link ActionReceiver} to the handler registered for their action.
 * Actions without a handler are logged and dropped.
 */
public final class ActionDispatcher {
    private static final String TAG = "ActionDispatcher";
    private static final Map<String, Handler> HANDLERS = new ConcurrentHashMap<>();

    public interface Handler {
        void handle(Context context, Intent intent);
    }

    private ActionDispatcher() {
    }

    public static void register(String action, Handler handler) {
        if (action != null && handler != null) {
            HANDLERS.put(action, handler);
        }
    }

    public static void unregister(String action) {
        if (action != null) {
            HANDLERS.remove(action);
        }
    }

    /** Calls the handler of {@code action}; returns whether there was one. */
    public static boolean dispatch(String action, Context context, Intent intent) {
        Handler handler = action == null ? null : HANDLERS.get(action);
        if (handler == null) {
            Log.d(TAG, "no handler for action " + action);
            return false;
        }
        handler.handle(context, intent);
        return true;
    }
}
