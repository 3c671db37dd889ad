package app.support;

import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class LottieLogger implements LogHandler {
    private static final Set<String> loggedMessages = new HashSet<>();

    @Override
    public void warning(String str) {
        warningOnce(str, null);
    }

    @Override
    public void debug(String str, Throwable th) {
        if (LottieConfig.debugEnabled) {
            Log.d("LOTTIE", str, th);
        }
    }

    @Override
    public void debug(String str) {
        verbose(str, null);
    }

    // Each distinct warning message is written only once.
    @Override
    public void warningOnce(String str, Throwable th) {
        if (!loggedMessages.contains(str)) {
            Log.w("LOTTIE", str, th);
            loggedMessages.add(str);
        }
    }

    @Override
    public void verbose(String str, Throwable th) {
        if (LottieConfig.debugEnabled) {
            Log.d("LOTTIE", str, th);
        }
    }
}
