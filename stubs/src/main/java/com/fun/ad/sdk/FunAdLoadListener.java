/* Stand-in for the Fun ad SDK (com.fun.ad.sdk), which cannot be had: no network; loads succeed at once. */
package com.fun.ad.sdk;

public interface FunAdLoadListener {
    void onAdLoaded(String sid);

    void onError(String sid);
}
