/*
 * Subclass of NativeAdTemplateView with no behaviour of its own; both constructors pass straight
 * to the parent.
 */
package com.app.booster.view;

import android.content.Context;
import android.util.AttributeSet;

/** 退出弹窗的自渲染广告模板 */
public class ExitDialogNativeAdView extends NativeAdTemplateView {

    public ExitDialogNativeAdView(Context context) {
        super(context);
    }

    public ExitDialogNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
