package app.support;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The Android main-thread scheduler of RxAndroid ({@link AndroidSchedulers#mainThread()}) under the names the
 * screens call.
 */
public final class MainScheduler {

    private MainScheduler() {
    }

    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }

    /** Same as {@link #mainThread()}. */
    public static Scheduler get() {
        return AndroidSchedulers.mainThread();
    }
}
