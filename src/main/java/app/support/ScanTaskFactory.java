package app.support;

import com.app.booster.app.BoostApplication;

/**
 * Starts junk scans. createTask(listener, reuse, quick): reuse → hand back the running or last finished scan
 * (the listener is added to it) instead of starting a new one; quick → only running apps and app caches,
 * no walk over storage.
 */
public class ScanTaskFactory {
    private static volatile ScanTaskFactory instance;
    private ScanTask lastTask;

    public static ScanTaskFactory getInstance() {
        if (instance == null) {
            synchronized (ScanTaskFactory.class) {
                if (instance == null) {
                    instance = new ScanTaskFactory();
                }
            }
        }
        return instance;
    }

    public synchronized Object createTask(Object listener, boolean reuse, boolean quick) {
        if (reuse && lastTask != null && !lastTask.isCancelled()) {
            lastTask.addListener(listener);
            return lastTask;
        }
        ScanTask task = new ScanTask(BoostApplication.getAppContext(), quick);
        task.addListener(listener);
        lastTask = task;
        task.start();
        return task;
    }

    public synchronized ScanTask getLastTask() {
        return lastTask;
    }
}
