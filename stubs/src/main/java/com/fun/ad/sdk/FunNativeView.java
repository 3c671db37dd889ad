/* Stand-in for the Fun ad SDK (com.fun.ad.sdk), which cannot be had: no network; loads succeed at once. */
package com.fun.ad.sdk;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** The frame the SDK wraps around a self-rendered ad layout. */
public class FunNativeView extends FrameLayout {

    public FunNativeView(Context context) {
        super(context);
    }

    public static FunNativeView inflate(Activity activity, ViewGroup content) {
        FunNativeView view = new FunNativeView(activity);
        if (content != null) {
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            view.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        return view;
    }
}
