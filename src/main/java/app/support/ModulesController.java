/*
 * Drives the Wi-Fi scan summary panel: a progress bar, a security-state line, and download and
 * upload speed fields. Each view is looked up once from the root and may be missing, and every
 * method then skips that view. A run goes through animateFor to fill the bar over time and
 * updateSpeed for live download figures. It ends with updateFinalSpeed or stopRunning, both of
 * which stop the animation and show the bar full.
 */
package app.support;

import android.animation.ValueAnimator;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.booster.R;

/**
 * The summary panel of the Wi-Fi scan ("modules"): overall progress, security state, download and upload speed.
 */
public class ModulesController {
    private final ViewGroup root;
    private final ProgressBar progressBar;
    private final TextView stateText;
    private final TextView downloadText;
    private final TextView uploadText;
    private ValueAnimator animator;

    public ModulesController(ViewGroup root) {
        this.root = root;
        this.progressBar = root.findViewById(R.id.module_progress);
        this.stateText = root.findViewById(R.id.module_state);
        this.downloadText = root.findViewById(R.id.module_download);
        this.uploadText = root.findViewById(R.id.module_upload);
        if (stateText != null) {
            // The panel opens in the checking state, with both speed fields showing the
            // placeholder.
            stateText.setText(R.string.module_state_checking);
        }
        resetSpeed();
        if (uploadText != null) {
            uploadText.setText(R.string.speed_placeholder);
        }
    }

    /** Runs the progress bar from 0 to 100 over {@code durationMs}. */
    public void animateFor(int durationMs) {
        // Any previous run is stopped first, so two animators never write to the bar.
        cancelAnimator();
        if (progressBar == null) {
            return;
        }
        progressBar.setMax(100);
        animator = ValueAnimator.ofInt(0, 100);
        // Negative durations are clamped to 0; e.g. 3000 ms moves the bar about one step every 30
        // ms.
        animator.setDuration(Math.max(0, durationMs));
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> progressBar.setProgress((int) a.getAnimatedValue()));
        animator.start();
    }

    public void updateSpeed(String value, String unit) {
        if (downloadText != null) {
            downloadText.setText(join(value, unit));
        }
    }

    public void resetSpeed() {
        if (downloadText != null) {
            downloadText.setText(R.string.speed_placeholder);
        }
    }

    public void updateFinalSpeed(String value, String unit) {
        if (uploadText != null) {
            uploadText.setText(join(value, unit));
        }
        stopAnimation();
    }

    /** The speed test stopped without a result. */
    public void stopRunning() {
        stopAnimation();
        if (uploadText != null) {
            uploadText.setText(R.string.speed_placeholder);
        }
    }

    public void showSecurityState(SecurityState state) {
        if (stateText == null || state == null) {
            return;
        }
        // Unencrypted and Unavailable get their own text; every other state shows as safe.
        switch (state) {
            case Unencrypted:
                stateText.setText(R.string.security_state_unencrypted);
                break;
            case Unavailable:
                stateText.setText(R.string.security_state_unavailable);
                break;
            default:
                stateText.setText(R.string.security_state_safe);
                break;
        }
    }

    public ViewGroup getRoot() {
        return root;
    }

    private void stopAnimation() {
        cancelAnimator();
        if (progressBar != null) {
            // Cancelling leaves the bar where it stopped, so it is filled to max here.
            progressBar.setProgress(progressBar.getMax());
        }
    }

    private void cancelAnimator() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private static String join(String value, String unit) {
        String v = value == null ? "" : value;
        String u = unit == null ? "" : unit;
        // ("12.5", "Mbps") gives "12.5 Mbps", ("12.5", null) gives "12.5", and (null, "Mbps")
        // gives " Mbps".
        return u.isEmpty() ? v : v + " " + u;
    }
}
