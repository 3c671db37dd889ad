// Stand-in for the Mango video SDK (com.fun.mango.video), which can't be had: keeps the settings the app
// passes and does nothing else.
package com.fun.mango.video.sdk;

import android.util.Log;

public class VideoSdk {
    private static final String TAG = "VideoSdk";
    private static final VideoSdk INSTANCE = new VideoSdk();

    private boolean adEnable;
    private String videoStartAdConfig;

    private VideoSdk() {
    }

    public static VideoSdk getInstance() {
        return INSTANCE;
    }

    public void setAdEnable(boolean adEnable) {
        this.adEnable = adEnable;
        Log.d(TAG, "setAdEnable " + adEnable);
    }

    public boolean isAdEnable() {
        return adEnable;
    }

    public void setVideoStartAdConfig(String config) {
        this.videoStartAdConfig = config;
        Log.d(TAG, "setVideoStartAdConfig " + config);
    }

    public String getVideoStartAdConfig() {
        return videoStartAdConfig;
    }
}
