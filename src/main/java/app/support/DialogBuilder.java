package app.support;

import android.content.Context;

/**
 * What a confirm dialog shows: title, message and two buttons with their actions.
 * The callers name the two buttons either positive/negative or confirm/cancel; the confirm
 * button is the positive one. {@link DialogUtil#create(DialogBuilder)} builds the dialog.
 */
public class DialogBuilder {

    /** A button's action (it may throw; DialogUtil logs the failure). */
    public interface Action {
        void run() throws Exception;
    }

    Context context;
    CharSequence title;
    CharSequence message;
    CharSequence positiveText;
    CharSequence negativeText;
    Action positiveAction;
    Action negativeAction;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    public void setContent(CharSequence content) {
        setMessage(content);
    }

    public void setPositiveText(CharSequence text) {
        this.positiveText = text;
    }

    public void setNegativeText(CharSequence text) {
        this.negativeText = text;
    }

    public void setConfirmText(CharSequence text) {
        setPositiveText(text);
    }

    public void setCancelText(CharSequence text) {
        setNegativeText(text);
    }

    public void setPositiveAction(Action action) {
        this.positiveAction = action;
    }

    public void setNegativeAction(Action action) {
        this.negativeAction = action;
    }

    public void setOnPositiveListener(Action action) {
        setPositiveAction(action);
    }

    public void setOnNegativeListener(Action action) {
        setNegativeAction(action);
    }

    public void setOnPositive(Action action) {
        setPositiveAction(action);
    }

    public void setOnNegative(Action action) {
        setNegativeAction(action);
    }

    public void setConfirmListener(Action action) {
        setPositiveAction(action);
    }

    public void setCancelListener(Action action) {
        setNegativeAction(action);
    }

    public void setOnConfirmListener(Action action) {
        setPositiveAction(action);
    }

    public void setOnCancelListener(Action action) {
        setNegativeAction(action);
    }
}
