/*
 * Declares the one error callback shared by ad request listeners.
 */
package app.support;

/** 广告请求回调的公共部分：出错 */
public interface BaseAdListener {
    void onAdError(FeedAdError error);
}
