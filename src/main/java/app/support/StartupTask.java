package app.support;

import android.content.Context;

/**
 * A piece of work run once when the app starts (after the user accepted the privacy terms),
 * shaped like android-startup's AndroidStartup: {@link #create(Context)} does the work and
 * returns its result; {@link #callCreateOnMainThread()} says whether it must run on the main
 * thread; {@link #waitOnMainThread()} whether the start has to wait for it.
 */
public abstract class StartupTask<T> {
    private volatile T result;
    private volatile boolean done;

    public abstract T create(Context context);

    public abstract boolean callCreateOnMainThread();

    public abstract boolean waitOnMainThread();

    /**
     * Runs {@link #create(Context)} once; a failure (also a class that fails to initialise) is
     * logged and ends only this task, not the app.
     */
    public final synchronized T runOnce(Context context) {
        if (!done) {
            try {
                result = create(context);
            } catch (RuntimeException | LinkageError e) {
                Logger.error("StartupTask", getClass().getSimpleName() + " failed", e);
            } finally {
                done = true;
            }
        }
        return result;
    }

    public boolean isDone() {
        return done;
    }

    public T getResult() {
        return result;
    }
}
