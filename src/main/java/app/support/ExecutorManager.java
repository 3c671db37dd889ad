/*
 * Lazily builds one shared thread pool, sized from the processor count, behind getInstance;
 * callers either take the ExecutorService itself or hand Runnables to submit.
 */
package app.support;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池管理器
 */
public class ExecutorManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile ExecutorManager instance;
    private final ExecutorService executor;
    private int corePoolSize;
    private int maxPoolSize;

    private static final int corePoolSizeMax = Runtime.getRuntime().availableProcessors() + 1;
    private static final int maxPoolSizeMax = Runtime.getRuntime().availableProcessors() * 2 + 1;

    public ExecutorManager() {
        // Caps the maximum at 8: 4 processors give 2*4+1 = 9, which is cut to 8, while 2
        // processors give 5.
        maxPoolSize = maxPoolSizeMax >= 8 ? 8 : maxPoolSizeMax;
        // Core is processors+1 unless that reaches the capped maximum: 4 processors give 5, but 8
        // processors give 9 >= 8, so core becomes 6.
        corePoolSize = corePoolSizeMax >= maxPoolSize ? 6 : corePoolSizeMax;
        executor = new ThreadPoolExecutor(
                corePoolSize,
                maxPoolSize,
                500L,
                TimeUnit.MILLISECONDS,//阻塞队列
                new LinkedBlockingQueue<>()
        );
    }

    public static ExecutorManager getInstance() {
        if (instance == null) {
            synchronized (ExecutorManager.class) {
                if (instance == null) {
                    instance = new ExecutorManager();
                }
            }
        }
        return instance;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public Future submit(Runnable runnable) {
        return executor.submit(runnable);
    }
}
