package app.support;

import com.billy.android.swipe.SmartSwipeWrapper;

import java.util.LinkedList;
import java.util.List;

public class SwipeManager {
    private boolean enabled = false;
    private boolean animated = true;
    private ml current;
    private List<ml> views = new LinkedList<>();

    private Gl listener = new Gl() {

        @Override
        public void e(SmartSwipeWrapper wrapper, ml callback, int direction) {
            selectView(callback);
        }

        @Override
        public void g(SmartSwipeWrapper wrapper, ml callback, int direction) {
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

    public void addView(ml callback) {
        if (!views.contains(callback)) {
            views.add(callback);
            callback.b(listener);
        }
    }

    public void clearViews() {
        while (!views.isEmpty()) {
            ml wrapper = views.remove(0);
            if (null != wrapper) {
                wrapper.s1(listener);
            }
        }
    }

    public ml getCurrentView() {
        return current;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isAnimated() {
        return animated;
    }

    public void selectView(ml wrapper) {
        switchTo(wrapper, animated);
    }

    public void switchTo(ml wrapper, boolean animated) {
        if (current == wrapper) {
            return;
        }

        current = wrapper;
        for (ml w : views) {
            if (w != current) {
                if (enabled && !w.o0()) {
                    w.N0();
                }
                w.j(animated);
            }
        }
    }

    public void resetCurrent() {
        if (null != current) {
            current.j(animated);
            current = null;
        }

        if (enabled) {
            for (ml m : views) {
                if (m.o0()) {
                    m.X1();
                }
            }
        }
    }

    public void removeView(ml v) {
        if (v != null) {
            views.remove(v);
            v.s1(listener);
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }
}
