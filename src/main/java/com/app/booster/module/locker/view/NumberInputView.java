package com.app.booster.module.locker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The number pad of view_lock_number: a vertical panel holding the rows of digit keys. */
public class NumberInputView extends LinearLayout {

    public NumberInputView(Context context) {
        this(context, null);
    }

    public NumberInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }
}
