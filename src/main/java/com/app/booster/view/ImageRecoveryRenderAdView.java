package com.app.booster.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.app.booster.R;

/**
 * The native-ad card on the picture recovery page: icon, title, description and action button that the ad
 * loader fills (layout {@code view_render_ad}).
 */
public class ImageRecoveryRenderAdView extends FrameLayout {

    public ImageRecoveryRenderAdView(Context context) {
        this(context, null);
    }

    public ImageRecoveryRenderAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_render_ad, this, true);
    }
}
