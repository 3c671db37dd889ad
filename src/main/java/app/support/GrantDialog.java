/*
 * Builds a permission prompt and turns its two buttons into calls on two optional listeners. The
 * constructor lays out the window and wires the buttons once. The listeners are read only when a
 * button is pressed, so they may be set after construction through the chainable setters. "Allow"
 * dismisses the dialog and then calls the click listener. "Later" and back both go through
 * cancel(), which fires the cancel listener.
 */
package app.support;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

import com.app.booster.R;

/**
 * Asks the user to allow the permission the deep boost needs. "Allow" tells the click listener; "Not now" or
 * back tells the cancel listener.
 */
public class GrantDialog extends Dialog {
    public interface ClickListener {
        void onClick();
    }

    public interface CancelListener {
        void onCancel();
    }

    private ClickListener clickListener;
    private CancelListener cancelListener;

    public GrantDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_grant);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background, so only the layout's own drawing shows.
            window.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams lp = window.getAttributes();
            // The dialog is 85% of the screen width, e.g. a 1080 px screen gives 918.
            lp.width = (int) (DisplayUtils.getScreenWidth() * 0.85f);
            window.setAttributes(lp);
        }
        setCanceledOnTouchOutside(false);
        findViewById(R.id.btn_grant_allow).setOnClickListener(v -> {
            // dismiss() does not fire the cancel listener, so "Allow" never reaches both
            // listeners.
            dismiss();
            if (clickListener != null) {
                clickListener.onClick();
            }
        });
        findViewById(R.id.btn_grant_later).setOnClickListener(v -> cancel());
        // The one-parameter lambda binds to Dialog's own setOnCancelListener, not to the
        // CancelListener overload below.
        setOnCancelListener(d -> {
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
        });
    }

    public static GrantDialog create(Activity activity) {
        return new GrantDialog(activity);
    }

    public GrantDialog setOnClickListener(ClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    public GrantDialog setOnCancelListener(CancelListener listener) {
        this.cancelListener = listener;
        return this;
    }
}
