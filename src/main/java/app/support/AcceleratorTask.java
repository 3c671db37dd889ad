package app.support;

/**
 * Work for the AcceleratorScheduler: execute(), then notifyListeners().
 */
public abstract class AcceleratorTask extends BackgroundTask {
    public abstract void execute();

    public abstract void notifyListeners();

    @Override
    public final void perform() {
        execute();
    }

    @Override
    public final void onComplete() {
        notifyListeners();
    }
}
