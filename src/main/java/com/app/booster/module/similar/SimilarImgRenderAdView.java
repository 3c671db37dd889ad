package com.app.booster.module.similar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.app.booster.R;

/**
 * The native-ad card under the similar-pictures list: icon, title, description and action button that the ad
 * loader fills (layout {@code view_render_ad}).
 */
public class SimilarImgRenderAdView extends FrameLayout {

    public SimilarImgRenderAdView(Context context) {
        this(context, null);
    }

    public SimilarImgRenderAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_render_ad, this, true);
    }
}
