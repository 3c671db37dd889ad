/*
 * Confirmation dialog with two text buttons. Close cancels the dialog, notifies the listener, and
 * records in PrefsStore that the hint was shown along with the current time; think-again only
 * cancels and notifies. The listener is optional and is checked for null at click time. The views
 * are looked up and wired in onCreate, so the fields are null until the dialog is first created.
 */
package app.support;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.booster.R;

public class LockScreenCloseDialog extends Dialog implements View.OnClickListener {

    public TextView closeView;
    public TextView thinkAgainView;
    public DialogActionListener listener;

    public LockScreenCloseDialog(@NonNull Context context) {
        super(context, R.style.DialogTheme);
    }

    public void setListener(DialogActionListener dialogActionListener) {
        listener = dialogActionListener;
    }

    @Override
    public void onClick(View v) {
        // Every branch calls cancel first; a click from any other view just closes the dialog,
        // with no callback and no preference writes.
        switch (v.getId()){
            case R.id.tx_close:
                cancel();
                if (null != listener) {
                    listener.close();
                }
                // The preferences are written even when no listener is set.
                PrefsStore.setHintShown(true);
                PrefsStore.setRecoveryTime(System.currentTimeMillis());
                break;
            case R.id.tx_think_again:
                cancel();
                if (null != listener) {
                    listener.onThinkAgain();
                }
                break;
            default:
                cancel();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_close_lock_screen);

        closeView = findViewById(R.id.tx_close);
        thinkAgainView = findViewById(R.id.tx_think_again);
        closeView.setOnClickListener(this);
        thinkAgainView.setOnClickListener(this);
    }

    /**
     * Callbacks for the two buttons; close runs before the preferences are written.
     */
    public interface DialogActionListener {
        void close();
        void onThinkAgain();
    }
}
