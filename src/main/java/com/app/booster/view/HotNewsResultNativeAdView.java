/*
 * A native-ad template for the news result page that keeps NativeAdTemplateView's layout and
 * rendering as they are.
 */
package com.app.booster.view;

import android.content.Context;
import android.util.AttributeSet;

/** 资讯结果页的自渲染广告模板 */
public class HotNewsResultNativeAdView extends NativeAdTemplateView {

    public HotNewsResultNativeAdView(Context context) {
        super(context);
    }

    public HotNewsResultNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
