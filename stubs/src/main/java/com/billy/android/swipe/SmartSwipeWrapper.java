// Stand-in for SmartSwipe (com.billy.android.swipe.SmartSwipeWrapper, not served): the layout that wraps a content
// view and hosts its SwipeConsumers; only what the app uses.
package com.billy.android.swipe;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SmartSwipeWrapper extends FrameLayout {
    private final List<SwipeConsumer> consumers = new ArrayList<>();

    public SmartSwipeWrapper(Context context) {
        super(context);
    }

    public <T extends SwipeConsumer> T addConsumer(T consumer) {
        if (consumer != null && !consumers.contains(consumer)) {
            consumers.add(consumer);
            consumer.onAttachToWrapper(this);
        }
        return consumer;
    }

    public List<SwipeConsumer> getAllConsumers() {
        return consumers;
    }
}
