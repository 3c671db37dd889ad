/*
 * Stand-in for tyrantgit's ExplosionField library (not served): a transparent overlay on the activity's window;
 * an "explosion" shrinks and fades the view out, then tells the callback. Only the members the app calls.
 */
package tyrantgit.explosionfield;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class ExplosionField extends View {
    public static final long DURATION = 400L;

    public interface OnExplodeFinishListener {
        void onExplodeFinish();
    }

    public ExplosionField(Context context) {
        super(context);
        setClickable(false);
        setFocusable(false);
    }

    /** adds a field over the activity's content and returns it */
    public static ExplosionField attach2Window(Activity activity) {
        Window window = activity.getWindow();
        ViewGroup root = (ViewGroup) window.getDecorView().findViewById(Window.ID_ANDROID_CONTENT);
        if (root == null) {
            root = (ViewGroup) window.getDecorView();
        }
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof ExplosionField) {
                return (ExplosionField) root.getChildAt(i);
            }
        }
        ExplosionField field = new ExplosionField(activity);
        root.addView(field, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return field;
    }

    /** the field of the activity (made when missing) */
    public static ExplosionField b(Activity activity) {
        return attach2Window(activity);
    }

    /** explodes the view: it shrinks and fades out, then the listener is told */
    public void h(final View view, final OnExplodeFinishListener listener) {
        view.animate().cancel();
        view.animate()
                .scaleX(0f).scaleY(0f).alpha(0f)
                .setDuration(DURATION)
                .withEndAction(() -> {
                    view.setVisibility(View.INVISIBLE);
                    if (listener != null) {
                        listener.onExplodeFinish();
                    }
                })
                .start();
    }
}
