// Stand-in for SmartSwipe (com.billy.android.swipe.SwipeConsumer, not served): a swipe handler attached to a
// SmartSwipeWrapper. Keeps its open/closed and locked state and tells its listeners when it opens or closes;
// no touch handling or drawing.
package com.billy.android.swipe;

import com.billy.android.swipe.listener.SwipeListener;

import java.util.concurrent.CopyOnWriteArrayList;

public class SwipeConsumer {
    public static final int DIRECTION_NONE = 0;
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = 1 << 1;
    public static final int DIRECTION_TOP = 1 << 2;
    public static final int DIRECTION_BOTTOM = 1 << 3;
    public static final int DIRECTION_ALL = DIRECTION_LEFT | DIRECTION_RIGHT | DIRECTION_TOP | DIRECTION_BOTTOM;

    private final CopyOnWriteArrayList<SwipeListener> listeners = new CopyOnWriteArrayList<>();
    private SmartSwipeWrapper wrapper;
    private int lockedDirections = DIRECTION_NONE;
    private int openDirection = DIRECTION_NONE;

    public void onAttachToWrapper(SmartSwipeWrapper wrapper) {
        this.wrapper = wrapper;
    }

    public SmartSwipeWrapper getWrapper() {
        return wrapper;
    }

    public SwipeConsumer addListener(SwipeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        return this;
    }

    public void removeListener(SwipeListener listener) {
        listeners.remove(listener);
    }

    public SwipeConsumer lockAllDirections() {
        lockedDirections = DIRECTION_ALL;
        return this;
    }

    public SwipeConsumer unlockAllDirections() {
        lockedDirections = DIRECTION_NONE;
        return this;
    }

    public boolean isAllDirectionsLocked() {
        return (lockedDirections & DIRECTION_ALL) == DIRECTION_ALL;
    }

    public boolean isOpened() {
        return openDirection != DIRECTION_NONE;
    }

    /** Opens towards {@code direction} unless that direction is locked; listeners get onSwipeOpened. */
    public SwipeConsumer open(boolean smooth, int direction) {
        if (direction == DIRECTION_NONE || (lockedDirections & direction) != 0 || openDirection == direction) {
            return this;
        }
        openDirection = direction;
        for (SwipeListener listener : listeners) {
            listener.onSwipeOpened(wrapper, this, direction);
        }
        return this;
    }

    /** Closes if open; listeners get onSwipeClosed. {@code smooth} only chooses animation in the real library. */
    public SwipeConsumer close(boolean smooth) {
        int direction = openDirection;
        if (direction == DIRECTION_NONE) {
            return this;
        }
        openDirection = DIRECTION_NONE;
        for (SwipeListener listener : listeners) {
            listener.onSwipeClosed(wrapper, this, direction);
        }
        return this;
    }

    public SwipeConsumer close() {
        return close(false);
    }
}
