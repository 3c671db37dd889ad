/* Stand-in for the Fun ad SDK (com.fun.ad.sdk), which cannot be had: no network; loads succeed at once. */
package com.fun.ad.sdk;

import android.view.ViewGroup;

/** Lays out a FunNativeAd2 for show(); returns the group the ad view goes into (null: cannot show). */
public interface FunNativeAd2Inflater {
    ViewGroup inflate();
}
