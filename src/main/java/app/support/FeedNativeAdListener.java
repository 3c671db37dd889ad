package app.support;

import java.util.List;

public interface FeedNativeAdListener extends BaseAdListener {

    /**
     * 广告加载回调
     * 有广告回调
     */
    void onAdLoaded(List<AdItem2> ads);

    FeedNativeAdListener EMPTY_LISTENER = new FeedNativeAdListener() {
        public static final String c = "FeedListNativeAdEmptyListener";

        @Override
        public void onAdLoaded(List<AdItem2> ads) {
            Logger.info(c, "onAdLoaded");
        }

        @Override
        public void onAdError(AdError2 uo) {
            Logger.info(c, "onAdError = " + (uo != null ? uo.toString() : "empty"));
        }

        @Override
        public String toString() {
            return c;
        }
    };

}
