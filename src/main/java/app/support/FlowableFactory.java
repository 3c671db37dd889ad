/*
 * Thin front for RxJava's Flowable factory methods. create wraps, for each subscriber, the emitter
 * RxJava supplies in an EmitterAdapter, so app sources see only FlowEmitter. Every adapter method
 * forwards to that one emitter, which holds all the state, including cancellation, demand and
 * termination. fromCallable and interval pass straight through to Flowable.
 */
package app.support;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Cancellable;

/**
 * Factory methods of RxJava's {@link Flowable} under the app's name. Sources made with {@link #create} get the
 * app's {@link FlowEmitter}.
 */
public final class FlowableFactory {

    /** A source that pushes its values into a {@link FlowEmitter}. */
    public interface OnSubscribe<T> {
        /**
         * An exception thrown here is caught by Flowable.create and sent to the subscriber as
         * onError.
         */
        void subscribe(FlowEmitter<T> emitter) throws Exception;
    }

    private FlowableFactory() {
    }

    public static <T> Flowable<T> create(OnSubscribe<T> source, BackpressureStrategy mode) {
        // Each subscription builds its own adapter around that subscriber's emitter, so no emitter
        // state is shared between subscribers.
        return Flowable.create(emitter -> source.subscribe(new EmitterAdapter<>(emitter)), mode);
    }

    public static <T> Flowable<T> fromCallable(Callable<? extends T> supplier) {
        return Flowable.fromCallable(supplier);
    }

    public static Flowable<Long> interval(long initialDelay, long period, TimeUnit unit) {
        // Flowable.interval emits 0, 1, 2, and so on, on RxJava's computation scheduler by
        // default.
        return Flowable.interval(initialDelay, period, unit);
    }

    /** Presents RxJava's emitter as the app's {@link FlowEmitter}. */
    private static final class EmitterAdapter<T> implements FlowEmitter<T> {
        private final FlowableEmitter<T> actual;

        EmitterAdapter(FlowableEmitter<T> actual) {
            this.actual = actual;
        }

        @Override
        public void onNext(T value) {
            actual.onNext(value);
        }

        @Override
        public void onError(Throwable error) {
            actual.onError(error);
        }

        @Override
        public void onComplete() {
            actual.onComplete();
        }

        @Override
        public void setDisposable(Disposable d) {
            actual.setDisposable(d);
        }

        @Override
        public void setCancellable(Cancellable c) {
            actual.setCancellable(c);
        }

        @Override
        public long requested() {
            // This is the downstream demand still outstanding, which a source can check before
            // emitting under the chosen backpressure strategy.
            return actual.requested();
        }

        @Override
        public boolean isCancelled() {
            return actual.isCancelled();
        }

        @Override
        public FlowEmitter<T> serialize() {
            // The serialized emitter is wrapped in a new adapter so callers still get a
            // FlowEmitter; calls to it from several threads are then delivered in order.
            return new EmitterAdapter<>(actual.serialize());
        }

        @Override
        public boolean tryOnError(Throwable t) {
            // Returns false when the stream is already cancelled or finished.
            return actual.tryOnError(t);
        }
    }
}
