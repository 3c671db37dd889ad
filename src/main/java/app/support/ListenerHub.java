/*
 * Holds a list of listeners guarded by the list's own lock. Callers get a copy to loop over, so
 * adding or removing during the loop doesn't disturb it.
 */
package app.support;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps listeners of one type; callers iterate a snapshot while holding the list's lock.
 */
public class ListenerHub<T> {
    protected final List<T> listeners = new ArrayList<>();

    public void addListener(T listener) {
        synchronized (listeners) {
            // Null listeners and ones already present (by equals) are skipped, so each listener is
            // notified once.
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(T listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public List<T> getListenerSnapshot() {
        synchronized (listeners) {
            return new ArrayList<>(listeners);
        }
    }

    public List<T> getListeners() {
        return getListenerSnapshot();
    }
}
