package app.support;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.app.booster.R;

/**
 * Drawer "Feedback": the user types a message; Send hands it to the usage reporter (event "feedback") and thanks
 * the user, an empty message is refused.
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
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.drawer_feedback)
                .setView(input)
                .setPositiveButton(R.string.feedback_send, null)
                .setNegativeButton(R.string.no_and_cancel, null)
                .create();
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                Toast.makeText(context, R.string.feedback_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            UsageReporter.get(context.getApplicationContext()).report("feedback", text);
            Toast.makeText(context, R.string.feedback_thanks, Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }));
        dialog.show();
    }
}
