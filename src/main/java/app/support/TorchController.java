/*
 * A lazily created singleton keeps a list of listeners, and notifyTorchChanged reads the torch
 * state from AppPrefs and passes it to each of them. The state must be saved in AppPrefs before
 * notifying, because the flag is read at notify time.
 */
package app.support;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the views that show the torch's state (widgets, notification) that it changed; the
 * state itself is AppPrefs.isTorchOn().
 */
public class TorchController {
    private static TorchController instance;

    public interface Listener {
        void onTorchChanged(boolean on);
    }

    /**
     * Copy-on-write iteration lets a listener add or remove listeners while it is being notified.
     */
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    public static synchronized TorchController getInstance() {
        if (instance == null) {
            instance = new TorchController();
        }
        return instance;
    }

    public void addListener(Listener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public boolean isTorchOn() {
        return AppPrefs.getInstance().isTorchOn();
    }

    public void notifyTorchChanged() {
        boolean on = isTorchOn();
        for (Listener listener : listeners) {
            listener.onTorchChanged(on);
        }
    }
}
