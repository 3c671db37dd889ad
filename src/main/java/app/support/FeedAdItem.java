/*
 * Immutable pair that links one native ad from a feed request to the slot id it was requested for.
 */
package app.support;

/** 信息流请求返回的一条原生广告 */
public class FeedAdItem {

    private final String slotId;
    private final BaseNativeAd nativeAd;

    public FeedAdItem(String slotId, BaseNativeAd nativeAd) {
        this.slotId = slotId;
        this.nativeAd = nativeAd;
    }

    public String getSlotId() {
        return slotId;
    }

    public BaseNativeAd getNativeAd() {
        return nativeAd;
    }
}
