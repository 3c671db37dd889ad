/*
 * Immutable pair of an ad slot id and a placement name that says where an ad view is wanted.
 */
package app.support;

/** 创建广告视图的请求：广告位与投放位置 */
public class AdViewRequest {

    private final String slotId;
    private final String placement;

    public AdViewRequest(String slotId, String placement) {
        this.slotId = slotId;
        this.placement = placement;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getPlacement() {
        return placement;
    }
}
