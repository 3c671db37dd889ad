/*
 * Debounce operator for RxJava 2 observables. Each upstream value starts a timer on a
 * per-subscription worker and cancels the previous timer, so a value reaches the downstream
 * observer only if no newer value arrives within the timeout. DebounceObserver numbers the values
 * with a counter; each DebounceEmitter keeps the number it was given and emits only if that number
 * is still the latest. On completion the pending value is flushed synchronously before onComplete;
 * on error it is discarded.
 */
package app.support;

import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.observers.SafeObserver;
import io.reactivex.plugins.RxJavaPlugins;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 *
 * 超时时间内没有新事件到达时，才发出最近的一个事件。
 *
 */
public final class TimedDebounce<T> extends AbstractObservable<T, T> {

    public final long timeout;
    public final TimeUnit unit;
    public final Scheduler scheduler;

    public TimedDebounce(io.reactivex.ObservableSource<T> source, long timeout, TimeUnit unit, Scheduler scheduler) {
        super(source);
        this.timeout = timeout;
        this.unit = unit;
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(Observer<? super T> t) {
        // The downstream is wrapped in SafeObserver, and each subscription gets its own worker, so
        // disposing one subscription cancels only its own timers.
        source.subscribe(new DebounceObserver<T>(new SafeObserver<T>(t), timeout, unit, scheduler.createWorker()));
    }

    public static final class DebounceObserver<T> implements Observer<T>, Disposable {
        public final Observer<? super T> downstream;
        public final long timeout;
        public final TimeUnit unit;
        public final Scheduler.Worker worker;

        public Disposable upstream;

        public Disposable pending;

        public volatile long index;

        public boolean done;

        public DebounceObserver(Observer<? super T> downstream, long timeout, TimeUnit unit, Scheduler.Worker worker) {
            this.downstream = downstream;
            this.timeout = timeout;
            this.unit = unit;
            this.worker = worker;
        }

        @Override
        public void onSubscribe(Disposable s) {
            if (DisposableHelper.validate(upstream, s)) {
                upstream = s;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T value) {
            if (done) {
                return;
            }
            // Example: values A and B arrive 100 ms apart with a 300 ms timeout. A gets 1; B gets
            // 2 and cancels A's timer. Even if A's timer had already fired, emit sees 1 != 2 and
            // drops A, so only B is delivered, 300 ms after it arrived.
            long idx = index + 1;
            index = idx;

            Disposable d = pending;
            if (d != null) {
                d.dispose();
            }
            DebounceEmitter<T> de = new DebounceEmitter<T>(value, idx, this);

            pending = de;
            de.setResource(worker.schedule(de, timeout, unit));
        }

        @Override
        public void onError(Throwable e) {
            if (done) {
                RxJavaPlugins.onError(e);
                return;
            }
            Disposable d = pending;
            if (d != null) {
                d.dispose();
            }
            done = true;
            downstream.onError(e);
            worker.dispose();
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }
            done = true;
            Disposable d = pending;
            if (d != null) {
                d.dispose();
            }
            // Disposing cancels only the scheduled timer. run still delivers the value once
            // through the done flag, unless the timer already ran, and because index still equals
            // the emitter's number the last value is delivered before onComplete.
            DebounceEmitter<T> de = (DebounceEmitter<T>)d;
            if (de != null) {
                de.run();
            }
            downstream.onComplete();
            worker.dispose();
        }

        @Override
        public void dispose() {
            upstream.dispose();
            worker.dispose();
        }

        @Override
        public boolean isDisposed() {
            return worker.isDisposed();
        }

        /**
         * Called from the timer or from onComplete; after delivering, the emitter disposes itself.
         */
        public void emit(long idx, T value, DebounceEmitter<T> emitter) {
            if (idx == index) {
                downstream.onNext(value);
                emitter.dispose();
            }
        }
    }

    /**
     * Holds the scheduled task's Disposable as its own atomic value.
     */
    public static final class DebounceEmitter<T> extends AtomicReference<Disposable> implements Runnable, Disposable {

        private static final long serialVersionUID = 6812032969491025141L;

        public final T value;
        public final long index;
        public final DebounceObserver<T> parent;

        /**
         * Ensures run delivers at most once, whether it is reached from the timer or from
         * onComplete.
         */
        public final AtomicBoolean done = new AtomicBoolean();

        public DebounceEmitter(T value, long index, DebounceObserver<T> parent) {
            this.value = value;
            this.index = index;
            this.parent = parent;
        }

        @Override
        public void run() {
            if (done.compareAndSet(false, true)) {
                parent.emit(index, value, this);
            }
        }

        /**
         * If the emitter was disposed before its timer was attached, replace disposes the incoming
         * timer at once.
         */
        public void setResource(Disposable d) {
            DisposableHelper.replace(this, d);
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return get() == DisposableHelper.DISPOSED;
        }
    }
}
