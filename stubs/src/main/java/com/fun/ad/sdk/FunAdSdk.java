/* Stand-in for the Fun ad SDK (com.fun.ad.sdk), which cannot be had: no network; loads succeed at once. */
package com.fun.ad.sdk;

import android.util.Log;

public final class FunAdSdk {

    private static final FunAdFactory FACTORY = new StandInAdFactory();

    private FunAdSdk() {
    }

    public static FunAdFactory getAdFactory() {
        return FACTORY;
    }

    /** The id a third-party platform gave this app; the stand-in has none. */
    public static String getPlatformId(String platform) {
        Log.d("FunAdSdk", "getPlatformId " + platform);
        return null;
    }
}
