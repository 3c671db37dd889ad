/*
 * Observable operator that resubscribes to its source each time it completes, until the stop
 * condition returns true; every item and error is forwarded downstream. One SequentialDisposable
 * is handed downstream once and switched to each new upstream subscription, so disposing it
 * cancels the current round. RepeatUntilSubscriber is the observer for every round, and its
 * AtomicInteger base acts as a work counter that turns resubscription into a loop rather than
 * recursion.
 */
package app.support;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.BooleanSupplier;
import io.reactivex.internal.disposables.SequentialDisposable;
import java.util.concurrent.atomic.AtomicInteger;

public final class FlowableRepeatUntil<T> extends AbstractObservable<T, T> {
    public final BooleanSupplier stopCondition;

    public FlowableRepeatUntil(Observable<T> source,
                               BooleanSupplier until) {
        super(source);
        this.stopCondition = until;
    }

    @Override
    public void subscribeActual(Observer<? super T> s) {
        // The arbiter goes to onSubscribe before the first subscription, so the downstream can
        // dispose even during the first round.
        SequentialDisposable array = new SequentialDisposable();
        s.onSubscribe(array);

        RepeatUntilSubscriber<T> rs = new RepeatUntilSubscriber<>(s, stopCondition, array, source);
        rs.drain();
    }

    public static final class RepeatUntilSubscriber<T> extends AtomicInteger implements Observer<T> {

        private static final long serialVersionUID = -7098360935104053232L;
        public final Observer<? super T> downstream;
        public final SequentialDisposable arbiter;
        public final io.reactivex.ObservableSource<? extends T> source;
        public final BooleanSupplier stopCondition;

        public RepeatUntilSubscriber(Observer<? super T> actual, BooleanSupplier until, SequentialDisposable arbiter, io.reactivex.ObservableSource<? extends T> source) {
            this.downstream = actual;
            this.arbiter = arbiter;
            this.source = source;
            this.stopCondition = until;
        }

        /**
         * replace switches to the new round's disposable without disposing the previous one.
         */
        @Override
        public void onSubscribe(Disposable s) {
            arbiter.replace(s);
        }

        @Override
        public void onNext(T t) {
            downstream.onNext(t);
        }

        @Override
        public void onError(Throwable t) {
            downstream.onError(t);
        }

        /**
         * The condition is checked only on completion. A throwing condition is reported through
         * onError unless the error is fatal; true ends the stream with onComplete, and false
         * starts another round.
         */
        @Override
        public void onComplete() {
            boolean b;
            try {
                b = stopCondition.getAsBoolean();
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                downstream.onError(e);
                return;
            }
            if (b) {
                downstream.onComplete();
            } else {
                drain();
            }
        }

        /**
         * Only the call that raises the counter from 0 subscribes. For example, a source that
         * completes inside subscribe triggers a nested drain that only raises the counter from 1
         * to 2 and returns. The outer loop then computes 2 − 1 = 1 and resubscribes instead of
         * nesting calls.
         */
        public void drain() {
            if (getAndIncrement() == 0) {
                int missed = 1;
                for (; ; ) {
                    source.subscribe(this);

                    missed = addAndGet(-missed);
                    if (missed == 0) {
                        break;
                    }
                }
            }
        }
    }

}
