/*
 * Draws a white pie wedge and, over it, a white centre disc with an optional drop shadow. Both are
 * centred horizontally on the screen width and vertically on the measured height. Animation code
 * drives the wedge through setStartAngle and setSweepAngle, and toggles the shadow with
 * setShadowHidden. Each setter only stores its value and invalidates, leaving all painting to
 * onDraw.
 */
package com.app.booster.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.app.booster.R;

import app.support.DisplayUtils;

public class MainpageAnimationView extends View
{

    private static final String TAG = MainpageAnimationView.class.getSimpleName();

    private Paint circlePaint;
    private Paint arcPaint;
    private Paint strokePaint;

    /**
     * Canvas angles start at 3 o'clock and run clockwise, so 270 is 12 o'clock.
     */
    private float startAngle = 270;
    /**
     * onDraw negates this value, so the wedge grows counter-clockwise. For example, start 270 with
     * sweep 90 covers 12 o'clock back to 9 o'clock.
     */
    private float sweepAngle;

    private float ringRadius = 111;

    private Context context;
    private int circleAlpha = 255;

    private boolean shadowHidden = false;

    public MainpageAnimationView(Context context)
    {
        super(context);
        this.context = context;
        initPaints();
    }


    private void initPaints()
    {
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(DisplayUtils.dp(context, 1));
    }

    public void setShadowHidden(boolean shadowHidden)
    {
        this.shadowHidden = shadowHidden;
        invalidate();
    }

    public void setCircleAlpha(int circleAlpha)
    {
        this.circleAlpha = circleAlpha;
        invalidate();
    }

    public void setStrokeColor(int color)
    {
        strokePaint.setColor(color);
        invalidate();
    }

    public void setRingRadius(float radius)
    {
        this.ringRadius = radius;
        invalidate();
    }

    public void setStartAngle(float startAngle)
    {
        this.startAngle = startAngle;
        invalidate();
    }

    public void setSweepAngle(float sweepAngle)
    {
        this.sweepAngle = sweepAngle;
        invalidate();
    }


    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // Shadow layers on shapes are not rendered by hardware acceleration on older Android
        // versions, so drawing happens on a software layer.
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        arcPaint.setColor(getResources().getColor(R.color.colorWhite));

        // This is a square turbo_png_size wide around the centre point. The x centre comes from
        // the screen width rather than getWidth().
        RectF rectF = new RectF(DisplayUtils.screenWidth(context) / 2 - getResources().getDimension(R.dimen.turbo_png_size) / 2, getMeasuredHeight() / 2 - getResources().getDimension(R.dimen.turbo_png_size) / 2, DisplayUtils.screenWidth(context) / 2 + getResources().getDimension(R.dimen.turbo_png_size) / 2, getMeasuredHeight() / 2 + getResources().getDimension(R.dimen.turbo_png_size) / 2);
        // useCenter=true closes the arc through the centre, producing a filled pie slice.
        canvas.drawArc(rectF, startAngle, -sweepAngle, true, arcPaint);

        if (!shadowHidden)
        {
            // The shadow has blur radius 20 and is shifted 10 pixels down.
            circlePaint.setShadowLayer(20, 0, 10, getResources().getColor(R.color.color_33000000));
        }
        else
        {
            // A zero radius removes the shadow layer set on an earlier frame.
            circlePaint.setShadowLayer(0, 0, 0, 0);
        }

        circlePaint.setColor(getResources().getColor(R.color.colorWhite));
        // The disc is drawn after the wedge, so it covers the wedge's centre. Only the part of the
        // wedge beyond middle_circle_size/2 stays visible, as a ring.
        canvas.drawCircle(DisplayUtils.screenWidth(context) / 2, getMeasuredHeight() / 2, getResources().getDimension(R.dimen.middle_circle_size) / 2, circlePaint);
    }


    public MainpageAnimationView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public MainpageAnimationView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

}
