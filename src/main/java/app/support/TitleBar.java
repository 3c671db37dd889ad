/*
 * Wraps a title bar view found by id in an activity: bind looks up the root, the constructor finds
 * the title and back views inside it, and the setters return the same object so calls can be
 * chained.
 */
package app.support;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.app.booster.R;

/**
 * Drives a title bar in a screen's layout: the view with the given id holding a back arrow
 * (R.id.title_bar_back) and a title (R.id.title_bar_title).
 */
public final class TitleBar {
    private final View root;
    private final TextView titleView;
    private final View backView;
    private OnBackListener backListener;

    private TitleBar(View root) {
        this.root = root;
        this.titleView = root.findViewById(R.id.title_bar_title);
        this.backView = root.findViewById(R.id.title_bar_back);
        if (backView != null) {
            // The listener is read at click time, so setBackListener may be called after bind or
            // replaced later.
            backView.setOnClickListener(v -> {
                if (backListener != null) {
                    backListener.onBack();
                }
            });
        }
    }

    public static TitleBar bind(Activity activity, int id) {
        return new TitleBar(activity.findViewById(id));
    }

    public TitleBar setTitle(int titleRes) {
        // A layout without a title view leaves these setters doing nothing.
        if (titleView != null) {
            titleView.setText(titleRes);
        }
        return this;
    }

    public TitleBar setTitleText(CharSequence title) {
        if (titleView != null) {
            titleView.setText(title);
        }
        return this;
    }

    public TitleBar setBackListener(OnBackListener listener) {
        this.backListener = listener;
        return this;
    }

    public View getView() {
        return root;
    }
}
