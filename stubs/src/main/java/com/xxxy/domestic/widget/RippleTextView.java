// Stand-in for the domestic SDK's RippleTextView (com.xxxy.domestic.widget): a TextView whose
// background pulses while it is shown; b()/release() stop the pulse.
package com.xxxy.domestic.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class RippleTextView extends TextView {
    private ValueAnimator pulse;

    public RippleTextView(Context context) {
        super(context);
    }

    public RippleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RippleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (pulse == null) {
            pulse = ValueAnimator.ofFloat(1f, 0.7f, 1f);
            pulse.setDuration(1200);
            pulse.setRepeatCount(ValueAnimator.INFINITE);
            pulse.addUpdateListener(a -> setAlpha((Float) a.getAnimatedValue()));
            pulse.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        release();
        super.onDetachedFromWindow();
    }

    /** Stops the pulse. */
    public void release() {
        if (pulse != null) {
            pulse.cancel();
            pulse = null;
        }
        setAlpha(1f);
    }

    /** The SDK's short name for {@link #release()}. */
    public void b() {
        release();
    }
}
