/*
 * Draws a battery fill as a rectangle in the colorWhite resource colour, rising from the bottom of
 * the view. setLevel stores the percentage as a fraction and invalidates the view, and onDraw
 * scales a fixed 85 dp height by that fraction.
 */
package com.app.booster.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.app.booster.R;

import app.support.DebugConfig;
import app.support.DisplayUtils;
import app.support.StringDecoder;

public class BatteryView extends View {

    private final static String TAG = BatteryView.class.getSimpleName();

    private Paint paint;

    private float level;
    private Context context;

    public BatteryView(Context context) {
        super(context);
        this.context = context;
        initPaint();
    }



    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();
    }

    public BatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.colorWhite));
    }

    /**
     * 设置电池电量
     * param percent  0-100
     */
    public void setLevel(float percent) {
        // Converts 0-100 to a fraction; e.g. 40 becomes 0.4. Values are not clamped.
        level = percent / 100;
        invalidate();

        if (DebugConfig.DEBUG) {
            Log.d(TAG, StringDecoder.decode("") + level + StringDecoder.decode("") + percent);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The fill height is 85 dp times the fraction, whatever the view's own height; e.g. at 0.5
        // the top edge sits 42.5 dp above the bottom.
        float height = DisplayUtils.dpToPx(context, 85) * level;
        canvas.drawRect(0, getHeight() - height, getWidth(), getHeight(), paint);
    }
}
