/*
 * Carries a feed ad slot request together with its video playback settings, and falls back to a
 * VideoConfig built from the builder's defaults when null is passed.
 */
package app.support;

/** 信息流原生广告请求，带视频播放设置 */
public class NativeAdInfo extends AdSlotRequest {

    private final VideoConfig videoConfig;

    public NativeAdInfo(String slotId, int width, int height, VideoConfig videoConfig) {
        super(slotId, width, height);
        this.videoConfig = videoConfig == null ? new VideoConfig.Builder().build() : videoConfig;
    }

    public VideoConfig getVideoConfig() {
        return videoConfig;
    }
}
