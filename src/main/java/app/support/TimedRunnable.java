/*
 * Wraps a Runnable so that any Throwable it throws is caught and logged instead of propagating.
 * When stack capture is on, it also logs where the wrapper was created and reports runs that take
 * longer than 5000 ms. The creation-site Exception is built in the constructor, so its stack trace
 * points at the code that created the wrapper.
 */
package app.support;

import android.util.Log;

public class TimedRunnable implements Runnable {
    private static final String TAG = StringDecoder.decode("");
    private final Runnable task;
    private final long timeoutMillis = 5000;
    private Exception creationStack;
    private boolean captureStack = false;

    public TimedRunnable(Runnable task) {
        if (task == null) {
            throw new NullPointerException(StringDecoder.decode(""));
        } else {
            this.task = task;
            // The one-argument constructor always captures the creation stack.
            this.captureStack = true;
            this.creationStack = new Exception(StringDecoder.decode("") + task);
        }
    }

    public TimedRunnable(Runnable task, boolean captureStack) {
        if (task == null) {
            throw new NullPointerException(StringDecoder.decode(""));
        } else {
            this.task = task;
            this.captureStack = captureStack;

            if (captureStack) {
                this.creationStack = new Exception(StringDecoder.decode("") + task);
            }
        }
    }

    @Override
    public void run() {
        long startTime = 0L;

        if (this.captureStack) {
            // Timing is measured only with capture on; otherwise startTime stays 0 and is never
            // read.
            startTime = System.currentTimeMillis();
        }

        try {
            this.task.run();
        } catch (Throwable throwable) {
            Log.e(TAG, StringDecoder.decode("") + this.task, throwable);
            if (this.captureStack) {
                Log.e(TAG, StringDecoder.decode(""), this.creationStack);
            }
        } finally {
            if (this.captureStack) {
                long taskTime = System.currentTimeMillis() - startTime;
                // Example: a task that starts at 1000 ms and ends at 6200 ms gives taskTime 5200,
                // which exceeds 5000 and is logged.
                if (taskTime > 5000) {
                    Log.i(TAG, StringDecoder.decode("") + this.task + StringDecoder.decode("") + taskTime + StringDecoder.decode("") + this.creationStack.getMessage());
                }
            }

            // After this creationStack is null, so only the first run can log the creation stack.
            this.creationStack = null;
        }
    }

    @Override
    public String toString() {
        // The result wraps the task's own toString between two fixed strings.
        return StringDecoder.decode("") + this.task.toString() + StringDecoder.decode("");
    }
}
