/*
 * Lets a page answer whether ads should be shown on it.
 */
package app.support;

/**
 * 页面是否展示广告
 */
public interface AdPolicy {
    boolean shouldShowAd();
}
