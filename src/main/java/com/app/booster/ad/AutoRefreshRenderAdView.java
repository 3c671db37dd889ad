/*
 * Holds one ad slot that asks its listener for an ad when started and, if the rule turns on auto
 * refresh with a positive interval, asks again with a forced load every interval through a single
 * reposted runnable. Stopping, detaching, or a finishing or destroyed host activity cancels the
 * timer.
 */
package com.app.booster.ad;

import android.app.Activity;
import android.widget.FrameLayout;

import app.support.RiskConfig;

/**
 * FLAdLoader / SyncFLAdLoader 放进页面容器的广告视图。start() 立即请求一次（可用已预加载的广告），
 * 规则开启自动刷新（autoRefresh、refreshSeconds）时，之后每隔 refreshSeconds 秒在页面可见时强制重新加载。
 */
public class AutoRefreshRenderAdView extends FrameLayout {

    /** 请求一条广告；forceLoad 为 true 时不用已缓存的广告 */
    public interface OnRefreshListener {
        void onRefresh(boolean forceLoad);
    }

    private OnRefreshListener onRefreshListener;
    private long intervalMs;
    private boolean started;

    private final Runnable refreshTask = () -> refresh(true);

    public AutoRefreshRenderAdView(Activity activity) {
        super(activity);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    /** 开始：请求第一条广告，并按规则安排自动刷新 */
    public void start(Activity activity, RiskConfig.RiskRule rule) {
        started = true;
        // Zero means no repeat; for example refreshSeconds 30 gives 30000 ms between forced loads.
        intervalMs = (rule != null && rule.autoRefresh && rule.refreshSeconds > 0) ? rule.refreshSeconds * 1000L : 0;
        refresh(false);
    }

    public void stop() {
        started = false;
        removeCallbacks(refreshTask);
    }

    private void refresh(boolean forceLoad) {
        // Removing first keeps at most one refresh pending, so a second start does not double the
        // timer.
        removeCallbacks(refreshTask);
        if (!started) {
            return;
        }
        Activity activity = getContext() instanceof Activity ? (Activity) getContext() : null;
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            stop();
            return;
        }
        // A forced load is skipped while hidden, but the timer below is still rearmed, so
        // refreshing resumes once shown.
        if (onRefreshListener != null && (!forceLoad || isShown())) {
            onRefreshListener.onRefresh(forceLoad);
        }
        if (intervalMs > 0) {
            postDelayed(refreshTask, intervalMs);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
