/*
 * Draws a rounded horizontal bar in three layers: a full-width track, the secondary progress in
 * the bar colour at reduced alpha, and the primary progress in the full bar colour. Each layer's
 * width is its value as a fraction of max. The setters clamp values into range and invalidate, so
 * the next draw uses them. The max and progress accessors are synchronized on the view. setColors
 * tells an RGB triple apart from ready ARGB colours by its length and range.
 */
package com.app.booster.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A flat horizontal progress bar with a primary and a secondary progress. {@link #setColors(int[])} takes either
 * the red, green and blue parts of the bar colour ({@code {96, 130, 230}}) or ready colours.
 */
public class FLProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int max = 100;
    private int progress;
    private int secondaryProgress;
    /**
     * 0xFF6082E6 is rgb(96, 130, 230), the triple given in the class comment.
     */
    private int barColor = 0xFF6082E6;
    private int trackColor = 0x33000000;

    public FLProgressBar(Context context) {
        this(context, null);
    }

    public FLProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColors(int[] colors) {
        if (colors == null || colors.length == 0) {
            return;
        }
        // Only a three-element array with every part within 0..255 is read as RGB, for example
        // {96, 130, 230} becomes 0xFF6082E6. Any other array is read as colours, so three ready
        // colours that all fall in 0..255 are still taken as RGB.
        if (colors.length == 3 && colors[0] <= 255 && colors[1] <= 255 && colors[2] <= 255
                && colors[0] >= 0 && colors[1] >= 0 && colors[2] >= 0) {
            barColor = Color.rgb(colors[0], colors[1], colors[2]);
        } else {
            // In colour mode the first entry is the bar colour and the second, if present, is the
            // track colour; any further entries are ignored.
            barColor = colors[0];
            if (colors.length > 1) {
                trackColor = colors[1];
            }
        }
        invalidate();
    }

    public int getBarColor() {
        return barColor;
    }

    public synchronized void setMax(int max) {
        // max never drops below 1, so the divisions in onDraw cannot divide by zero.
        this.max = Math.max(1, max);
        invalidate();
    }

    public synchronized int getMax() {
        return max;
    }

    public synchronized void setProgress(int progress) {
        // The value is clamped to 0..max, so with max 100, setProgress(150) stores 100 and
        // setProgress(-5) stores 0.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public synchronized int getProgress() {
        return progress;
    }

    public synchronized void setSecondaryProgress(int secondaryProgress) {
        this.secondaryProgress = Math.max(0, Math.min(secondaryProgress, max));
        invalidate();
    }

    public synchronized int getSecondaryProgress() {
        return secondaryProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        // A radius of half the height makes both ends of each layer fully round.
        float r = h / 2f;
        paint.setColor(trackColor);
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        // Keeps the bar's RGB and replaces its alpha with 0x66 (102 of 255, about 40%).
        paint.setColor((barColor & 0x00FFFFFF) | 0x66000000);
        // w is a float, so the width is computed in float. Example: w 300, secondary 50 and max
        // 100 give 150 px.
        rect.set(0, 0, w * secondaryProgress / max, h);
        canvas.drawRoundRect(rect, r, r, paint);
        // The primary layer is drawn last, so it covers the secondary layer where they overlap.
        paint.setColor(barColor);
        rect.set(0, 0, w * progress / max, h);
        canvas.drawRoundRect(rect, r, r, paint);
    }
}
