/* Stand-in for the Fun ad SDK (com.fun.ad.sdk), which cannot be had: no network; loads succeed at once. */
package com.fun.ad.sdk;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

public interface FunAdFactory {
    void loadAd(Context context, FunAdSlot slot, FunAdLoadListener listener);

    boolean isAdReady(String sid);

    FunNativeAd2 getNativeAd2(Context context, String sid);

    FunNativeAd getNativeAd(Context context, String sid);

    boolean showAd(Activity activity, ViewGroup container, String sid, FunAdInteractionListener listener);

    boolean showAd(Activity activity, String sid, FunAdInteractionListener listener, FunNativeAdInflater inflater);

    void destroyAd(String sid);
}
