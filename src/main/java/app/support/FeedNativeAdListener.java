/*
 * Callback contract for feed ad loads, which reports either the loaded ad items or an error.
 * EMPTY_LISTENER is a shared default that only logs each callback under its TAG.
 */
package app.support;

import java.util.List;

public interface FeedNativeAdListener extends BaseAdListener {

    /**
     * 广告加载回调
     * 有广告回调
     */
    void onAdLoaded(List<FeedAdItem> ads);

    FeedNativeAdListener EMPTY_LISTENER = new FeedNativeAdListener() {
        public static final String TAG = "FeedListNativeAdEmptyListener";

        @Override
        public void onAdLoaded(List<FeedAdItem> ads) {
            Logger.info(TAG, "onAdLoaded");
        }

        @Override
        public void onAdError(FeedAdError error) {
            // A null error is logged as "empty" instead of failing.
            Logger.info(TAG, "onAdError = " + (error != null ? error.toString() : "empty"));
        }

        @Override
        public String toString() {
            return TAG;
        }
    };

}
