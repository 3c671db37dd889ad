/*
 * Splash ad request that only passes slot id and size on.
 */
package app.support;

/** 开屏广告请求 */
public class SplashAdInfo extends AdSlotRequest {

    public SplashAdInfo(String slotId, int width, int height) {
        super(slotId, width, height);
    }
}
