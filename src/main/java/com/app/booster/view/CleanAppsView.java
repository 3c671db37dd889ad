/*
 * Shows a queue of app icons one at a time in a centred 56 dp image, each shrinking to 20% and
 * fading out over 400 ms. startClean puts the given entries into pending and calls next. next
 * takes the head of the queue and starts its animation, and that animation's end action calls next
 * again, so the queue drains in order. When pending is empty the icon is cleared and the finish
 * listener is called from a posted runnable. Detaching clears running and cancels the animation,
 * which ends the chain.
 */
package com.app.booster.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import app.support.AppEntry;

/**
 * Shows the icons of the apps being stopped one after another; each shrinks and fades away.
 * The finish listener hears when the last one is gone.
 */
public class CleanAppsView extends FrameLayout {
    public interface OnFinishListener {
        void onFinish();
    }

    private static final long ITEM_DURATION = 400L;
    private final ImageView iconView;
    private OnFinishListener finishListener;
    private final List<AppEntry> pending = new ArrayList<>();
    /**
     * next returns at once while this is false, which stops the chain after detaching.
     */
    private boolean running;

    public CleanAppsView(Context context) {
        this(context, null);
    }

    public CleanAppsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iconView = new ImageView(context);
        int size = (int) (56 * getResources().getDisplayMetrics().density);
        addView(iconView, new LayoutParams(size, size, Gravity.CENTER));
    }

    /** how long one icon shows, in ms */
    public long getItemDuration() {
        return ITEM_DURATION;
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.finishListener = listener;
    }

    public void startClean(List<AppEntry> apps) {
        // Clearing first means a second startClean replaces whatever is left of the earlier queue.
        pending.clear();
        // A null or empty list still finishes, because next finds pending empty and posts
        // onFinish.
        if (apps != null) {
            pending.addAll(apps);
        }
        running = true;
        next();
    }

    private void next() {
        if (!running) {
            return;
        }
        if (pending.isEmpty()) {
            running = false;
            iconView.setImageDrawable(null);
            if (finishListener != null) {
                // Posting runs onFinish after the current call has returned. The listener is
                // checked again because it may have been cleared in the meantime.
                post(() -> {
                    if (finishListener != null) {
                        finishListener.onFinish();
                    }
                });
            }
            return;
        }
        AppEntry app = pending.remove(0);
        // A cancelled ViewPropertyAnimator does not run its end action, so the previous icon's
        // animation cannot call next a second time.
        iconView.animate().cancel();
        iconView.setImageDrawable(app.icon);
        // The previous icon ended at scale 0.2 and alpha 0, so each new icon starts again at full
        // size and fully opaque.
        iconView.setScaleX(1f);
        iconView.setScaleY(1f);
        iconView.setAlpha(1f);
        iconView.animate().scaleX(0.2f).scaleY(0.2f).alpha(0f).setDuration(ITEM_DURATION)
                .withEndAction(this::next).start();
    }

    @Override
    protected void onDetachedFromWindow() {
        running = false;
        iconView.animate().cancel();
        super.onDetachedFromWindow();
    }
}
