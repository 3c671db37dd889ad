/*
 * Subclass of DaiLiangNativeAdView that adds nothing; both constructors pass straight through to
 * the parent class.
 */
package com.app.booster.view;

import android.content.Context;
import android.util.AttributeSet;

/** 资讯结果页广告加载失败时的推广位 */
public class DLHotNewsResultNativeAdView extends DaiLiangNativeAdView {

    public DLHotNewsResultNativeAdView(Context context) {
        super(context);
    }

    public DLHotNewsResultNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
