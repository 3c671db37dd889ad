/*
 * Immutable slot id with expected width and height, which can be turned into the ad SDK's load
 * parameters.
 */
package app.support;

/** 一次广告位请求：广告位 id 与期望尺寸（px，0 表示不限）。各类广告请求的基类。 */
public class AdSlotRequest {

    private final String slotId;
    private final int width;
    private final int height;

    public AdSlotRequest(String slotId, int width, int height) {
        this.slotId = slotId;
        this.width = width;
        this.height = height;
    }

    public String getSlotId() {
        return slotId;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** SDK 的加载参数 */
    public com.fun.ad.sdk.FunAdSlot toFunAdSlot() {
        // Width and height become the express ad size, and a zero "no limit" value is passed
        // through unchanged.
        return new com.fun.ad.sdk.FunAdSlot.Builder().setSid(slotId).setExpressWidth(width).setExpressHeight(height).build();
    }
}
