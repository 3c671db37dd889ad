/*
 * Wraps handle so that the first handleOnce call on each instance also reports the info's name and
 * the current count before handling; later calls only handle.
 */
package app.support;

import android.app.Activity;

public abstract class OnceActivityHandler extends ActivityHandler {
    private boolean firstCall = true;

    @Override
    public void handleOnce(Activity activity, ActivityCallback listener, ActivityInfo info, int curCount) {
        if (firstCall) {
            firstCall = false;
            report(info.getName(), StringDecoder.decode(""), curCount);
        }
        handle(activity, listener, info, curCount);
    }

    public abstract void handle(Activity activity, ActivityCallback listener, ActivityInfo info, int curCount);
}
