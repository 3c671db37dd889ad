/*
 * Base ad callback whose every event method has an empty body, so a subclass overrides only the
 * events it cares about.
 */
package app.support;

/**
 * FLAdLoader 的回调：加载结果、展示、点击、关闭和激励。默认不做任何事，按需覆写。
 */
public abstract class FLAdCallback {

    public void onAdLoaded(boolean showing) {
    }

    public void onLoadError(AdError error) {
    }

    public void onShowError(AdError error) {
    }

    public void onAdShown() {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onRewarded() {
    }
}
