/* Stand-in for the Fun ad SDK (com.fun.ad.sdk), which cannot be had: no network; loads succeed at once. */
package com.fun.ad.sdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** A loaded native ad (older API): its texts and show(). */
public interface FunNativeAd {

    enum InteractionType {
        TYPE_UNKNOWN, TYPE_BROWSE, TYPE_DIAL, TYPE_DOWNLOAD
    }

    String getTitle();

    String getDescription();

    String getIconUrl();

    InteractionType getInteractionType();

    View getVideoView();

    List<String> getImageUrls();

    ChannelNativeAds getChannelNativeAds();

    void show(Activity activity, ViewGroup container, List<View> clickViews, List<View> creativeViews,
              FunAdInteractionListener listener);
}
