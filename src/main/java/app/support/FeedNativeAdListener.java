package app.support;

import java.util.List;

public interface FeedNativeAdListener extends BaseAdListener {

    /**
     * 广告加载回调
     * 有广告回调
     */
    void onAdLoaded(List<FeedAdItem> ads);

    FeedNativeAdListener EMPTY_LISTENER = new FeedNativeAdListener() {
        public static final String c = "FeedListNativeAdEmptyListener";

        @Override
        public void onAdLoaded(List<FeedAdItem> ads) {
            Logger.info(c, "onAdLoaded");
        }

        @Override
        public void onAdError(FeedAdError uo) {
            Logger.info(c, "onAdError = " + (uo != null ? uo.toString() : "empty"));
        }

        @Override
        public String toString() {
            return c;
        }
    };

}
