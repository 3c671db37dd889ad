/*
 * Turns each ad event, whether it comes from FLAdLoader or from SyncFLAdLoader, into one chain of
 * overloads, so a page can override whichever name it is used to. Each link just calls the next
 * link, and the last link has an empty body. An override that does not call super stops the chain
 * at that point. Loaded, shown, clicked and closed events create an AdError carrying the event
 * name on the way down the chain. Rewards go straight to the inherited empty onRewarded.
 */
package app.support;

/**
 * 页面用的广告回调。FLAdLoader 调用 FLAdCallback 的方法，SyncFLAdLoader 调用 onLoaded/onClicked/onShown/onClosed；
 * 每个事件沿一条链依次转到页面覆写的各个名字（覆写时先调 super 即可继续）：
 * <ul>
 * <li>加载成功：onLoaded(bool) → onAdLoaded(bool) → onAdLoaded() → onAdLoaded(AdError)</li>
 * <li>加载失败：onLoadError → onLoadFailed → onAdFailed(AdError) → onAdFailed()</li>
 * <li>展示失败：onShowError → onAdError(AdError)</li>
 * <li>展示：onShown → onAdShown() → onAdShown(AdError) → onAdShow(AdError)</li>
 * <li>点击：onClicked → onAdClicked() → onAdClicked(AdError)</li>
 * <li>关闭：onClosed → onAdClosed() → onAdClose() → onAdClosed(AdError)</li>
 * <li>激励：onRewarded</li>
 * </ul>
 */
public class FLAdListener extends FLAdCallback {

    /**
     * These names are not error messages; they are wrapped in an AdError so the overloads that
     * take an AdError can tell which event reached them.
     */
    public static final String EVENT_LOADED = "loaded";
    public static final String EVENT_SHOWN = "shown";
    public static final String EVENT_CLICKED = "clicked";
    public static final String EVENT_CLOSED = "closed";

    // ---- SyncFLAdLoader 的入口 ----

    public void onLoaded(boolean showing) {
        // The SyncFLAdLoader entry points join the same chains that FLAdCallback starts, so one
        // override covers both loaders.
        onAdLoaded(showing);
    }

    public void onShown() {
        onAdShown();
    }

    public void onClicked() {
        onAdClicked();
    }

    public void onClosed() {
        onAdClosed();
    }

    // ---- 加载成功 ----

    @Override
    public void onAdLoaded(boolean showing) {
        // Overload resolution picks the no-argument onAdLoaded, so this does not loop back into
        // itself.
        onAdLoaded();
    }

    public void onAdLoaded() {
        // A new AdError is made on each call, carrying "loaded", and it is passed on as an event
        // token.
        onAdLoaded(new AdError(EVENT_LOADED));
    }

    public void onAdLoaded(AdError callback) {
    }

    // ---- 加载失败 ----

    @Override
    public void onLoadError(AdError error) {
        onLoadFailed(error);
    }

    public void onLoadFailed(AdError error) {
        onAdFailed(error);
    }

    public void onAdFailed(AdError error) {
        onAdFailed();
    }

    public void onAdFailed() {
    }

    // ---- 展示失败 ----

    @Override
    public void onShowError(AdError error) {
        onAdError(error);
    }

    public void onAdError(AdError error) {
    }

    // ---- 展示 ----

    @Override
    public void onAdShown() {
        // The no-argument onAdShown, an FLAdCallback override, is a different method from
        // onAdShown(AdError); the chain continues to onAdShow.
        onAdShown(new AdError(EVENT_SHOWN));
    }

    public void onAdShown(AdError callback) {
        onAdShow(callback);
    }

    public void onAdShow(AdError callback) {
    }

    // ---- 点击 ----

    @Override
    public void onAdClicked() {
        onAdClicked(new AdError(EVENT_CLICKED));
    }

    public void onAdClicked(AdError callback) {
    }

    // ---- 关闭 ----

    @Override
    public void onAdClosed() {
        // The close chain runs through onAdClose before the AdError overload, so overriding any
        // one of the three names catches the close.
        onAdClose();
    }

    public void onAdClose() {
        onAdClosed(new AdError(EVENT_CLOSED));
    }

    public void onAdClosed(AdError callback) {
    }
}
