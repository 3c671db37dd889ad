/*
 * Routes Lottie's log calls to Android Log under the tag LOTTIE. Warnings pass through a static
 * set, so each distinct message is logged once per process. Debug and error output appears only
 * while L.DBG is on.
 */
package app.support;

import android.util.Log;

import com.airbnb.lottie.L;

import java.util.HashSet;
import java.util.Set;

public class LottieLogger implements com.airbnb.lottie.LottieLogger {
    /**
     * Shared by all instances and never cleared.
     */
    private static final Set<String> loggedMessages = new HashSet<>();

    @Override
    public void warning(String str) {
        warning(str, null);
    }

    @Override
    public void debug(String str, Throwable th) {
        if (L.DBG) {
            Log.d("LOTTIE", str, th);
        }
    }

    @Override
    public void debug(String str) {
        error(str, null);
    }

    // Each distinct warning message is written only once.
    @Override
    public void warning(String str, Throwable th) {
        if (!loggedMessages.contains(str)) {
            Log.w("LOTTIE", str, th);
            loggedMessages.add(str);
        }
    }

    @Override
    public void error(String str, Throwable th) {
        if (L.DBG) {
            Log.d("LOTTIE", str, th);
        }
    }
}
