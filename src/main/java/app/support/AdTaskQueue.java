/*
 * Serializes ad loads on the main thread. enqueue adds a task and posts scheduleNext, which picks
 * the first pending task whose page is at least STARTED, marks it running, arms a timeout and runs
 * it. While a task runs, scheduleNext does nothing; finish, clear or the timeout empties running
 * and posts scheduleNext again. Each queued task is observed, so its lifecycle changes call
 * update, which rescans the queue. The instance monitor guards pending, running and disabled, and
 * scheduling and task runs go through the main-thread handler.
 */
package app.support;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.fl.ad.AdTask;
import com.fl.ad.SyncFLAdLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * SyncFLAdLoader 的广告请求队列：同一时间只执行一个 AdTask，且只在其页面至少处于 STARTED 时执行；
 * 加载器在加载完成/展示/出错时调用 finish(loader) 放行下一个。页面销毁时 clear(owner) 丢弃其任务。
 * 一个任务超过 {@link #TASK_TIMEOUT_MS} 仍未 finish 时自动放行。关闭队列（setDisabled）后任务立即执行、互不等待。
 */
public final class AdTaskQueue implements Observer {

    public static final long TASK_TIMEOUT_MS = 15_000L;

    /**
     * volatile so the double-checked lazy creation in getInstance publishes a fully built queue.
     */
    private static volatile AdTaskQueue instance;

    private final List<AdTask> pending = new ArrayList<>();
    /**
     * Main-looper handler: tasks, rescans and timeouts all run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The task started last and not yet released; null means the next eligible task may start.
     */
    private AdTask running;
    private boolean disabled;

    /**
     * Clears running under the lock, then calls scheduleNext outside it, so the next task runs
     * without the monitor held.
     */
    private final Runnable timeoutTask = () -> {
        synchronized (AdTaskQueue.this) {
            running = null;
        }
        scheduleNext();
    };

    private AdTaskQueue() {
    }

    public static AdTaskQueue getInstance() {
        if (instance == null) {
            synchronized (AdTaskQueue.class) {
                if (instance == null) {
                    instance = new AdTaskQueue();
                }
            }
        }
        return instance;
    }

    public synchronized boolean isDisabled() {
        return disabled;
    }

    public synchronized void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    /** 加入队列；关闭队列时立即执行 */
    public void enqueue(AdTask task) {
        if (task == null) {
            return;
        }
        // With the queue disabled, the task is posted straight to the handler and never tracked as
        // running, so finish ignores it.
        boolean queued = false;
        synchronized (this) {
            if (!disabled) {
                pending.add(task);
                task.addObserver(this);
                queued = true;
            }
        }
        if (!queued) {
            handler.post(task);
            return;
        }
        // Posted rather than called, so scheduling happens on the main thread even when enqueue is
        // called from another thread.
        handler.post(this::scheduleNext);
    }

    /** 该加载器的当前任务结束，放行下一个 */
    public void finish(SyncFLAdLoader loader) {
        if (loader == null) {
            return;
        }
        boolean released = false;
        synchronized (this) {
            // Only the loader of the running task releases it; a finish from a loader whose task
            // is still pending, or already released, does nothing.
            if (running != null && running.getLoader() == loader) {
                running.deleteObserver(this);
                running = null;
                released = true;
            }
        }
        if (released) {
            // Cancels the armed timeout so it cannot clear the next task that starts before those
            // 15 seconds are up.
            handler.removeCallbacks(timeoutTask);
            handler.post(this::scheduleNext);
        }
    }

    /** 丢弃属于该页面的全部任务 */
    public void clear(LifecycleOwner owner) {
        boolean released = false;
        synchronized (this) {
            Iterator<AdTask> it = pending.iterator();
            while (it.hasNext()) {
                AdTask task = it.next();
                // Pages are compared by identity; pending tasks of other pages keep their order.
                if (task.getLoader().getLifecycleOwner() == owner) {
                    task.deleteObserver(this);
                    it.remove();
                }
            }
            // A running task of that page is released at once, so the next page's task does not
            // wait for the timeout.
            if (running != null && running.getLoader().getLifecycleOwner() == owner) {
                running = null;
                released = true;
            }
        }
        if (released) {
            handler.removeCallbacks(timeoutTask);
            handler.post(this::scheduleNext);
        }
    }

    public synchronized int size() {
        return pending.size();
    }

    /** 任务所在页面的生命周期变了 */
    @Override
    public void update(Observable observable, Object arg) {
        // Any lifecycle change can let a waiting task start or a destroyed one be dropped, so the
        // queue is rescanned.
        handler.post(this::scheduleNext);
    }

    private void scheduleNext() {
        AdTask next = null;
        synchronized (this) {
            // Only one task at a time: while one runs, the scan is skipped and the pending order
            // stays intact.
            if (running != null) {
                return;
            }
            Iterator<AdTask> it = pending.iterator();
            while (it.hasNext()) {
                AdTask task = it.next();
                // Scans in order. For example, pending [A CREATED, B DESTROYED, C RESUMED] drops
                // B, skips A, starts C and leaves [A].
                Lifecycle.State state = task.getLifecycleState();
                if (state == Lifecycle.State.DESTROYED) {
                    task.deleteObserver(this);
                    it.remove();
                } else if (state.isAtLeast(Lifecycle.State.STARTED)) {
                    it.remove();
                    next = task;
                    running = task;
                    break;
                }
            }
        }
        if (next != null) {
            // The timeout is armed before run, so a run that calls finish synchronously still
            // cancels it.
            handler.postDelayed(timeoutTask, TASK_TIMEOUT_MS);
            next.run();
        }
    }
}
