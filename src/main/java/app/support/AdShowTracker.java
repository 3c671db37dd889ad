/*
 * Counts ad displays in two process-wide counters behind one shared instance. One counter is for
 * ads shown inside a page container, the other for full-screen ads shown without one; callers bump
 * a counter on each display and read the totals.
 */
package app.support;

import java.util.concurrent.atomic.AtomicInteger;

/** 广告展示计数：放在页面广告容器里的、不带容器的（插屏/激励等全屏广告）。 */
public final class AdShowTracker {

    private static final AdShowTracker INSTANCE = new AdShowTracker();

    /**
     * Atomic counters, so display callbacks from any thread can increment them without locking.
     */
    private final AtomicInteger shownInView = new AtomicInteger();
    private final AtomicInteger shownWithoutView = new AtomicInteger();

    private AdShowTracker() {
    }

    public static AdShowTracker getInstance() {
        return INSTANCE;
    }

    public void onShownInView() {
        shownInView.incrementAndGet();
    }

    public void onShownWithoutView() {
        shownWithoutView.incrementAndGet();
    }

    public int getShownInViewCount() {
        return shownInView.get();
    }

    public int getShownWithoutViewCount() {
        return shownWithoutView.get();
    }
}
