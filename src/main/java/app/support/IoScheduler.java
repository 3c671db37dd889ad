package app.support;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * Background schedulers of RxJava ({@link Schedulers}) under the names the screens call.
 */
public final class IoScheduler {

    private IoScheduler() {
    }

    /** The shared I/O scheduler. */
    public static Scheduler io() {
        return Schedulers.io();
    }

    /** Same as {@link #io()}. */
    public static Scheduler get() {
        return Schedulers.io();
    }

    /** A scheduler that starts a new thread for each unit of work. */
    public static Scheduler newThread() {
        return Schedulers.newThread();
    }
}
