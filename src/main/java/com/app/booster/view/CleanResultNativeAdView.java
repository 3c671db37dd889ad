/*
 * Subclass of NativeAdTemplateView with no behaviour of its own; both constructors pass straight
 * to the parent.
 */
package com.app.booster.view;

import android.content.Context;
import android.util.AttributeSet;

/** 清理结果页的自渲染广告模板 */
public class CleanResultNativeAdView extends NativeAdTemplateView {

    public CleanResultNativeAdView(Context context) {
        super(context);
    }

    public CleanResultNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
