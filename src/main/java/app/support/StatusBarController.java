package app.support;

import androidx.core.content.ContextCompat;

import com.app.booster.R;
import com.app.booster.app.BoostApplication;

/**
 * Colour of the scan screen by the junk found: green under 10 MB, orange under 100 MB, deep orange under
 * 1 GB, red above. The callback hears each change of colour.
 */
public class StatusBarController {
    public interface Callback {
        void onColorChanged(int color);
    }

    private static final long MB = 1024L * 1024L;
    private final Callback callback;
    private int lastColor;

    public StatusBarController(Callback callback) {
        this.callback = callback;
    }

    public int getColor(long size) {
        int res;
        if (size < 10 * MB) {
            res = R.color.color_08CD55;
        } else if (size < 100 * MB) {
            res = R.color.color_FF9E30;
        } else if (size < 1024 * MB) {
            res = R.color.color_FC7734;
        } else {
            res = R.color.color_DD5555;
        }
        return ContextCompat.getColor(BoostApplication.getAppContext(), res);
    }

    public void update(long size) {
        int color = getColor(size);
        if (color != lastColor) {
            lastColor = color;
            if (callback != null) {
                callback.onColorChanged(color);
            }
        }
    }
}
