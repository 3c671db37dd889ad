/*
 * Wraps a Maybe so that it must signal before a second Publisher does; otherwise it fails with
 * TimeoutException or switches to a fallback Maybe. subscribeActual builds one
 * TimeoutMainObserver, gives it to the downstream as its Disposable, subscribes its timer
 * subscriber to the Publisher and then subscribes it to the main source. The main observer's
 * AtomicReference holds the upstream Disposable. Whichever of a main signal, a timer signal or
 * dispose first swaps it to DISPOSED wins; later signals are dropped or sent to
 * RxJavaPlugins.onError. A fallback's result reaches the downstream through FallbackObserver.
 */
package app.support;

import io.reactivex.FlowableSubscriber;
import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.plugins.RxJavaPlugins;
import org.reactivestreams.Publisher;
import org.reactivestreams.Subscription;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

public final class MaybeTimeout<T, U> extends AbstractMaybe<T, T>{
    public final Publisher<U> other;

    public final MaybeSource<? extends T> fallback;

    public MaybeTimeout(MaybeSource<T> source, Publisher<U> other, MaybeSource<? extends T> fallback) {
        super(source);
        this.other = other;
        this.fallback = fallback;
    }

    @Override
    public void subscribeActual(MaybeObserver<? super T> observer) {

        TimeoutMainObserver<T, U> parent = new TimeoutMainObserver<>(observer, fallback);
        // onSubscribe comes first so the downstream holds a Disposable before either subscription
        // starts and can cancel both.
        observer.onSubscribe(parent);

        // The timer is attached before the main source, so a source that signals during subscribe
        // can already cancel it.
        other.subscribe(parent.timeoutSubscriber);

        source.subscribe(parent);
    }

    public static final class TimeoutMainObserver<T, U>
            extends AtomicReference<Disposable>
            implements MaybeObserver<T>, Disposable {

        private static final long serialVersionUID = -5955289211445418871L;

        public final MaybeObserver<? super T> downstream;

        public final TimeoutSubscriber<T, U> timeoutSubscriber;

        public final MaybeSource<? extends T> fallback;

        public final FallbackObserver<T> fallbackObserver;

        public TimeoutMainObserver(MaybeObserver<? super T> downstream, MaybeSource<? extends T> fallback) {
            this.downstream = downstream;
            this.timeoutSubscriber = new TimeoutSubscriber<>(this);
            this.fallback = fallback;
            // FallbackObserver exists only when a fallback is given, and it reports to the same
            // downstream.
            this.fallbackObserver = fallback != null ? new FallbackObserver<>(downstream) : null;
        }

        @Override
        public void onSubscribe(Disposable d) {
            DisposableHelper.setOnce(this, d);
        }

        @Override
        public void onSuccess(T value) {
            // The timer is cancelled first so it cannot fire after a result. getAndSet then
            // settles the race: if the reference already held DISPOSED, a timeout or dispose won
            // and the value is dropped.
            SubscriptionHelper.cancel(timeoutSubscriber);
            DisposableHelper current = DisposableHelper.DISPOSED;
            Disposable upstream = getAndSet(current);

            if (upstream != current) {
                downstream.onSuccess(value);
            }
        }

        @Override
        public void onError(Throwable e) {
            SubscriptionHelper.cancel(timeoutSubscriber);
            DisposableHelper current = DisposableHelper.DISPOSED;
            Disposable upstream = getAndSet(current);

            if (upstream != current) {
                downstream.onError(e);
            } else {
                // An error that lost the race is reported globally instead of reaching a
                // downstream that already finished.
                RxJavaPlugins.onError(e);
            }
        }

        @Override
        public void onComplete() {
            SubscriptionHelper.cancel(timeoutSubscriber);
            DisposableHelper current = DisposableHelper.DISPOSED;
            Disposable upstream = getAndSet(current);

            if (upstream != current) {
                downstream.onComplete();
            }
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(get());
        }

        @Override
        public void dispose() {
            // Tears down all three possible subscriptions: the main upstream, the timer and, if
            // one was started, the fallback.
            DisposableHelper.dispose(this);
            SubscriptionHelper.cancel(timeoutSubscriber);
            FallbackObserver<T> fo = fallbackObserver;
            if (fo != null) {
                DisposableHelper.dispose(fo);
            }
        }

        public void onTimeout() {
            // dispose returns true only for the caller that swaps in DISPOSED, so this path runs
            // at most once and never after a main signal.
            if (DisposableHelper.dispose(this)) {
                MaybeSource<? extends T> m = fallback;
                if (m == null) {
                    downstream.onError(new TimeoutException());
                } else {
                    // The fallback's Disposable is stored in fallbackObserver, where dispose() can
                    // reach it.
                    m.subscribe(fallbackObserver);
                }
            }
        }

        /**
         * An error from the timer Publisher fails the whole operation if it arrives before any
         * other signal.
         */
        public void onTimeoutError(Throwable e) {
            if (DisposableHelper.dispose(this)) {
                downstream.onError(e);
            } else {
                RxJavaPlugins.onError(e);
            }
        }
    }

    public static final class TimeoutSubscriber<T, U> extends AtomicReference<Subscription>
            implements FlowableSubscriber<Object> {

        private static final long serialVersionUID = 8663801314800248617L;

        public final TimeoutMainObserver<T, U> parent;

        public TimeoutSubscriber(TimeoutMainObserver<T, U> parent) {
            this.parent = parent;
        }

        @Override
        public void onSubscribe(Subscription s) {
            // Requests Long.MAX_VALUE so the Publisher may emit freely; only its first signal
            // matters.
            SubscriptionHelper.setOnce(this, s, Long.MAX_VALUE);
        }

        @Override
        public void onNext(Object t) {
            get().cancel();
            // The timer subscription is cancelled before reporting, so the Publisher emits nothing
            // further.
            parent.onTimeout();
        }

        @Override
        public void onError(Throwable t) {
            parent.onTimeoutError(t);
        }

        @Override
        public void onComplete() {
            // A Publisher that completes without emitting also counts as a timeout.
            parent.onTimeout();
        }
    }

    public static final class FallbackObserver<T>
            extends AtomicReference<Disposable>
            implements MaybeObserver<T> {

        private static final long serialVersionUID = 8663801314800248617L;

        public final MaybeObserver<? super T> downstream;

        public FallbackObserver(MaybeObserver<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // setOnce keeps the fallback's Disposable in this reference, which the main observer's
            // dispose later clears.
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
