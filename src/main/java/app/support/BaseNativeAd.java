/*
 * Declares, without implementation, what each platform's native ad must supply. This covers
 * querying and driving video playback, binding its media to a MediaAdView (optionally with a
 * VideoConfig) with a VideoListener, reporting exposure through a click view, and giving picture
 * dimensions.
 */
package app.support;

import android.view.View;

import com.copymanga.ad.api.feedlist.MediaAdView;

/** 各平台原生广告的统一接口（视频控制、曝光、图片尺寸） */
public abstract class BaseNativeAd {

    public abstract boolean isVideoBound();

    public abstract int getVideoDuration();

    public abstract int getVideoCurrentPosition();

    public abstract void stopVideo();

    public abstract void pauseVideo();

    public abstract void resumeVideo();

    public abstract void startVideo();

    public abstract void setVideoMute(boolean mute);

    public abstract int getAppStatus();

    public abstract boolean isVideoAd();

    public abstract void bindMediaView(MediaAdView view, VideoListener listener);

    /**
     * Same binding as bindMediaView, with a VideoConfig passed along.
     */
    public abstract void bindMediaViewWithConfig(MediaAdView view, VideoConfig config, VideoListener listener);

    public abstract void onVideoExposed(View clickView);

    public abstract boolean isExposed();

    public abstract int getPictureHeight();

    public abstract int getPictureWidth();
}
