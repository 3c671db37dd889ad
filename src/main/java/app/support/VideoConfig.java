/*
 * Immutable playback settings for native video ads, built only through Builder. The builder holds
 * mutable defaults, and build copies them into a new VideoConfig, so later builder changes do not
 * affect configs already built.
 */
package app.support;

/** 原生视频广告的播放设置 */
public class VideoConfig {

    /** 自动播放策略：仅 WiFi、总是、从不 */
    public static final int AUTO_PLAY_WIFI = 0;
    public static final int AUTO_PLAY_ALWAYS = 1;
    public static final int AUTO_PLAY_NEVER = 2;

    private final boolean autoPlayMuted;
    private final int autoPlayPolicy;
    private final boolean needCoverImage;
    private final boolean needProgressBar;

    private VideoConfig(Builder b) {
        autoPlayMuted = b.autoPlayMuted;
        autoPlayPolicy = b.autoPlayPolicy;
        needCoverImage = b.needCoverImage;
        needProgressBar = b.needProgressBar;
    }

    public boolean isAutoPlayMuted() {
        return autoPlayMuted;
    }

    public int getAutoPlayPolicy() {
        return autoPlayPolicy;
    }

    public boolean isNeedCoverImage() {
        return needCoverImage;
    }

    public boolean isNeedProgressBar() {
        return needProgressBar;
    }

    public static class Builder {
        private boolean autoPlayMuted = true;
        /**
         * Defaults: muted, autoplay on WiFi only, and both cover image and progress bar shown.
         */
        private int autoPlayPolicy = AUTO_PLAY_WIFI;
        private boolean needCoverImage = true;
        private boolean needProgressBar = true;

        public Builder setAutoPlayMuted(boolean muted) {
            autoPlayMuted = muted;
            return this;
        }

        /**
         * The policy is stored unchecked; only the three AUTO_PLAY_ constants are defined for it.
         */
        public Builder setAutoPlayPolicy(int policy) {
            autoPlayPolicy = policy;
            return this;
        }

        public Builder setNeedCoverImage(boolean need) {
            needCoverImage = need;
            return this;
        }

        public Builder setNeedProgressBar(boolean need) {
            needProgressBar = need;
            return this;
        }

        /**
         * Each call makes a new object, so one builder can produce several configs.
         */
        public VideoConfig build() {
            return new VideoConfig(this);
        }
    }
}
