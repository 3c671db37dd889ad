/* Stand-in for the Fun ad SDK (com.fun.ad.sdk), which cannot be had: no network; loads succeed at once. */
package com.fun.ad.sdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** A self-render inflater: the app supplies its click/creative views and the FunNativeView that holds them. */
public abstract class FunNativeViewInflater implements FunNativeAd2Inflater {

    protected final FunNativeAd2 funNativeAd;
    private FunNativeView funNativeView;

    public FunNativeViewInflater(FunNativeAd2 funNativeAd) {
        this.funNativeAd = funNativeAd;
    }

    public abstract List<View> getClickViews();

    public abstract List<View> getCreativeViews();

    public void setFunNativeView(FunNativeView funNativeView) {
        this.funNativeView = funNativeView;
    }

    public FunNativeView getFunNativeView() {
        return funNativeView;
    }

    @Override
    public ViewGroup inflate() {
        return funNativeView;
    }
}
