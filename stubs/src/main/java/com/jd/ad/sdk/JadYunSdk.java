/* Stand-in for the JD ad SDK (com.jd.ad.sdk), which cannot be had: init is recorded to the log. */
package com.jd.ad.sdk;

import android.app.Application;
import android.util.Log;

public final class JadYunSdk {
    private static volatile JadYunSdkConfig config;

    private JadYunSdk() {
    }

    public static void init(Application application, JadYunSdkConfig sdkConfig) {
        config = sdkConfig;
        Log.d("JadYunSdk", "init appId=" + (sdkConfig == null ? null : sdkConfig.getAppId()));
    }

    public static boolean isInitialized() {
        return config != null;
    }
}
