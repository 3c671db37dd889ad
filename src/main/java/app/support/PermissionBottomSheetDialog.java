/*
 * Shows a full-screen permission dialog with a transparent background, whose confirm button runs
 * the confirm listener and then closes the dialog. Confirming closes through the base dismiss, so
 * the cancel listener runs only when the dialog closes through this class's dismiss override.
 * Touches outside the dialog do not close it, and Back is consumed while it is showing. Setters
 * return the dialog so calls can be chained after create.
 */
package app.support;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.app.booster.R;

public class PermissionBottomSheetDialog extends Dialog {

    private OnConfirmListener clickListener;

    private OnCancelListener cancelListener;

    private AppCompatTextView confirmButton;

    public PermissionBottomSheetDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.layout_permission_bottom_sheet);
        Window window = getWindow();


        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Sizes the window to the full screen as DisplayUtils reports it; the decor padding was
        // zeroed just above, so the content reaches the edges.
        lp.width = DisplayUtils.getScreenWidth();
        lp.height = DisplayUtils.getScreenHeight();
        window.setAttributes(lp);

        window.setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.transparent)));
        setCanceledOnTouchOutside(false);

        bindViews();
    }

    private void bindViews() {

        confirmButton = findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(v -> onConfirmClicked(v));
    }


    private void onConfirmClicked(View v) {
        if (clickListener != null)
            clickListener.onClick();
        // Uses the base dismiss and bypasses the override below, so a confirm never also fires the
        // cancel listener.
        super.dismiss();
    }


    public static PermissionBottomSheetDialog create(Context context) {
        return new PermissionBottomSheetDialog(context);
    }

    @Override
    public void dismiss() {
        super.dismiss();

        if (cancelListener != null)
            cancelListener.onCancel();
    }

    public PermissionBottomSheetDialog setOnCancelListener(OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }


    public PermissionBottomSheetDialog setOnConfirmListener(OnConfirmListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public interface OnConfirmListener {
        void onClick();
    }

    public interface OnCancelListener {
        void onCancel();
    }

    @Override
    public void onBackPressed() {
        // Back is consumed while the dialog is showing; the base handling, which would cancel the
        // dialog, runs only when it is not showing.
        if (isShowing()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void show() {
        super.show();
    }
}
