/*
 * Passes a Maybe source's result to an observer unless a second timeout Maybe signals first. In
 * that case the main subscription is disposed, and the observer then gets either a fallback
 * Maybe's signals or a TimeoutException. TimeoutMainObserver holds the main upstream Disposable.
 * The main terminal event and the timeout race to swap that slot to DISPOSED, and only the winner
 * reaches downstream. subscribeActual gives downstream its Disposable first, then subscribes the
 * timeout source, then the main source, so the timer is running before the main source can emit.
 */
package app.support;

import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 超时监听：超时源先发出信号时，切换到备用源或发出超时错误
 */
public final class ObservableTimeoutOther<T, U> extends AbstractMaybe<T, T> {

    // 备用Maybe源
    public final MaybeSource<? extends T> fallback;

    // 超时等待的Maybe源
    public final MaybeSource<U> timeoutSource;

    // 构造函数
    public ObservableTimeoutOther(MaybeSource<T> source,
                                  MaybeSource<U> timeoutSource,
                                  MaybeSource<? extends T> fallback) {
        super(source);
        this.timeoutSource = timeoutSource;
        this.fallback = fallback;
    }

    // 订阅数据源
    @Override
    public void subscribeActual(MaybeObserver<? super T> subscriber) {
        // parent is handed to downstream before either source is subscribed, so disposing it early
        // cancels everything.
        TimeoutMainObserver<T, U> parent = new TimeoutMainObserver<T, U>(subscriber, fallback);
        subscriber.onSubscribe(parent);
        timeoutSource.subscribe(parent.otherObserver);

        // 订阅原始数据源
        source.subscribe(parent);
    }

    /**
     * Its own reference slot holds the main upstream Disposable; DISPOSED in that slot marks that
     * a terminal signal or a timeout has already won.
     */
    public static final class TimeoutMainObserver<T, U>
            extends AtomicReference<Disposable>
            implements MaybeObserver<T>, Disposable {

        private static final long serialVersionUID = -5955289211445418871L;

        public final MaybeObserver<? super T> downstream;

        public final TimeoutOtherObserver<T, U> otherObserver;

        public final MaybeSource<? extends T> fallbackSource;

        public final FallbackObserver<T> fallbackObserver;

        public TimeoutMainObserver(MaybeObserver<? super T> actual, MaybeSource<? extends T> fallback) {
            this.downstream = actual;
            this.otherObserver = new TimeoutOtherObserver<T, U>(this);
            this.fallbackSource = fallback;
            // A fallback observer exists only when a fallback source was given, and it forwards to
            // the same downstream.
            this.fallbackObserver = fallback != null ? new FallbackObserver<T>(actual) : null;
        }

        @Override
        public void dispose() {
            // Disposes the main, timeout and fallback subscriptions together, so no source keeps
            // running after downstream cancels.
            DisposableHelper.dispose(this);
            DisposableHelper.dispose(otherObserver);

            FallbackObserver<T> fallback = fallbackObserver;
            if (fallback != null) {
                DisposableHelper.dispose(fallback);
            }
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(get());
        }

        @Override
        public void onSubscribe(Disposable d) {
            // setOnce rejects a second upstream Disposable rather than replacing the first.
            DisposableHelper.setOnce(this, d);
        }

        @Override
        public void onSuccess(T value) {
            // The timer is cancelled first; getAndSet then lets the value through only if the
            // timeout has not already claimed the slot.
            DisposableHelper.dispose(otherObserver);
            if (getAndSet(DisposableHelper.DISPOSED) != DisposableHelper.DISPOSED) {
                downstream.onSuccess(value);
            }
        }

        @Override
        public void onError(Throwable e) {
            DisposableHelper.dispose(otherObserver);
            if (getAndSet(DisposableHelper.DISPOSED) != DisposableHelper.DISPOSED) {
                downstream.onError(e);
            } else {
                // An error that loses the race goes to the global RxJavaPlugins handler instead of
                // being dropped.
                RxJavaPlugins.onError(e);
            }
        }

        @Override
        public void onComplete() {
            DisposableHelper.dispose(otherObserver);
            if (getAndSet(DisposableHelper.DISPOSED) != DisposableHelper.DISPOSED) {
                downstream.onComplete();
            }
        }

        public void onTimeout() {
            // DisposableHelper.dispose returns true only for the caller that moves the slot to
            // DISPOSED, so a timeout after the main source has finished does nothing.
            if (DisposableHelper.dispose(this)) {
                if (fallbackSource == null) {
                    downstream.onError(new TimeoutException());
                } else {
                    fallbackSource.subscribe(fallbackObserver);
                }
            }
        }

        /**
         * An error from the timeout source ends the whole operator with that error if the main
         * source has not finished yet.
         */
        public void onTimeoutError(Throwable ex) {
            if (DisposableHelper.dispose(this)) {
                downstream.onError(ex);
            } else {
                RxJavaPlugins.onError(ex);
            }
        }
    }

    /**
     * Success and completion of the timeout source both count as a timeout.
     */
    public static final class TimeoutOtherObserver<T, U>
            extends AtomicReference<Disposable>
            implements MaybeObserver<Object> {

        private static final long serialVersionUID = 8663801314800248617L;

        public final TimeoutMainObserver<T, U> parent;

        public TimeoutOtherObserver(TimeoutMainObserver<T, U> parent) {
            this.parent = parent;
        }

        @Override
        public void onSubscribe(Disposable d) {
            DisposableHelper.setOnce(this, d);
        }

        @Override
        public void onSuccess(Object value) {
            parent.onTimeout();
        }

        @Override
        public void onError(Throwable e) {
            parent.onTimeoutError(e);
        }

        @Override
        public void onComplete() {
            parent.onTimeout();
        }
    }

    /**
     * Forwards every fallback signal straight to downstream; parent.dispose clears its
     * subscription slot.
     */
    public static final class FallbackObserver<T>
            extends AtomicReference<Disposable>
            implements MaybeObserver<T> {

        private static final long serialVersionUID = 8663801314800248617L;

        public final MaybeObserver<? super T> downstream;

        public FallbackObserver(MaybeObserver<? super T> actual) {
            this.downstream = actual;
        }

        @Override
        public void onSubscribe(Disposable d) {
            DisposableHelper.setOnce(this, d);
        }

        @Override
        public void onSuccess(T value) {
            downstream.onSuccess(value);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }
    }
}
