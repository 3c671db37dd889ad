package app.support;

import java.util.concurrent.Callable;

public final class ErrorObservable<T> extends FlowableBase<T> {
    public final Callable<? extends Throwable> errorSupplier;

    public ErrorObservable(Callable<? extends Throwable> callable) {
        this.errorSupplier = callable;
    }

    @Override
    public void subscribeActual(StreamSubscriber<? super T> subscriber) {
        Throwable th;
        try {
            th = ObjectChecks.requireNonNull(this.errorSupplier.call(), "Callable returned null throwable. Null values are generally not allowed in 2.x operators and sources.");
        } catch (Throwable th2) {
            th = th2;
            Exceptions.throwIfFatal(th);
        }
        EmptySubscriptions.error(th, subscriber);
    }
}
