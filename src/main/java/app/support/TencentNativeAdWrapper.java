/*
 * Adapts an ad SDK native ad object to BaseNativeAd, passing video playback, status and
 * picture-size calls straight through. Video binding builds a VideoOption from a VideoConfig,
 * taken from the ad source or supplied by the caller. It then attaches the ad to a MediaView that
 * is found, or created, inside the given MediaAdView under an id generated for each wrapper. Two
 * flags record whether video was bound and whether exposure was reported.
 */
package app.support;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.copymanga.ad.api.feedlist.MediaAdView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeUnifiedADData;

/**
 * 广点通小视频广告包装器
 */
public class TencentNativeAdWrapper extends BaseNativeAd {

    private NativeUnifiedADData nativeAd;
    private NativeAdInfo adSource;
    private boolean exposed = false;
    private boolean videoBound = false;
    /**
     * Each wrapper gets its own generated id, so a lookup by it finds the MediaView this wrapper
     * added on an earlier bind.
     */
    private int mediaViewId = View.generateViewId();
    public static final String TAG = "";

    public TencentNativeAdWrapper(NativeUnifiedADData ad, NativeAdInfo adSource) {
        this.nativeAd = ad;
        this.adSource = adSource;
    }

    @Override
    public boolean isVideoBound() {
        return videoBound;
    }

    @Override
    public int getVideoDuration() {
        return nativeAd.getVideoDuration();
    }

    @Override
    public int getVideoCurrentPosition() {
        return nativeAd.getVideoCurrentPosition();
    }

    @Override
    public void stopVideo() {
        nativeAd.stopVideo();
    }

    @Override
    public void pauseVideo() {
        nativeAd.pauseVideo();
    }

    @Override
    public void resumeVideo() {
        nativeAd.resumeVideo();
    }

    @Override
    public void startVideo() {
        nativeAd.startVideo();
    }

    @Override
    public void setVideoMute(boolean mute) {
        nativeAd.setVideoMute(mute);
    }

    @Override
    public int getAppStatus() {
        return nativeAd.getAppStatus();
    }

    @Override
    public boolean isVideoAd() {
        return nativeAd.getAdPatternType() == 2;
    }

    private void bindVideo(MediaAdView view, VideoListener listener, VideoConfig argument) {
        // The flag is set before the null check, so isVideoBound returns true even when view is
        // null and nothing was attached.
        videoBound = true;
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.setAutoPlayMuted(argument.isAutoPlayMuted());
        builder.setAutoPlayPolicy(argument.getAutoPlayPolicy());
        // User control is disabled whatever the config says; the other four options come from the
        // config.
        builder.setEnableUserControl(false);
        builder.setNeedCoverImage(argument.isNeedCoverImage());
        builder.setNeedProgressBar(argument.isNeedProgressBar());
        VideoOption videoOption = builder.build();
        if (view != null) {

            MediaView mediaView = view.findViewById(mediaViewId);

            // The first bind into a view adds a new full-size container holding the MediaView;
            // later binds into the same view reuse that MediaView instead of adding another.
            if (mediaView == null) {
                View container = createMediaContainer(view.getContext());
                view.addView(container);
                MediaView newMediaView = container.findViewById(mediaViewId);
                nativeAd.bindMediaView(newMediaView, videoOption, new MediaListenerAdapter(listener));
            } else {
                nativeAd.bindMediaView(mediaView, videoOption, new MediaListenerAdapter(listener));
            }
        }
    }

    /**
     * Builds a vertical LinearLayout that fills its parent, with the MediaView as its only child;
     * the MediaView carries this wrapper's id so bindVideo can find it after the container is
     * added.
     */
    public View createMediaContainer(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        MediaView mediaView = new MediaView(context);
        mediaView.setId(mediaViewId);
        mediaView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        linearLayout.addView(mediaView);
        return linearLayout;
    }

    @Override
    public void bindMediaView(MediaAdView view, VideoListener listener) {
        // Uses the VideoConfig stored on the ad source, whereas bindMediaViewWithConfig takes one
        // from the caller.
        bindVideo(view, listener, adSource.getVideoConfig());
    }

    @Override
    public void bindMediaViewWithConfig(MediaAdView view, VideoConfig argument, VideoListener listener) {
        bindVideo(view, listener, argument);
    }

    @Override
    public void onVideoExposed(View clickView) {
        // Reports the exposure to the SDK with the given view, then sets exposed; isExposed
        // reflects only calls made through this method.
        nativeAd.onVideoADExposured(clickView);
        exposed = true;
    }

    @Override
    public boolean isExposed() {
        return exposed;
    }

    @Override
    public int getPictureHeight() {
        return nativeAd.getPictureHeight();
    }

    @Override
    public int getPictureWidth() {
        return nativeAd.getPictureWidth();
    }
}
