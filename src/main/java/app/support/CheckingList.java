/*
 * Builds the rows of the network-check list in code. It makes one row per name from
 * NetworkCheckItems, with a white name and a coloured state label, and keeps each label and its
 * state by index. State changes go through show, which sets the text and colour and ignores
 * indexes out of range.
 */
package app.support;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.booster.R;

/**
 * The list of network checks on the scan screen: one row per item of {@link NetworkCheckItems#getItemNames}
 * with its state (waiting, checking, safe, risk).
 */
public class CheckingList {
    public static final int STATE_WAITING = 0;
    public static final int STATE_CHECKING = 1;
    public static final int STATE_SAFE = 2;
    public static final int STATE_RISK = 3;

    private static final int COLOR_WAITING = 0xFF9E9E9E;
    private static final int COLOR_CHECKING = 0xFF1976D2;
    private static final int COLOR_SAFE = 0xFF08CD55;
    private static final int COLOR_RISK = 0xFFDD5555;

    private final Context context;
    private final TextView[] stateViews;
    private final int[] states;

    public CheckingList(View root) {
        this.context = root.getContext();
        String[] names = NetworkCheckItems.getItemNames(context);
        stateViews = new TextView[names.length];
        states = new int[names.length];
        // If root is not a ViewGroup, rows are still built and their states tracked, but nothing
        // is added to the screen.
        ViewGroup group = root instanceof ViewGroup ? (ViewGroup) root : null;
        for (int i = 0; i < names.length; i++) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            TextView name = new TextView(context);
            name.setText(names[i]);
            name.setTextColor(Color.WHITE);
            // A zero width with weight 1 lets the name take the remaining width, so the state
            // label stays right-aligned.
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            TextView state = new TextView(context);
            row.addView(state, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            stateViews[i] = state;
            if (group != null) {
                group.addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Every row starts as waiting, so states never holds an unset value.
            show(i, STATE_WAITING);
        }
    }

    /** Marks the item as checked: safe when {@code passed}, else at risk. */
    public void setChecked(int index, boolean passed) {
        // Sets the state to safe when passed is true and to risk otherwise.
        show(index, passed ? STATE_SAFE : STATE_RISK);
    }

    /** Puts the item back into the "checking" state. */
    public void resetItem(int index) {
        show(index, STATE_CHECKING);
    }

    public int getState(int index) {
        // An index out of range reads as waiting instead of throwing.
        return index >= 0 && index < states.length ? states[index] : STATE_WAITING;
    }

    private void show(int index, int state) {
        // Such calls are silently ignored, which lets callers pass any check index.
        if (index < 0 || index >= stateViews.length) {
            return;
        }
        states[index] = state;
        TextView view = stateViews[index];
        switch (state) {
            case STATE_CHECKING:
                view.setText(R.string.check_state_checking);
                view.setTextColor(COLOR_CHECKING);
                break;
            case STATE_SAFE:
                view.setText(R.string.check_state_safe);
                view.setTextColor(COLOR_SAFE);
                break;
            case STATE_RISK:
                view.setText(R.string.check_state_risk);
                view.setTextColor(COLOR_RISK);
                break;
            // Waiting and any unknown state value share the grey "waiting" look.
            default:
                view.setText(R.string.check_state_waiting);
                view.setTextColor(COLOR_WAITING);
                break;
        }
    }
}
