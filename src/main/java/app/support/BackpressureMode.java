package app.support;

import io.reactivex.BackpressureStrategy;

/**
 * The app's name for RxJava's backpressure strategies, as passed to {@link Observable2#create}.
 */
public final class BackpressureMode {
    public static final BackpressureStrategy LATEST = BackpressureStrategy.LATEST;
    public static final BackpressureStrategy BUFFER = BackpressureStrategy.BUFFER;

    private BackpressureMode() {
    }
}
