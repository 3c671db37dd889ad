/*
 * A FrameLayout that acts as its own ad container and runs a small state machine. bindSlot stores
 * the slot and marks the view loading; recycle counts a shown ad and schedules refreshTask;
 * refresh asks AdManager for the same slot again while the view is shown; pause cancels and blocks
 * refreshes; resume restores the state and reschedules. onDetachedFromWindow cancels any pending
 * refresh. The view also carries list data for the news feed: a CPU item, its position and a
 * position range.
 */
package com.app.booster.ad;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mobads.sdk.api.IBasicCPUData;

import app.support.AdManager;

/**
 * 广告容器：AdManager 把广告位绑定到它（bindSlot），SDK 把广告放进 getContainer()。
 * 每展示完一条（recycle）计数加一；开启自动刷新时，过 refreshIntervalMs 后在页面可见时重新请求同一广告位，pause() 停止。
 * 新闻列表里它还带着所在条目的 CPU 数据和位置（position、预缓存范围 min/max）。
 */
public class AutoRefreshAdView extends FrameLayout {

    /**
     * The state field is private, so only these methods change it.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_SHOWN = 2;
    public static final int STATE_PAUSED = 3;

    /** 默认自动刷新间隔 */
    public static final long DEFAULT_REFRESH_INTERVAL_MS = 60_000L;

    /** 在列表中的位置 */
    public int position;

    /**
     * The default range of 0 to Integer.MAX_VALUE covers every position until setPositionRange
     * narrows it.
     */
    private int minPosition = 0;
    private int maxPosition = Integer.MAX_VALUE;
    private int state = STATE_IDLE;
    private int index = 0;
    private String slotId;
    private String category;
    private String adSource;
    private IBasicCPUData cpuData;
    private boolean autoRefresh = false;
    private long refreshIntervalMs = DEFAULT_REFRESH_INTERVAL_MS;

    /**
     * One Runnable instance is kept so that removeCallbacks can cancel a refresh posted earlier.
     */
    private final Runnable refreshTask = this::refresh;

    public AutoRefreshAdView(Context context) {
        super(context);
    }

    public AutoRefreshAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoRefreshAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 绑定广告位与场景，之后的刷新请求同一广告位 */
    public void bindSlot(String slotId, String category) {
        this.slotId = slotId;
        this.category = category;
        // A view that already shows an ad keeps STATE_SHOWN when it is rebound.
        if (state != STATE_SHOWN) {
            state = STATE_LOADING;
        }
    }

    public String getSlotId() {
        return slotId;
    }

    public String getCategory() {
        return category;
    }

    /** SDK 放广告的容器 */
    public ViewGroup getContainer() {
        return this;
    }

    /** 一条广告展示完毕：计数，按需安排下一次刷新 */
    public void recycle() {
        index++;
        state = STATE_SHOWN;
        // Cancelling first keeps at most one refresh pending; an interval of 0 or less never
        // schedules one.
        removeCallbacks(refreshTask);
        if (autoRefresh && refreshIntervalMs > 0) {
            postDelayed(refreshTask, refreshIntervalMs);
        }
    }

    /** 已在此视图中展示的广告条数 */
    public int getIndex() {
        return index;
    }

    public int getState() {
        return state;
    }

    /** 重新请求已绑定的广告位（页面不可见或未绑定时不请求） */
    public void refresh() {
        removeCallbacks(refreshTask);
        // Unbound or paused views never request; a paused view waits for resume.
        if (slotId == null || state == STATE_PAUSED) {
            return;
        }
        Context context = getContext();
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return;
        }
        // A hidden view does not request, but tries again after one interval when auto refresh is
        // on.
        if (!isShown()) {
            if (autoRefresh && refreshIntervalMs > 0) {
                postDelayed(refreshTask, refreshIntervalMs);
            }
            return;
        }
        state = STATE_LOADING;
        // This path does not schedule the next refresh; that happens when recycle is called again.
        AdManager.getInstance().requestAdNoCallback(context, slotId, this, category, false);
    }

    /** 停止自动刷新 */
    public void pause() {
        removeCallbacks(refreshTask);
        state = STATE_PAUSED;
    }

    /** 恢复（pause 之后） */
    public void resume() {
        if (state == STATE_PAUSED) {
            // For example, a view that has shown two ads returns to STATE_SHOWN, and one that has
            // shown none returns to STATE_IDLE.
            state = index > 0 ? STATE_SHOWN : STATE_IDLE;
            if (autoRefresh && refreshIntervalMs > 0) {
                postDelayed(refreshTask, refreshIntervalMs);
            }
        }
    }

    /**
     * Takes effect at the next recycle, resume or hidden refresh; a refresh already pending is
     * left as is.
     */
    public void setAutoRefresh(boolean autoRefresh, long intervalMs) {
        this.autoRefresh = autoRefresh;
        this.refreshIntervalMs = intervalMs;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public String getAdSource() {
        return adSource;
    }

    public void setCpuData(IBasicCPUData cpuData) {
        this.cpuData = cpuData;
    }

    public IBasicCPUData getCpuData() {
        return cpuData;
    }

    /** 条目数据换了之后重新布局 */
    public void refreshCpuView() {
        if (cpuData != null) {
            setContentDescription(cpuData.getTitle());
        }
        requestLayout();
        invalidate();
    }

    public void setPositionRange(int minPosition, int maxPosition) {
        this.minPosition = minPosition;
        this.maxPosition = maxPosition;
    }

    public int getMinPosition() {
        return minPosition;
    }

    public int getMaxPosition() {
        return maxPosition;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops a pending refresh so that it cannot fire for a detached view.
        removeCallbacks(refreshTask);
        super.onDetachedFromWindow();
    }
}
