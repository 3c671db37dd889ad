// Stand-in for com.shoveller.wxclean.view.SmoothCheckBox (the WeChat-clean module's animated round check box,
// which can't be had): a plain check box that reports changes through the module's listener type h.
package com.shoveller.wxclean.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

public class SmoothCheckBox extends AppCompatCheckBox {

    /** Listener of the module (obfuscated name kept): called with the box and its new state. */
    public interface h {
        void a(SmoothCheckBox checkBox, boolean isChecked);
    }

    private h listener;

    public SmoothCheckBox(Context context) {
        this(context, null);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnCheckedChangeListener((button, checked) -> {
            if (listener != null) {
                listener.a(SmoothCheckBox.this, checked);
            }
        });
    }

    public void setOnCheckedChangeListener(h listener) {
        this.listener = listener;
    }
}
