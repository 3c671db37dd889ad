/*
 * Turns an ObservableSource into a blocking Iterable: each iterator() call subscribes a new
 * BlockingSubscriber to the materialized source, so values, the error and completion all arrive as
 * Notification objects. The subscriber keeps only the newest untaken notification and releases a
 * semaphore; hasNext blocks on that semaphore, and next returns the value and clears current.
 */
package app.support;

import io.reactivex.Notification;
import io.reactivex.Observable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.util.BlockingHelper;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.plugins.RxJavaPlugins;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicReference;

public final class BlockingIterable<T> implements Iterable<T> {

    public final io.reactivex.ObservableSource<T> source;

    public BlockingIterable(io.reactivex.ObservableSource<T> source) {
        this.source = source;
    }

    @Override
    public Iterator<T> iterator() {
        BlockingSubscriber<T> iterator = new BlockingSubscriber<>();
        Observable.wrap(source).materialize().subscribe(iterator);
        return iterator;
    }

    public static final class BlockingSubscriber<T> extends DisposableObserver<Notification<T>>
            implements Iterator<T> {

        /**
         * Notification taken by hasNext and not yet consumed; next clears it after an onNext,
         * while an error or completion stays here so later calls repeat the same outcome.
         */
        public Notification<T> current;

        public final Semaphore ready = new Semaphore(0);

        public final AtomicReference<Notification<T>> pending = new AtomicReference<>();

        @Override
        public void onNext(Notification<T> t) {
            // A permit is released only when the slot was empty, so at most one permit waits; a
            // newer notification overwrites one not yet taken.
            boolean wasNotEmpty = pending.getAndSet(t) == null;

            if (wasNotEmpty) {
                ready.release();
            }
        }

        @Override
        public void onError(Throwable t) {
            RxJavaPlugins.onError(t);
        }

        @Override
        public void onComplete() {
            // ignored
        }

        @Override
        public boolean hasNext() {
            if (current != null) {
                if (current.isOnError()) {
                    throw Exceptions.propagate(current.getError());
                }
            }
            if (current == null) {
                try {
                    BlockingHelper.verifyNonBlocking();
                    ready.acquire();

                    Notification<T> n = pending.getAndSet(null);
                    current = n;

                    if (n.isOnError()) {
                        throw Exceptions.propagate(n.getError());
                    }
                } catch (InterruptedException ex) {
                    dispose();
                    // The interruption is stored as an error notification so later hasNext calls
                    // rethrow it instead of blocking again.
                    current = Notification.createOnError(ex);

                    throw Exceptions.propagate(ex);
                }
            }
            // False for the completion notification, which stays in current so every later call
            // returns false at once.
            return current.isOnNext();
        }

        @Override
        public T next() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            T value = current.getValue();
            current = null;
            return value;
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException("Read-only iterator.");
        }
    }
}
