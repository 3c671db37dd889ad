/*
 * Plays a quick grow-and-return pulse on one image view, scaling both axes 1 to 1.2 to 1 over 300
 * ms. It keeps the last view so that view can be put back to full size.
 */
package app.support;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.widget.ImageView;

/**
 * 底部标签图标选中动画：图标放大后回弹
 */
public class IconAnimator {
    private static final long DURATION = 300;
    private AnimatorSet animator;
    private ImageView target;

    public IconAnimator() {
    }

    public void start(ImageView view) {
        // Stops any pulse still running and puts its old view back to scale 1 before the new view
        // is taken.
        cancel();
        target = view;
        if (view == null) {
            return;
        }
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.2f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.2f, 1f);
        animator = new AnimatorSet();
        animator.playTogether(scaleX, scaleY);
        animator.setDuration(DURATION);
        animator.start();
    }

    /**
     * 结束动画，图标停在原大小
     */
    public void stop() {
        if (animator != null && animator.isRunning()) {
            // end() jumps to the final animated value, which is already scale 1.
            animator.end();
        }
        resetTarget();
    }

    /**
     * 取消动画并还原图标
     */
    public void cancel() {
        if (animator != null) {
            // cancel() leaves the view at whatever scale it had reached, hence the reset below.
            animator.cancel();
            animator = null;
        }
        resetTarget();
    }

    private void resetTarget() {
        if (target != null) {
            target.setScaleX(1f);
            target.setScaleY(1f);
        }
    }
}
