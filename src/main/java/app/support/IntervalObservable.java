/*
 * Emits 0, 1, 2 and so on to each subscriber on a Scheduler, first after initialDelay and then
 * once every period, counting only delivered values. The downstream gets its Subscription before
 * the timer starts, so it can request before the first tick. A tick that finds no outstanding
 * request ends the stream with MissingBackpressureException.
 */
package app.support;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.MissingBackpressureException;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.schedulers.TrampolineScheduler;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.internal.util.BackpressureHelper;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class IntervalObservable extends Flowable<Long> {
    public final long initialDelay;
    public final long period;
    public final TimeUnit unit;
    public final Scheduler scheduler;

    public IntervalObservable(long initialDelay, long period, TimeUnit unit, Scheduler scheduler) {
        this.initialDelay = initialDelay;
        this.period = period;
        this.unit = unit;
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(Subscriber<? super Long> s) {
        IntervalSubscriber is = new IntervalSubscriber(s);
        s.onSubscribe(is);

        Scheduler sch = scheduler;

        // A trampoline scheduler runs tasks on the calling thread, so the periodic task goes
        // through a Worker that is also stored as the cancel handle.
        if (sch instanceof TrampolineScheduler) {
            Scheduler.Worker w = sch.createWorker();
            is.setDisposable(w);
            w.schedulePeriodically(is, initialDelay, period, unit);
        } else {
            Disposable d = sch.schedulePeriodicallyDirect(is, initialDelay, period, unit);
            is.setDisposable(d);
        }
    }

    /**
     * Is both the Subscription and the periodic task. Its own AtomicLong value holds the number of
     * outstanding requests.
     */
    public static final class IntervalSubscriber extends AtomicLong implements Subscription, Runnable {
        private static final long serialVersionUID = -2809475196591179431L;

        public final Subscriber<? super Long> downstream;

        public final AtomicReference<Disposable> resource = new AtomicReference<Disposable>();

        /**
         * Next value to emit. It is only touched inside run, which the scheduler calls one tick at
         * a time.
         */
        public long count;

        public IntervalSubscriber(Subscriber<? super Long> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void request(long n) {
            // BackpressureHelper.add caps the total at Long.MAX_VALUE, which then counts as
            // unbounded.
            if (SubscriptionHelper.validate(n)) {
                BackpressureHelper.add(this, n);
            }
        }

        @Override
        public void cancel() {
            DisposableHelper.dispose(resource);
        }

        @Override
        public void run() {
            if (resource.get() != DisposableHelper.DISPOSED) {
                // A zero count means no value may be sent. produced leaves a Long.MAX_VALUE count
                // unchanged, so an unbounded request never runs out.
                if (get() != 0L) {
                    downstream.onNext(count++);
                    BackpressureHelper.produced(this, 1);
                } else {
                    downstream.onError(new MissingBackpressureException("Can't deliver value " + count + " due to lack of requests"));
                    DisposableHelper.dispose(resource);
                }
            }
        }

        /**
         * setOnce disposes d at once when cancel already ran, so a cancel that comes before
         * scheduling still stops the timer.
         */
        public void setDisposable(Disposable d) {
            DisposableHelper.setOnce(resource, d);
        }
    }
}
