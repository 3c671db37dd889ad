package app.support;

/**
 * Runs accelerate tasks one after another in the background.
 */
public class AcceleratorScheduler extends TaskRunner {
    public void schedule(AcceleratorTask task) {
        submit(task);
    }
}
