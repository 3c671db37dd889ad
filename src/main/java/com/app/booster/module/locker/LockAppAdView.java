package com.app.booster.module.locker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame an ad is shown in on the lock screen (handed to the ad loader through an AdViewHolder): a full-width
 * panel with some padding; the ad's own view is added into it.
 */
public class LockAppAdView extends FrameLayout {

    public LockAppAdView(Context context) {
        this(context, null);
    }

    public LockAppAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
