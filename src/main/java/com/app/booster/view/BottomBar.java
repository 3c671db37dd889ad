package com.app.booster.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import app.support.BadgeCounter;
import app.support.OnTabSelectedListener;

/**
 * Bottom navigation of the main screen: a row of {@link BottomBarTab}s, one selected at a time.
 * Clicking a tab (or {@link #setCurrentItem}) selects it and tells the listener; the badge (red dot) sits on
 * the tab {@link BadgeCounter#badgeTabIndex}.
 */
public class BottomBar extends LinearLayout {
    private final List<BottomBarTab> tabs = new ArrayList<>();
    private OnTabSelectedListener listener;
    private int currentPosition = -1;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public BottomBar addItem(final BottomBarTab tab) {
        final int index = tabs.size();
        tabs.add(tab);
        tab.setOnClickListener(v -> setCurrentItem(index));
        LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        addView(tab, params);
        tab.setIndex(index);
        if (index == 0) {
            currentPosition = 0;
        } else {
            tab.setSelected(false);
        }
        return this;
    }

    public ViewGroup getItem(int position) {
        if (position < 0 || position >= tabs.size()) {
            return null;
        }
        return tabs.get(position);
    }

    public int getCurrentItemPosition() {
        return currentPosition;
    }

    public void setCurrentItem(int position) {
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        if (position == currentPosition) {
            return;
        }
        if (currentPosition >= 0 && currentPosition < tabs.size()) {
            tabs.get(currentPosition).setSelected(false);
        }
        currentPosition = position;
        tabs.get(position).setSelected(true);
        if (listener != null) {
            listener.onTabSelected(position);
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /** Shows the red dot on the badge tab when count is above zero. */
    public void setBadgeCount(int count) {
        int index = BadgeCounter.badgeTabIndex;
        if (index >= 0 && index < tabs.size()) {
            tabs.get(index).setDotVisible(count > 0);
        }
    }
}
