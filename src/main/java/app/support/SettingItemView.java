/*
 * Builds one settings row inside a parent container and relays its events. The constructor
 * inflates the row into the parent and looks up its title, description, switch and bottom border.
 * create then chooses whether the switch shows, sets the title and stores the two listeners. Row
 * clicks go to the click listener, and switch changes go to the toggle listener together with the
 * checkable flag.
 */
package app.support;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.booster.R;

/**
 * Not a View itself: it holds references into the inflated row and acts as the listener for both
 * the row layout and the switch.
 */
public class SettingItemView implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private Context context;
    private ViewGroup itemView;
    private TextView titleView;
    private TextView descView;
    private CheckBox switchView;
    /**
     * True only after showSwitch; setChecked is ignored while it is false, and the flag is passed
     * along with every toggle.
     */
    private boolean checkable;
    private View bottomBorder;
    private final LinearLayout layout;

    public interface ToggleListener {
        void onToggle(boolean checkable, boolean isChecked);
    }

    private ToggleListener toggleListener;
    private View.OnClickListener rowClickListener;

    public SettingItemView(ViewGroup parent) {
        context = parent.getContext();
        // Inflating with a parent attaches the row and returns the parent, so the new row is
        // fetched as the parent's last child; the row's root must be a ViewGroup for the cast to
        // hold.
        LayoutInflater.from(context).inflate(R.layout.setting_settings_item, parent);
        itemView = (ViewGroup) parent.getChildAt(parent.getChildCount() - 1);
        layout = itemView.findViewById(com.app.booster.R.id.layout);
        titleView = itemView.findViewById(com.app.booster.R.id.title);
        descView = itemView.findViewById(R.id.desc);
        switchView = itemView.findViewById(R.id.btn_switch);
        bottomBorder = itemView.findViewById(R.id.bottom_border);
    }

    public static SettingItemView create(ViewGroup parent, boolean isPlugin, int titleRes, ToggleListener toggleListener, View.OnClickListener clickListener) {
        SettingItemView view = new SettingItemView(parent);
        if (isPlugin) {
            view.showSwitch();
        } else {
            view.hideSwitch();
        }
        // A title id of 0 leaves the layout's own title text in place.
        if (titleRes != 0)
            view.setTitle(titleRes);

        // Only the row with this title loses its bottom border.
        if (titleRes == R.string.cpu_cool_down_remind_txt) {
            view.bottomBorder.setVisibility(View.GONE);
        }
        view.toggleListener = toggleListener;
        view.rowClickListener = clickListener;

        return view;
    }

    public boolean isChecked() {
        return switchView.isChecked();
    }

    public void showSwitch() {
        checkable = true;
        switchView.setVisibility(View.VISIBLE);
        // CompoundButton also fires this listener when setChecked changes the state in code, so
        // setChecked reaches the toggle listener too.
        switchView.setOnCheckedChangeListener(this);
        layout.setOnClickListener(this);
    }

    public void hideSwitch() {
        checkable = false;
        switchView.setVisibility(View.GONE);
        layout.setOnClickListener(this);
    }

    public void setChecked(boolean isChecked) {
        if (checkable)
            switchView.setChecked(isChecked);
    }

    public void setDescription(int textId) {
        descView.setText(textId);
        descView.setVisibility(View.VISIBLE);
        // Rows with a description take the taller height; writing the height and setting the same
        // params back makes the row apply it.
        itemView.getLayoutParams().height = context.getResources().getDimensionPixelSize(R.dimen.setting_settings_item_height_2);
        itemView.setLayoutParams(itemView.getLayoutParams());
        itemView.forceLayout();
    }

    public void setTitle(int titleRes) {
        titleView.setText(titleRes);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (toggleListener != null) {
            toggleListener.onToggle(checkable, isChecked);
        }
    }

    @Override
    public void onClick(View v) {
        // v is the row layout; a row click does not flip the switch.
        if (rowClickListener != null) {
            rowClickListener.onClick(v);
        }
    }
}
