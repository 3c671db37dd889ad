/* Stand-in for the Tencent GDT ad SDK (com.qq.e), which cannot be had: no network, no downloads. */
package com.qq.e.ads.nativ;

/** Video events of a GDT native ad. */
public interface NativeADMediaListener {
    void onVideoInit();

    void onVideoLoading();

    void onVideoReady();

    void onVideoLoaded(int duration);

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoCompleted();

    void onVideoError(String error);

    void onVideoStop();

    void onVideoClicked();
}
