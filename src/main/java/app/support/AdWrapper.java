/*
 * Holds one of two ad kinds: each constructor fills its own field and leaves the other null.
 */
package app.support;

import com.fun.ad.sdk.FunNativeAd;
import com.fun.ad.sdk.FunNativeAd2;

/**
 * 新闻列表广告位上的广告：信息流广告（FunNativeAd2）或自渲染广告（FunNativeAd）
 */
public class AdWrapper {
    private final FunNativeAd2 nativeAd2;
    private final FunNativeAd nativeAd;

    /**
     * Callers tell the kind by which getter returns non-null; a null argument leaves both getters
     * null.
     */
    public AdWrapper(FunNativeAd2 nativeAd2) {
        this.nativeAd2 = nativeAd2;
        this.nativeAd = null;
    }

    public AdWrapper(FunNativeAd nativeAd) {
        this.nativeAd2 = null;
        this.nativeAd = nativeAd;
    }

    public FunNativeAd2 getNativeAd2() {
        return nativeAd2;
    }

    public FunNativeAd getNativeAd() {
        return nativeAd;
    }
}
