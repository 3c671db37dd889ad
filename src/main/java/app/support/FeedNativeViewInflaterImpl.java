/*
 * Inflater that hands the caller-chosen click and creative views for a FunNativeAd2 to the ad
 * SDK's FunNativeViewInflater base.
 */
package app.support;

import android.view.View;

import com.fun.ad.sdk.FunNativeAd2;
import com.fun.ad.sdk.FunNativeView;
import com.fun.ad.sdk.FunNativeViewInflater;

import java.util.Collections;
import java.util.List;

public class FeedNativeViewInflaterImpl extends FunNativeViewInflater {

    /**
     * Public and mutable, so changes made after construction are seen by the getters.
     */
    public List<View> clickViews = null;

    public List<View> creativeViews = null;

    public FeedNativeViewInflaterImpl(FunNativeAd2 funNativeAd, List<View> clickViews, List<View> creativeViews) {
        super(funNativeAd);
        this.clickViews = clickViews;
        this.creativeViews = creativeViews;
    }

    @Override
    public List<View> getClickViews() {
        // A null click list is replaced by an empty list, but getCreativeViews returns its field
        // as is and so may return null.
        return clickViews == null ? Collections.emptyList() : clickViews;
    }

    @Override
    public List<View> getCreativeViews() {
        return creativeViews;
    }

    @Override
    public void setFunNativeView(FunNativeView funNativeView) {
        super.setFunNativeView(funNativeView);
    }
}
