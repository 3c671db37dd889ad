/*
 * A Flowable that emits no items and signals an error to each subscriber, asking the supplied
 * Callable for a fresh Throwable on every subscription.
 */
package app.support;

import io.reactivex.Flowable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.subscriptions.EmptySubscription;
import org.reactivestreams.Subscriber;
import java.util.concurrent.Callable;

public final class ErrorObservable<T> extends Flowable<T> {
    public final Callable<? extends Throwable> errorSupplier;

    public ErrorObservable(Callable<? extends Throwable> callable) {
        this.errorSupplier = callable;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> subscriber) {
        Throwable th;
        try {
            th = ObjectHelper.requireNonNull(this.errorSupplier.call(), "Callable returned null throwable. Null values are generally not allowed in 2.x operators and sources.");
        } catch (Throwable th2) {
            th = th2;
            // A supplier that throws has its own exception delivered instead, unless throwIfFatal
            // rethrows it; a null result also lands here through requireNonNull's
            // NullPointerException.
            Exceptions.throwIfFatal(th);
        }
        EmptySubscription.error(th, subscriber);
    }
}
