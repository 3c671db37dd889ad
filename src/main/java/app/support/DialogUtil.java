package app.support;

import androidx.appcompat.app.AlertDialog;

/**
 * Builds the confirm dialog a {@link DialogBuilder} describes. A button shows only when it has
 * a text; a click runs its action (if any) and closes the dialog.
 */
public class DialogUtil {

    public static AlertDialog create(DialogBuilder b) {
        AlertDialog.Builder builder = new AlertDialog.Builder(b.context);
        if (b.title != null) {
            builder.setTitle(b.title);
        }
        if (b.message != null) {
            builder.setMessage(b.message);
        }
        if (b.positiveText != null) {
            builder.setPositiveButton(b.positiveText, (dialog, which) -> {
                run(b.positiveAction);
            });
        }
        if (b.negativeText != null) {
            builder.setNegativeButton(b.negativeText, (dialog, which) -> {
                run(b.negativeAction);
            });
        }
        return builder.create();
    }

    private static void run(DialogBuilder.Action action) {
        if (action == null) {
            return;
        }
        try {
            action.run();
        } catch (Exception e) {
            Logger.error("DialogUtil", "dialog action failed", e);
        }
    }

    public static AlertDialog createDialog(DialogBuilder b) {
        return create(b);
    }
}
