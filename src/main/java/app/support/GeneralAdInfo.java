/*
 * Request for an interstitial or rewarded slot, carrying only a slot id and a size through to
 * AdSlotRequest.
 */
package app.support;

/** 插屏、激励视频等普通广告请求 */
public class GeneralAdInfo extends AdSlotRequest {

    public GeneralAdInfo(String slotId, int width, int height) {
        super(slotId, width, height);
    }
}
