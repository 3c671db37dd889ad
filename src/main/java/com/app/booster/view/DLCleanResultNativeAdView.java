/*
 * Subclass of DaiLiangNativeAdView that adds nothing; both constructors pass straight through to
 * the parent class.
 */
package com.app.booster.view;

import android.content.Context;
import android.util.AttributeSet;

/** 清理结果页广告加载失败时的推广位 */
public class DLCleanResultNativeAdView extends DaiLiangNativeAdView {

    public DLCleanResultNativeAdView(Context context) {
        super(context);
    }

    public DLCleanResultNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
