/*
 * Draws three rings that grow from the centre and fade out. A repeating linear animator drives
 * them; its value becomes the phase that onDraw reads. Nothing moves until start is called. stop,
 * release and detaching from the window cancel the animator and leave the rings at their last
 * phase.
 */
package com.app.booster.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Rings that grow from the centre and fade while the boost scan runs.
 * style 0: filled rings, 1: outlined rings.
 */
public class RippleScanView extends View {
    private static final int RINGS = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int style = 1;
    private float maxRadiusRate = 1f;
    private float speed = 1f;
    private float phase;
    private ValueAnimator animator;

    public RippleScanView(Context context) {
        this(context, null);
    }

    public RippleScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        setStyle(style);
    }

    public void setStyle(int style) {
        this.style = style;
        paint.setStyle(style == 0 ? Paint.Style.FILL : Paint.Style.STROKE);
        invalidate();
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /** the largest ring, as a share of half the smaller side */
    public void setMaxRadiusRate(float rate) {
        this.maxRadiusRate = rate;
        invalidate();
    }

    public void setSpeed(float speed) {
        // A zero or negative speed falls back to 1, so the duration is never divided by zero or
        // made negative; at speed 2 a cycle lasts 1000ms.
        this.speed = speed <= 0 ? 1f : speed;
        if (animator != null) {
            animator.setDuration((long) (2000 / this.speed));
        }
    }

    public void start() {
        stop();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration((long) (2000 / speed));
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            phase = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    public void release() {
        stop();
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The rate is capped at 1 so no ring passes the smaller half-side: a 200x100 view with
        // rate 0.8 gets min(100, 50) * 0.8 = 40px.
        float max = Math.min(cx, cy) * Math.min(maxRadiusRate, 1f);
        int baseAlpha = paint.getAlpha();
        for (int i = 0; i < RINGS; i++) {
            // The rings are a third of a cycle apart and wrap at 1: at phase 0.5 they sit at 0.5,
            // 0.83 and 0.17 of the radius, and each fades as it grows.
            float f = (phase + i / (float) RINGS) % 1f;
            paint.setAlpha((int) (baseAlpha * (1f - f)));
            canvas.drawCircle(cx, cy, max * f, paint);
        }
        // Restores the colour's own alpha so the next frame scales from it, not from the last
        // ring's faded value.
        paint.setAlpha(baseAlpha);
    }
}
