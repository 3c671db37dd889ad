/*
 * Passes the three AdListener events on to overridable hooks, handing over the page, which is held
 * only weakly, so a subclass can get null once the page has been collected and must check it.
 */
package app.support;

import java.lang.ref.WeakReference;

/**
 * 以弱引用持有页面的 AdListener：展示、关闭、失败时把页面（可能已回收，为 null）交给子类。
 */
public class AdCallback<T> implements AdListener {

    /**
     * A WeakReference does not keep the page from being garbage collected.
     */
    private final WeakReference<T> targetRef;

    public AdCallback(T target) {
        this.targetRef = new WeakReference<>(target);
    }

    public T getTarget() {
        return targetRef.get();
    }

    @Override
    public void onAdShow() {
        onAdShown(targetRef.get());
    }

    @Override
    public void onAdClose() {
        onAdClosed(targetRef.get());
    }

    @Override
    public void onAdError(String message) {
        onAdFailed(targetRef.get(), message);
    }

    public void onAdShown(T target) {
    }

    public void onAdClosed(T target) {
    }

    public void onAdFailed(T target, String reason) {
    }
}
