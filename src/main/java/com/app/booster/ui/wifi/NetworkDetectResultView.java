package com.app.booster.ui.wifi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.app.booster.R;

/**
 * The native-ad card shown on the Wi-Fi result page: an icon, title, description and action button that the ad
 * loader fills (layout {@code view_render_ad}).
 */
public class NetworkDetectResultView extends FrameLayout {

    public NetworkDetectResultView(Context context) {
        this(context, null);
    }

    public NetworkDetectResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_render_ad, this, true);
    }
}
