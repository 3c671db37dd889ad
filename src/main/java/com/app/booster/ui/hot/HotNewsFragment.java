/*
 * Subclass of IbuHotNewsFragment whose factory reuses the parent's argument bundle. It keeps
 * static click, impression and farthest-position counters, which every instance in the process
 * shares.
 */
package com.app.booster.ui.hot;

import androidx.annotation.ColorInt;

/**
 * 结果页 / 热点标签页的新闻页：即 IbuHotNewsFragment，另记录本次浏览的统计
 */
public class HotNewsFragment extends IbuHotNewsFragment {
    // 新闻点击数、曝光数
    public static int clickCount = 0;
    public static int showCount = 0;
    // 浏览到的最远位置及其所在标签
    public static int maxVisiblePosition = 0;
    public static int maxVisibleTab = 0;

    public static HotNewsFragment newInstance(boolean showStatusBar, boolean compactMode, boolean showAd, boolean autoLoadAd,
                                              String title, String highlight, String subtitle, String channelId,
                                              int startTab, String label, @ColorInt int bgColor) {
        HotNewsFragment fragment = new HotNewsFragment();
        // Copies the arguments built by the parent factory onto this subclass, so it is set up
        // exactly as the parent's own instance would be.
        fragment.setArguments(IbuHotNewsFragment.newInstance(showStatusBar, compactMode, showAd, autoLoadAd,
                title, highlight, subtitle, channelId, startTab, label, bgColor).getArguments());
        return fragment;
    }

    public boolean handleBack() {
        return handleBackPressed();
    }
}
