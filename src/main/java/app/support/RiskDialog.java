/*
 * Builds a two-button alert from listeners stored beforehand by chained setters that return this,
 * and the alert cannot be cancelled. show() reads the listeners when it builds the dialog, so the
 * setters have to run before it, and later changes do not reach a dialog already on screen.
 * dismiss and isShowing act on the last dialog built. Before the first show they do nothing or
 * report false.
 */
package app.support;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.app.booster.R;

/**
 * First-start consent: the user agrees to the privacy policy and user agreement (positive) or leaves (negative).
 * It can't be dismissed any other way.
 */
public class RiskDialog {
    private final Context context;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    private AlertDialog dialog;

    public RiskDialog(Context context) {
        this.context = context;
    }

    public RiskDialog setPositiveButton(DialogInterface.OnClickListener listener) {
        this.positiveListener = listener;
        return this;
    }

    public RiskDialog setNegativeButton(DialogInterface.OnClickListener listener) {
        this.negativeListener = listener;
        return this;
    }

    public void show() {
        // Each call builds a fresh dialog and overwrites the field, so dismiss only reaches the
        // newest one.
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.risk_dialog_title)
                .setMessage(R.string.risk_dialog_message)
                .setCancelable(false)
                .setPositiveButton(R.string.risk_dialog_agree, positiveListener)
                .setNegativeButton(R.string.risk_dialog_disagree, negativeListener)
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
