package app.support;

/**
 * Work for a TaskRunner: perform() runs on the worker, onComplete() after it.
 */
public abstract class BackgroundTask implements Runnable {
    public abstract void perform();

    public abstract void onComplete();

    @Override
    public final void run() {
        try {
            perform();
        } finally {
            onComplete();
        }
    }
}
