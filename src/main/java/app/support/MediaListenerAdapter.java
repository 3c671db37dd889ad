/*
 * Passes video events from the ad SDK's media listener on to a VideoListener. Ready, start, pause,
 * resume, completed, error and click are forwarded, while init, loading, loaded and stop are
 * dropped. A null listener makes every event a no-op.
 */
package app.support;

import com.qq.e.ads.nativ.NativeADMediaListener;

/** 把广点通的视频事件转给 VideoListener */
public class MediaListenerAdapter implements NativeADMediaListener {

    private final VideoListener listener;

    public MediaListenerAdapter(VideoListener listener) {
        this.listener = listener;
    }

    @Override
    public void onVideoInit() {
    }

    @Override
    public void onVideoLoading() {
    }

    @Override
    public void onVideoReady() {
        if (listener != null) {
            listener.onVideoReady();
        }
    }

    @Override
    public void onVideoLoaded(int duration) {
    }

    @Override
    public void onVideoStart() {
        if (listener != null) {
            listener.onVideoStart();
        }
    }

    @Override
    public void onVideoPause() {
        if (listener != null) {
            listener.onVideoPause();
        }
    }

    @Override
    public void onVideoResume() {
        if (listener != null) {
            listener.onVideoResume();
        }
    }

    @Override
    public void onVideoCompleted() {
        // The SDK's completed event maps to onVideoComplete.
        if (listener != null) {
            listener.onVideoComplete();
        }
    }

    @Override
    public void onVideoError(String error) {
        // The error text is passed through unchanged.
        if (listener != null) {
            listener.onVideoError(error);
        }
    }

    @Override
    public void onVideoStop() {
    }

    @Override
    public void onVideoClicked() {
        if (listener != null) {
            listener.onVideoClicked();
        }
    }
}
