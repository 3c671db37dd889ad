/*
 * Builds and shows a feedback dialog holding one multi-line text field. Send is wired only once
 * the dialog is showing, so the code can decide for itself whether to close it. Text that is empty
 * or only whitespace gets a toast and leaves the dialog open. Otherwise an email app opens with
 * the app name and "Feedback" as the subject, and the dialog closes only if that launch worked.
 */
package app.support;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.app.booster.R;

/**
 * Drawer "Feedback": the user types a message; Send hands it to an email app (as Me's feedback button does: an
 * email intent, the message as its text); an empty message is refused.
 */
public class FeedbackDialog {
    private final Context context;

    public FeedbackDialog(Context context) {
        this.context = context;
    }

    public void show() {
        final EditText input = new EditText(context);
        input.setHint(R.string.feedback_hint);
        input.setMinLines(3);
        // The positive button is given a null listener here and its real click handler is set in
        // the show listener, because the default button handling would close the dialog even when
        // the text was refused.
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.drawer_feedback)
                .setView(input)
                .setPositiveButton(R.string.feedback_send, null)
                .setNegativeButton(R.string.no_and_cancel, null)
                .create();
        // getButton returns the button only after the dialog has been shown, which is why the
        // handler is attached inside the show listener.
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            // Trimming means a message of only spaces counts as empty.
            String text = input.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                Toast.makeText(context, R.string.feedback_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            // ACTION_SENDTO with a mailto: URI limits the handlers to email apps.
            Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
            email.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + " - "
                    + context.getString(R.string.drawer_feedback));
            email.putExtra(Intent.EXTRA_TEXT, text);
            try {
                context.startActivity(email);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, R.string.feedback_no_mail_app, Toast.LENGTH_SHORT).show();
                // The dialog stays open when no email app exists, so the typed text is not lost.
                return;
            }
            dialog.dismiss();
        }));
        dialog.show();
    }
}
