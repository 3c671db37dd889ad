/*
 * Draws five dots in one row, one centred in each equal-width slot at mid-height. The first
 * litCount dots are painted opaque white and the rest translucent white. startAnimation drives
 * litCount from 0 to 5 with a linear animator over the given time and redraws on each step, so the
 * final value leaves all dots lit. A new start cancels the previous animator, and detaching
 * cancels the current one.
 */
package com.app.booster.ui.wifi;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A row of dots between two stages of the Wi-Fi scan; {@link #startAnimation(int)} lights them one after
 * another over the given time, after which all stay lit.
 */
public class ProcessPoints extends View {
    private static final int COUNT = 5;
    private static final int COLOR_OFF = 0x66FFFFFF;
    private static final int COLOR_ON = 0xFFFFFFFF;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int litCount;
    private ValueAnimator animator;

    public ProcessPoints(Context context) {
        this(context, null);
    }

    public ProcessPoints(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimation(int durationMs) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(0, COUNT);
        // A negative duration is clamped to 0.
        animator.setDuration(Math.max(0, durationMs));
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            // Example: with 1000 ms, at 500 ms the int animator yields 2, truncated from 2.5, so
            // two dots are lit.
            litCount = (int) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public int getLitCount() {
        return litCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        // The radius is the smaller of half the height and a quarter of a slot. Example: for a 200
        // by 20 view the slot is 40, and the radius is min(10, 10) = 10.
        float radius = Math.min(h / 2f, w / (COUNT * 4f));
        float step = w / (float) COUNT;
        for (int i = 0; i < COUNT; i++) {
            paint.setColor(i < litCount ? COLOR_ON : COLOR_OFF);
            // Dot i sits at the centre of its slot; the first is at step / 2.
            canvas.drawCircle(step * i + step / 2f, h / 2f, radius, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
