/*
 * Keeps a group of swipe consumers so that opening one closes all the others. It registers one
 * shared listener on each added consumer and tracks the open consumer in current. When enabled, it
 * also locks the others' directions until the current one closes. Closing the current consumer
 * resets current and, when enabled, unlocks every consumer.
 */
package app.support;

import com.billy.android.swipe.SmartSwipeWrapper;
import com.billy.android.swipe.SwipeConsumer;
import com.billy.android.swipe.listener.SimpleSwipeListener;

import java.util.LinkedList;
import java.util.List;

public class SwipeManager {
    /**
     * Off by default; while false, switching only closes the other consumers and never locks or
     * unlocks directions.
     */
    private boolean enabled = false;
    private boolean animated = true;
    private SwipeConsumer current;
    private List<SwipeConsumer> views = new LinkedList<>();

    /**
     * Opening any consumer makes it current; a close event from a consumer that is not current is
     * ignored.
     */
    private SimpleSwipeListener listener = new SimpleSwipeListener() {

        @Override
        public void onSwipeOpened(SmartSwipeWrapper wrapper, SwipeConsumer callback, int direction) {
            selectView(callback);
        }

        @Override
        public void onSwipeClosed(SmartSwipeWrapper wrapper, SwipeConsumer callback, int direction) {
            if (callback == current) {
                resetCurrent();
            }
        }
    };

    public SwipeManager() {
    }

    public SwipeManager(boolean animated) {
        this.animated = animated;
    }

    public void addView(SwipeConsumer callback) {
        // Duplicates are skipped, so the listener is never added twice to the same consumer.
        if (!views.contains(callback)) {
            views.add(callback);
            callback.addListener(listener);
        }
    }

    public void clearViews() {
        while (!views.isEmpty()) {
            // Removes from the front until the list is empty, detaching the listener from each;
            // current is left as it was.
            SwipeConsumer wrapper = views.remove(0);
            if (null != wrapper) {
                wrapper.removeListener(listener);
            }
        }
    }

    public SwipeConsumer getCurrentView() {
        return current;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isAnimated() {
        return animated;
    }

    public void selectView(SwipeConsumer wrapper) {
        switchTo(wrapper, animated);
    }

    public void switchTo(SwipeConsumer wrapper, boolean animated) {
        // Selecting the consumer that is already current does nothing, so a repeated open event
        // changes nothing.
        if (current == wrapper) {
            return;
        }

        current = wrapper;
        for (SwipeConsumer w : views) {
            if (w != current) {
                // Each other consumer is locked only when the manager is enabled and it is not
                // already locked, and it is closed in every case.
                if (enabled && !w.isAllDirectionsLocked()) {
                    w.lockAllDirections();
                }
                w.close(animated);
            }
        }
    }

    /**
     * Closes and clears current. When enabled, it then unlocks every locked consumer so that any
     * of them can be swiped again.
     */
    public void resetCurrent() {
        if (null != current) {
            current.close(animated);
            current = null;
        }

        if (enabled) {
            for (SwipeConsumer m : views) {
                if (m.isAllDirectionsLocked()) {
                    m.unlockAllDirections();
                }
            }
        }
    }

    public void removeView(SwipeConsumer v) {
        if (v != null) {
            // current is not cleared here, even when v is the current consumer.
            views.remove(v);
            v.removeListener(listener);
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }
}
