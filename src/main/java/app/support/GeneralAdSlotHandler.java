/*
 * Shows interstitial and rewarded slots through the ad SDK's factory, which places the ad in the
 * container when one is given.
 */
package app.support;

import android.app.Activity;
import android.view.ViewGroup;

import com.fun.ad.sdk.FunAdInteractionListener;
import com.fun.ad.sdk.FunAdSdk;

/** 插屏、激励等：有容器放进容器，没有则由 SDK 全屏展示 */
public class GeneralAdSlotHandler implements AdSlotHandler {

    @Override
    public boolean show(Activity activity, ViewGroup container, AdSlotRequest request, FunAdInteractionListener listener) {
        // Only the slot id is taken from the request, and the result is whatever the SDK's showAd
        // returns.
        return FunAdSdk.getAdFactory().showAd(activity, container, request.getSlotId(), listener);
    }
}
