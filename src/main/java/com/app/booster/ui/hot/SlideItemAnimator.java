/*
 * Default RecyclerView item animator with add and move animations set to 300 ms.
 */
package com.app.booster.ui.hot;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * 新闻列表条目动画：新条目淡入，已有条目平移到新位置
 */
public class SlideItemAnimator extends DefaultItemAnimator {
    public SlideItemAnimator() {
        setAddDuration(300);
        setMoveDuration(300);
    }
}
