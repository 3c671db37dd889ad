/*
 * Callbacks for the playback events of a native video ad, with the error event carrying a message.
 */
package app.support;

/** 原生视频广告的播放事件 */
public interface VideoListener {
    void onVideoReady();

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoComplete();

    void onVideoError(String error);

    void onVideoClicked();
}
