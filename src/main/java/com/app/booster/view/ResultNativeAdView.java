package com.app.booster.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Template view for the native ad under the app manager list.
 */
public class ResultNativeAdView extends NativeAdTemplateView {

    public ResultNativeAdView(Context context) {
        super(context);
    }

    public ResultNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
