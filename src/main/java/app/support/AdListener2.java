package app.support;

/**
 * 页面用的广告回调。FLAdLoader 调用 FLAdCallback 的方法，SyncFLAdLoader 调用 onLoaded/onClicked/onShown/onClosed；
 * 每个事件沿一条链依次转到页面覆写的各个名字（覆写时先调 super 即可继续）：
 * <ul>
 * <li>加载成功：onLoaded(bool) → onAdLoaded(bool) → onAdLoaded() → onAdLoaded(AdCallback2)</li>
 * <li>加载失败：onLoadError → onLoadFailed → onAdFailed(AdCallback2) → onAdFailed()</li>
 * <li>展示失败：onShowError → onAdError(AdCallback2)</li>
 * <li>展示：onShown → onAdShown() → onAdShown(AdCallback2) → onAdShow(AdCallback2)</li>
 * <li>点击：onClicked → onAdClicked() → onAdClicked(AdCallback2)</li>
 * <li>关闭：onClosed → onAdClosed() → onAdClose() → onAdClosed(AdCallback2)</li>
 * <li>激励：onRewarded</li>
 * </ul>
 */
public class AdListener2 extends FLAdCallback {

    public static final String EVENT_LOADED = "loaded";
    public static final String EVENT_SHOWN = "shown";
    public static final String EVENT_CLICKED = "clicked";
    public static final String EVENT_CLOSED = "closed";

    // ---- SyncFLAdLoader 的入口 ----

    public void onLoaded(boolean showing) {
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
        onAdLoaded();
    }

    public void onAdLoaded() {
        onAdLoaded(new AdCallback2(EVENT_LOADED));
    }

    public void onAdLoaded(AdCallback2 callback) {
    }

    // ---- 加载失败 ----

    @Override
    public void onLoadError(AdCallback2 error) {
        onLoadFailed(error);
    }

    public void onLoadFailed(AdCallback2 error) {
        onAdFailed(error);
    }

    public void onAdFailed(AdCallback2 error) {
        onAdFailed();
    }

    public void onAdFailed() {
    }

    // ---- 展示失败 ----

    @Override
    public void onShowError(AdCallback2 error) {
        onAdError(error);
    }

    public void onAdError(AdCallback2 error) {
    }

    // ---- 展示 ----

    @Override
    public void onAdShown() {
        onAdShown(new AdCallback2(EVENT_SHOWN));
    }

    public void onAdShown(AdCallback2 callback) {
        onAdShow(callback);
    }

    public void onAdShow(AdCallback2 callback) {
    }

    // ---- 点击 ----

    @Override
    public void onAdClicked() {
        onAdClicked(new AdCallback2(EVENT_CLICKED));
    }

    public void onAdClicked(AdCallback2 callback) {
    }

    // ---- 关闭 ----

    @Override
    public void onAdClosed() {
        onAdClose();
    }

    public void onAdClose() {
        onAdClosed(new AdCallback2(EVENT_CLOSED));
    }

    public void onAdClosed(AdCallback2 callback) {
    }
}
