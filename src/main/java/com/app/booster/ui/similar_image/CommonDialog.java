/*
 * Dialog with a headline, title, message and two buttons. The constructor inflates the layout and
 * hides both buttons, so only buttons bound through the setters appear. The setters show their
 * view and return the dialog for chaining; the exceptions are the setTitle overrides, which keep
 * Dialog's void signature and also set the window title.
 */
package com.app.booster.ui.similar_image;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.booster.R;

/**
 * The app's plain dialog: headline, title, message and two buttons (layout {@code dialog_common}). A button whose
 * listener is null just closes the dialog. The last argument of the button setters picks the style: 1 = emphasised.
 */
public class CommonDialog extends Dialog {
    private final TextView headlineView;
    private final TextView titleView;
    private final TextView messageView;
    private final TextView positiveView;
    private final TextView negativeView;

    public CommonDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_common);
        headlineView = findViewById(R.id.dialog_headline);
        titleView = findViewById(R.id.dialog_title);
        messageView = findViewById(R.id.dialog_message);
        positiveView = findViewById(R.id.dialog_positive);
        negativeView = findViewById(R.id.dialog_negative);
        // The close control always dismisses, whatever buttons are set.
        findViewById(R.id.dialog_close).setOnClickListener(v -> dismiss());
        // Both buttons stay hidden until a setter binds them.
        positiveView.setVisibility(View.GONE);
        negativeView.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public CommonDialog setPositiveButton(int textRes, View.OnClickListener listener, int style) {
        bindButton(positiveView, textRes, listener, style);
        return this;
    }

    public CommonDialog setNegativeButton(int textRes, View.OnClickListener listener, int style) {
        bindButton(negativeView, textRes, listener, style);
        return this;
    }

    public CommonDialog setHeadline(int textRes) {
        headlineView.setText(textRes);
        headlineView.setVisibility(View.VISIBLE);
        return this;
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        titleView.setText(titleId);
        titleView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    public CommonDialog setMessage(int textRes) {
        messageView.setText(textRes);
        messageView.setVisibility(View.VISIBLE);
        return this;
    }

    private void bindButton(TextView button, int textRes, View.OnClickListener listener, int style) {
        button.setText(textRes);
        button.setVisibility(View.VISIBLE);
        // Style 1 gets the emphasised background and white text; every other value gets the plain
        // look.
        button.setBackgroundResource(style == 1 ? R.drawable.bg_button_emphasis : R.drawable.bg_button_plain);
        button.setTextColor(style == 1 ? Color.WHITE : 0xFF333333);
        // A listener that is given replaces the close behaviour, so it must dismiss the dialog
        // itself if the dialog should close.
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            } else {
                dismiss();
            }
        });
    }
}
