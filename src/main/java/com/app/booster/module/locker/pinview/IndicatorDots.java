package com.app.booster.module.locker.pinview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.booster.R;

/**
 * The row of marks over a {@link PinLockView}: one mark per digit of the PIN, full for a digit typed, faint for one
 * still to type. The mark's picture (an underline by default) is set with {@link #setDotDrawable(int)}.
 */
public class IndicatorDots extends LinearLayout {
    private static final float EMPTY_ALPHA = 0.3f;

    private int pinLength = 4;
    private int filled;
    private int dotRes = R.drawable.under_line;

    public IndicatorDots(Context context) {
        this(context, null);
    }

    public IndicatorDots(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorDots(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        build();
    }

    /** The picture of each mark. */
    public void setDotDrawable(int drawableRes) {
        dotRes = drawableRes;
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(drawableRes);
        }
    }

    public void setUnderlineDrawable(int drawableRes) {
        setDotDrawable(drawableRes);
    }

    public int getPinLength() {
        return pinLength;
    }

    public void setPinLength(int length) {
        pinLength = Math.max(1, length);
        filled = Math.min(filled, pinLength);
        build();
    }

    /** Shows {@code length} digits as typed. */
    public void updateDot(int length) {
        filled = Math.max(0, Math.min(length, pinLength));
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setAlpha(i < filled ? 1f : EMPTY_ALPHA);
        }
    }

    public int getFilledCount() {
        return filled;
    }

    private void build() {
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        int w = (int) (28 * density);
        int h = (int) (6 * density);
        int margin = (int) (6 * density);
        for (int i = 0; i < pinLength; i++) {
            ImageView mark = new ImageView(getContext());
            mark.setScaleType(ImageView.ScaleType.FIT_XY);
            mark.setImageResource(dotRes);
            LayoutParams lp = new LayoutParams(w, h);
            lp.setMargins(margin, 0, margin, 0);
            addView(mark, lp);
        }
        updateDot(filled);
    }
}
