/*
 * Subclass of DaiLiangNativeAdView that adds nothing; both constructors pass straight through to
 * the parent class.
 */
package com.app.booster.view;

import android.content.Context;
import android.util.AttributeSet;

/** 退出弹窗广告加载失败时的推广位 */
public class DaiLiangExitDialogNativeAdView extends DaiLiangNativeAdView {

    public DaiLiangExitDialogNativeAdView(Context context) {
        super(context);
    }

    public DaiLiangExitDialogNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
