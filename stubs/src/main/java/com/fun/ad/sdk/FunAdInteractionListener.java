/* Stand-in for the Fun ad SDK (com.fun.ad.sdk), which cannot be had: no network; loads succeed at once. */
package com.fun.ad.sdk;

public interface FunAdInteractionListener {
    void onAdShow(String sid, String platform, String adType);

    void onAdClicked(String sid, String platform, String adType);

    void onAdClose(String sid);

    void onAdError(String sid);

    void onRewardedVideo(String sid);
}
