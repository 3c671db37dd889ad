/*
 * Builds in code, without inflating a layout, a centred vertical column that holds a fixed
 * empty-result icon above one text line. Callers set the message by string resource id, and
 * getMessage reads it back from that same text line.
 */
package com.app.booster.ui.similar_image;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.booster.R;

/**
 * "Nothing found" view: an icon above a message.
 */
public class DXEmptyView extends LinearLayout {
    /**
     * Held so that setMessage and getMessage reach the text line, which the constructor adds
     * second, below the icon.
     */
    private final TextView messageView;

    public DXEmptyView(Context context) {
        this(context, null);
    }

    public DXEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(context);
        icon.setImageResource(R.drawable.icon_empty_result);
        addView(icon, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        addView(messageView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setMessage(int textRes) {
        messageView.setText(textRes);
    }

    public CharSequence getMessage() {
        return messageView.getText();
    }
}
