/*
 * Builds a permission prompt dialog from a layout, on a transparent background at 85% of the
 * screen width, and routes its three controls to three optional listeners set through chained
 * setters. Retry and close dismiss the dialog and then call their own listener. Skip calls
 * cancel(), so both skip and the back key reach the cancel listener through the dialog's platform
 * cancel callback. Touches outside the dialog do not cancel it.
 */
package app.support;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

import com.app.booster.R;

/**
 * Shown when the permission is still missing after the settings page: "Try again" tells the click listener,
 * "Skip" or back the cancel listener, the close mark the close listener.
 */
public class PermissionDialog extends Dialog {
    public interface ClickListener {
        void onClick();
    }

    public interface CancelListener {
        void onCancel();
    }

    public interface CloseListener {
        void onClose();
    }

    private ClickListener clickListener;
    private CancelListener cancelListener;
    private CloseListener closeListener;

    public PermissionDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_permission);
        Window window = getWindow();
        if (window != null) {
            // Colour 0 is fully transparent, so only the layout's own drawing shows instead of the
            // default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams lp = window.getAttributes();
            // Example: on a 1080-pixel-wide screen the dialog is 918 pixels wide.
            lp.width = (int) (DisplayUtils.getScreenWidth() * 0.85f);
            window.setAttributes(lp);
        }
        setCanceledOnTouchOutside(false);
        findViewById(R.id.btn_permission_retry).setOnClickListener(v -> {
            // dismiss, unlike cancel, does not fire the cancel callback, so retry reaches only the
            // click listener.
            dismiss();
            if (clickListener != null) {
                clickListener.onClick();
            }
        });
        // cancel() fires the platform cancel callback registered below, which forwards to
        // cancelListener.
        findViewById(R.id.btn_permission_skip).setOnClickListener(v -> cancel());
        findViewById(R.id.iv_permission_close).setOnClickListener(v -> {
            dismiss();
            if (closeListener != null) {
                closeListener.onClose();
            }
        });
        // The one-parameter lambda matches only the platform DialogInterface.OnCancelListener
        // overload, not this class's no-argument CancelListener overload, which just stores a
        // field.
        setOnCancelListener(d -> {
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
        });
    }

    public static PermissionDialog create(Activity activity) {
        return new PermissionDialog(activity);
    }

    /**
     * Each setter returns this so calls can chain after create(). The click handlers read the
     * fields only when clicked, so listeners may be set after construction.
     */
    public PermissionDialog setOnClickListener(ClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    public PermissionDialog setOnCancelListener(CancelListener listener) {
        this.cancelListener = listener;
        return this;
    }

    public PermissionDialog setOnCloseListener(CloseListener listener) {
        this.closeListener = listener;
        return this;
    }
}
