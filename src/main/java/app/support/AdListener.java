/*
 * Ad callback interface whose methods all have default bodies, so it has no abstract method and
 * cannot be written as a lambda.
 */
package app.support;

/**
 * AdManager 的广告回调（开屏、插屏、激励视频、信息流）。每个方法都有空的默认实现，页面只覆写关心的事件。
 * onAdLoaded 默认转给 onAdReady。
 */
public interface AdListener {

    /**
     * A listener that overrides this method loses the call to onAdReady unless its override makes
     * that call itself.
     */
    default void onAdLoaded() {
        onAdReady();
    }

    default void onAdReady() {
    }

    default void onAdShow() {
    }

    default void onAdClick() {
    }

    default void onAdClose() {
    }

    default void onAdError(String message) {
    }
}
