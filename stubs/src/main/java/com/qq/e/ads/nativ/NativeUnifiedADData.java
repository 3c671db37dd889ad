/* Stand-in for the Tencent GDT ad SDK (com.qq.e), which cannot be had: no network, no downloads. */
package com.qq.e.ads.nativ;

import android.view.View;

import com.qq.e.ads.cfg.VideoOption;

/** A loaded GDT native ad. */
public interface NativeUnifiedADData {
    int getVideoDuration();

    int getVideoCurrentPosition();

    void startVideo();

    void pauseVideo();

    void resumeVideo();

    void stopVideo();

    void setVideoMute(boolean mute);

    int getAppStatus();

    /** 2 = video */
    int getAdPatternType();

    int getPictureWidth();

    int getPictureHeight();

    void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener);

    void onVideoADExposured(View view);
}
