/*
 * A bottom navigation tab made of an icon, a label and a dot marker, with separate icons and text
 * colours for the normal and selected states. When built from XML, attributes are read before the
 * layout is inflated, so the child views start in the normal state. create and createTab build a
 * tab with no attributes, then applyConfig replaces the icons, title and colours. setSelected
 * switches to the selected state and starts an IconAnimator created on first selection, stopping
 * it again on deselection.
 */
package com.app.booster.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.app.booster.R;

import app.support.IconAnimator;

public class BottomBarTab extends ConstraintLayout {

    private ImageView iconView;
    private TextView labelView;
    private Drawable normalIcon;
    private Drawable selectedIcon;
    private String title;
    private int normalTextColor;
    private int selectedTextColor;
    private boolean dotVisible;
    private View dotView;
    /**
     * -1 until setIndex is called.
     */
    private int index = -1;
    private Context context;

    private IconAnimator iconAnimator;

    public BottomBarTab(Context context) {
        this(context, null);
    }

    public BottomBarTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so every construction path reads attributes and
     * then inflates.
     */
    public BottomBarTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // context is stored first because applyConfig later resolves colours through it.
        this.context = context;
        readAttributes(context, attrs);
        inflateViews(context);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.y);
        if (typedArray != null) {
            // Attribute indexes: 0 dot visibility, 1 normal colour (white default), 2 selected
            // colour (black default), 3 and 4 icons, 5 title.
            dotVisible = typedArray.getBoolean(0, false);
            title = typedArray.getString(5);
            normalTextColor = typedArray.getColor(1, Color.WHITE);
            selectedTextColor = typedArray.getColor(2, Color.BLACK);
            normalIcon = typedArray.getDrawable(3);
            selectedIcon = typedArray.getDrawable(4);
            typedArray.recycle();
        }
    }

    private void inflateViews(Context context) {
        // Inflated into this view; the children found here are used by every later setter.
        View view = ViewGroup.inflate(context, R.layout.layout_bottom_bar_tab, this);

        iconView = view.findViewById(R.id.iv_tab_icon);
        labelView = view.findViewById(R.id.tv_tab_text);
        dotView = view.findViewById(R.id.v_tab_dot);

        labelView.setText(title);
        labelView.setTextColor(normalTextColor);
        iconView.setImageDrawable(normalIcon);
        dotView.setVisibility(dotVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Create a tab
     *
     * @param title          label
     * @param normalColor    label color
     * @param selectedColor  selected color
     * @param normalIconRes  icon from resource
     * @param selectedIconRes selected icon from resource
     * @return a tab
     */
    public static BottomBarTab create(Context context, @StringRes int title,
                                @ColorRes int normalColor, @ColorRes int selectedColor,
                                int normalIconRes, int selectedIconRes) {

        // Resolves the string resource and delegates to createTab.
        String str = context.getString(title);
        return createTab(context, str, normalColor, selectedColor, normalIconRes, selectedIconRes);
    }

    public static BottomBarTab createTab(Context context, String title,
                                      @ColorRes int normalColor, @ColorRes int selectedColor,
                                      int normalIconRes, int selectedIconRes) {
        // Built with no attributes, so the tab has default colours and no icons until applyConfig
        // sets them.
        BottomBarTab tab = new BottomBarTab(context);
        tab.applyConfig(normalIconRes, selectedIconRes, title, normalColor,
                selectedColor);
        return tab;
    }

    private void applyConfig(int normalIconRes, int selectedIconRes,
                             String title, @ColorRes int normalColor, @ColorRes int selectedColor) {

        // Icons load from drawable resources and colours from colour resources; the views are then
        // refreshed in the normal state even if the tab is already selected.
        this.normalIcon = ContextCompat.getDrawable(getContext(), normalIconRes);
        this.selectedIcon = ContextCompat.getDrawable(getContext(), selectedIconRes);
        this.title = title;
        this.normalTextColor = ContextCompat.getColor(context,normalColor);
        this.selectedTextColor = ContextCompat.getColor(context, selectedColor);

        labelView.setText(this.title);
        labelView.setTextColor(normalTextColor);
        iconView.setImageDrawable(normalIcon);
        dotView.setVisibility(dotVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * get tab index
     */
    public int getIndex() {
        return index;
    }

    /**
     * @param index tab index
     */
    public void setIndex(int index) {
        this.index = index;
        // Index 0 also selects the tab, which makes the first tab the default selection.
        if (index == 0) {
            setSelected(true);
        }
    }

    public void setDotVisible(boolean dotVisible) {
        this.dotVisible = dotVisible;
        dotView.setVisibility(dotVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Selected: switches icon and label colour and starts the animator, creating it on first
        // use.
        if (selected) {
            iconView.setImageDrawable(selectedIcon);
            labelView.setTextColor(selectedTextColor);
            if (iconAnimator==null) iconAnimator=new IconAnimator();
            iconAnimator.start(iconView);

        } else {
            // Deselected: stops any existing animator before restoring the normal icon and colour.
            if (iconAnimator!=null)
            iconAnimator.stop();
            iconView.setImageDrawable(normalIcon);
            labelView.setTextColor(normalTextColor);
        }
    }

    /**
     * Uses the animator's cancel rather than stop; does nothing if the tab was never selected.
     */
    public void cancelIconAnimation() {
        if (iconAnimator != null) {
            iconAnimator.cancel();
        }
    }
}
