/* Stand-in for the Fun ad SDK (com.fun.ad.sdk), which cannot be had: no network; loads succeed at once. */
package com.fun.ad.sdk;

import android.app.Activity;

/** A loaded native ad: self-render (getNativeInfo() non-null) or express. */
public interface FunNativeAd2 {

    enum NativeType {
        NATIVE, EXPRESS, BOTH
    }

    FunNativeInfo getNativeInfo();

    NativeType getNativeType();

    void show(Activity activity, FunNativeAd2Inflater inflater, String sid, FunAdInteractionListener listener);
}
