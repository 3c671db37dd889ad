package app.support;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicReference;

public final class BlockingIterable<T> implements Iterable<T> {

    public final FlowSource<T> source;

    public BlockingIterable(FlowSource<T> source) {
        this.source = source;
    }

    @Override
    public Iterator<T> iterator() {
        BlockingSubscriber<T> iterator = new BlockingSubscriber<>();
        Flows.wrap(source).materialize().subscribe(iterator);
        return iterator;
    }

    public static final class BlockingSubscriber<T> extends DisposableSink<Notification2<T>>
            implements Iterator<T> {

        public Notification2<T> current;

        public final Semaphore ready = new Semaphore(0);

        public final AtomicReference<Notification2<T>> pending = new AtomicReference<>();

        @Override
        public void onNext(Notification2<T> t) {
            boolean wasNotEmpty = pending.getAndSet(t) == null;

            if (wasNotEmpty) {
                ready.release();
            }
        }

        @Override
        public void onError(Throwable t) {
            ErrorHandler.onError(t);
        }

        @Override
        public void onComplete() {
            // ignored
        }

        @Override
        public boolean hasNext() {
            if (current != null) {
                if (current.isError()) {
                    throw Exceptions2.propagate(current.getError());
                }
            }
            if (current == null) {
                try {
                    Threads.verifyNonBlocking();
                    ready.acquire();

                    Notification2<T> n = pending.getAndSet(null);
                    current = n;

                    if (n.isError()) {
                        throw Exceptions2.propagate(n.getError());
                    }
                } catch (InterruptedException ex) {
                    dispose();
                    current = Notification2.ofError(ex);

                    throw Exceptions2.propagate(ex);
                }
            }
            return current.isValue();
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
