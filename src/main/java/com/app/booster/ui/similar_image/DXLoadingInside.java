/*
 * Builds in code a centred vertical column with an indeterminate spinner above a text line.
 * showLoading sets the text and makes the whole view visible, and getText reads the text back.
 */
package com.app.booster.ui.similar_image;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * In-page loading indicator: a spinner with a text.
 */
public class DXLoadingInside extends LinearLayout {
    private final TextView textView;

    public DXLoadingInside(Context context) {
        this(context, null);
    }

    public DXLoadingInside(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        addView(new ProgressBar(context), new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        textView = new TextView(context);
        addView(textView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Makes the view visible on its own, so a caller can keep it hidden until loading starts;
     * nothing in this class hides it again.
     */
    public void showLoading(int textRes) {
        textView.setText(textRes);
        setVisibility(VISIBLE);
    }

    public CharSequence getText() {
        return textView.getText();
    }
}
