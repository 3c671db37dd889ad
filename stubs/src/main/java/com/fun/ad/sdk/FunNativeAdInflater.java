/* Stand-in for the Fun ad SDK (com.fun.ad.sdk), which cannot be had: no network; loads succeed at once. */
package com.fun.ad.sdk;

import android.view.ViewGroup;

/** Lays out a FunNativeAd for FunAdFactory.showAd(); returns the group the ad view goes into (null: cannot show). */
public interface FunNativeAdInflater {
    ViewGroup inflate(FunNativeAd ad);
}
