package app.support;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.app.booster.app.OtherLibStartup;
import com.app.booster.app.QuickCleanDataStartup;
import com.app.booster.app.WebViewInitStartup;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Runs the app's startup tasks once per process (after the user allowed the permissions / on a normal start):
 * a task that asks for the main thread runs there, the others on a background thread; a task that asks the
 * main thread to wait is awaited. A failing task is logged and the others still run.
 */
public final class StartupTaskRunner {
    private static final String TAG = "StartupTaskRunner";
    /** The application the tasks were started for (one per process; tests start a new one each). */
    private static Context startedFor;

    private final Context context;

    private StartupTaskRunner(Context context) {
        this.context = context.getApplicationContext();
    }

    public static StartupTaskRunner with(Context context) {
        return new StartupTaskRunner(context);
    }

    static List<StartupTask<?>> tasks() {
        List<StartupTask<?>> list = new ArrayList<>();
        list.add(new OtherLibStartup());
        list.add(new QuickCleanDataStartup());
        list.add(new WebViewInitStartup());
        return list;
    }

    /** Runs the tasks; a second call in the same process does nothing. */
    public void run() {
        synchronized (StartupTaskRunner.class) {
            if (startedFor == context) {
                return;
            }
            startedFor = context;
        }
        boolean onMain = Looper.myLooper() == Looper.getMainLooper();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        for (final StartupTask<?> task : tasks()) {
            if (task.callCreateOnMainThread()) {
                if (onMain) {
                    runTask(task, null);
                } else {
                    mainHandler.post(() -> runTask(task, null));
                }
            } else {
                final CountDownLatch done = new CountDownLatch(1);
                Thread worker = new Thread(() -> runTask(task, done), TAG + "-" + task.getClass().getSimpleName());
                worker.start();
                if (task.waitOnMainThread()) {
                    try {
                        done.await();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }
    }

    private void runTask(StartupTask<?> task, CountDownLatch done) {
        try {
            task.runOnce(context);
            Log.i(TAG, "startup task " + task.getClass().getSimpleName() + " ran, result " + task.getResult());
        } catch (Throwable t) {
            Log.e(TAG, "startup task " + task.getClass().getSimpleName() + " failed", t);
        } finally {
            if (done != null) {
                done.countDown();
            }
        }
    }
}
