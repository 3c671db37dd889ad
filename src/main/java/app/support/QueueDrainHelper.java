/*
 * Static helpers for draining a queue into a reactive Subscriber or Observer. drainLoop,
 * drainMaxLoop and postComplete share one AtomicLong: its top bit marks that the source has
 * completed, and its lower 63 bits count outstanding requests, so requests that arrive after
 * completion can still release queued items. drainSubscriber and drainObserver run a missed-work
 * loop through leave() and call the check methods to stop on cancellation, error or completion.
 * createQueue picks a bounded or unbounded single-producer single-consumer queue.
 */
package app.support;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.exceptions.MissingBackpressureException;
import io.reactivex.functions.BooleanSupplier;
import io.reactivex.internal.fuseable.SimplePlainQueue;
import io.reactivex.internal.fuseable.SimpleQueue;
import io.reactivex.internal.queue.SpscArrayQueue;
import io.reactivex.internal.queue.SpscLinkedArrayQueue;
import io.reactivex.internal.util.BackpressureHelper;
import io.reactivex.internal.util.ObservableQueueDrain;
import io.reactivex.internal.util.QueueDrain;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicLong;

public final class QueueDrainHelper {

    /**
     * MAX_LONG masks the request count, and MIN_LONG is the single top bit used as the completed
     * flag.
     */
    public static final long MAX_LONG = Long.MAX_VALUE;
    public static final long MIN_LONG = Long.MIN_VALUE;

    private QueueDrainHelper() {
        throw new IllegalStateException("No instances!");
    }

    public static void requestSafely(Subscription s, int n) {
        // A negative n is treated as unbounded demand. For example, -1 requests Long.MAX_VALUE,
        // while 8 requests 8.
        if (n < 0) {
            s.request(MAX_LONG);
        } else {
            s.request(n);
        }
    }

    public static boolean runSafely(BooleanSupplier q) {
        // If the supplier throws a non-fatal error, the result is true, so callers treat a failing
        // cancellation check as cancelled and stop. Exceptions.throwIfFatal rethrows fatal errors.
        try {
            return q.getAsBoolean();
        } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);
            return true;
        }
    }

    /* ------------------------------------------------------------------ */
    /*  AtomicLong-based queue drain                                       */
    /* ------------------------------------------------------------------ */

    public static <T> void drainLoop(Subscriber<? super T> s,
                                     Queue<T> q,
                                     AtomicLong r,
                                     BooleanSupplier allDone) {
        // An empty queue completes the subscriber at once, without touching the state.
        if (q.isEmpty()) {
            s.onComplete();
            return;
        }

        // This first drain uses the current state. A true result means the drain completed the
        // subscriber or saw cancellation.
        if (drainMaxLoop(r.get(), s, q, r, allDone)) {
            return;
        }

        long u;
        long requested;
        // Sets the completed bit with a compare-and-set loop. If another caller has already set
        // it, the method returns without draining again.
        do {
            requested = r.get();
            if ((requested & MIN_LONG) != 0L) {
                return;
            }
            u = requested | MIN_LONG;
        } while (!r.compareAndSet(requested, u));

        // With the bit now set and a nonzero prior count, the method drains again from the flagged
        // state u. With zero requests, nothing is emitted until postComplete adds some.
        if (requested != 0L) {
            drainMaxLoop(u, s, q, r, allDone);
        }
    }

    /**
     * The top bit of the state marks completion; the remaining bits hold
     * the outstanding request count.
     */
    public static <T> boolean drainMaxLoop(long requested, Subscriber<? super T> s, Queue<T> q, AtomicLong r, BooleanSupplier d) {
        // emitted keeps the flag bit of requested and starts its count at 0, so emitted equals
        // requested exactly when the number of items sent matches the number requested. For
        // example, requested = MIN_LONG | 3 starts emitted at MIN_LONG, and they become equal
        // after three onNext calls.
        long emitted = requested & MIN_LONG;
        for (;;) {
            if (emitted == requested) {
                if (runSafely(d)) {
                    return true;
                }
                if (q.isEmpty()) {
                    s.onComplete();
                    return true;
                }
                requested = r.get();
                // If the state is unchanged, the emitted count is subtracted from it. A nonzero
                // remainder means requests arrived during the drain, so counting restarts from the
                // flag bit; if the state has changed, the loop continues with the larger value.
                if (requested == emitted) {
                    requested = r.addAndGet(-(emitted & MAX_LONG));
                    if ((requested & MAX_LONG) == 0L) {
                        // Returns false once the count has dropped to zero, leaving only the flag
                        // bit, if set, for postComplete to find.
                        return false;
                    }
                    emitted = requested & MIN_LONG;
                }
            }
            else {
                if (runSafely(d)) {
                    return true;
                }
                T v = q.poll();
                if (v == null) {
                    s.onComplete();
                    return true;
                }
                s.onNext(v);
                emitted++;
            }
        }
    }

    /* ------------------------------------------------------------------ */
    /*  postComplete                                                       */
    /* ------------------------------------------------------------------ */

    public static <T> boolean postComplete(long n, Subscriber<? super T> actual, Queue<T> queue, AtomicLong state, BooleanSupplier isCancelled) {
        for (long r; ; ) {
            r = state.get();
            // addCap adds n to the count, saturating at Long.MAX_VALUE instead of overflowing, and
            // the top bit is kept as it was.
            if (state.compareAndSet(r, BackpressureHelper.addCap(r & MAX_LONG, n) | (r & MIN_LONG))) {
                // Only a state that was exactly MIN_LONG (completed with no outstanding requests)
                // starts a drain here, seeded with n plus the flag. Otherwise, the added count
                // stays in the state for drainMaxLoop to see when it re-reads it.
                if (r == MIN_LONG) {
                    drainMaxLoop(n | MIN_LONG, actual, queue, state, isCancelled);
                    return true;
                }
                return false;
            }
        }
    }

    /**
     * Checks for cancellation or termination and signals the subscriber if so.
     */
    public static <T, U> boolean checkTerminatedSubscriber(boolean d,
            boolean empty,
            Subscriber<?> s,
            boolean delayError,
            SimpleQueue<?> q,
            QueueDrain<T, U> dc) {
        // Cancellation takes precedence: the queue is cleared and no terminal signal is sent.
        if (dc.cancelled()) {
            q.clear();
            return true;
        }

        if (d) {
            // With delayError, an error waits until the queue is empty, so queued items are
            // delivered first. Without it, an error clears the queue and is signalled at once.
            if (delayError) {
                if (empty) {
                    Throwable err = dc.error();
                    if (err != null) {
                        s.onError(err);
                    } else {
                        s.onComplete();
                    }
                    return true;
                }
            } else {
                Throwable err = dc.error();
                if (err != null) {
                    q.clear();
                    s.onError(err);
                    return true;
                } else
                if (empty) {
                    s.onComplete();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Drains the queue into the subscriber, honouring its outstanding requests.
     */
    public static <T, U> void drainSubscriber(SimplePlainQueue<T> queue,
            Subscriber<? super U> actual,
            boolean delayError,
            Disposable dispose,
            QueueDrain<T, U> qd) {
        // missed starts at 1 for the caller's own entry. leave(-missed) subtracts the work handled
        // and returns what other threads added in the meantime, so the loop ends only when that
        // reaches 0.
        int missed = 1;
        for (;;) {
            boolean d = qd.done();
            T v = queue.poll();
            boolean empty = v == null;

            if (checkTerminatedSubscriber(d, empty, actual, delayError, queue, qd)) {
                if (dispose != null) {
                    dispose.dispose();
                }
                return;
            }

            if (empty) {
                missed = qd.leave(-missed);
                if (missed == 0) {
                    break;
                }
                continue;
            }

            long r = qd.requested();
            // With no outstanding request, the polled value cannot be delivered. The queue is
            // cleared, the resource disposed and MissingBackpressureException signalled.
            if(r == 0) {
                queue.clear();
                if (dispose != null) {
                    dispose.dispose();
                }
                actual.onError(new MissingBackpressureException(
                    "Could not emit value due to lack of requests."
                ));
                return;
            } else {
                // produced(1) is skipped for unbounded demand (Long.MAX_VALUE) and whenever accept
                // returns false.
                if (qd.accept(actual, v) && r != Long.MAX_VALUE) {
                    qd.produced(1);
                }
            }
        }
    }

    /**
     * Checks for cancellation or termination, disposing the resource and
     * signalling the observer if so.
     */
    public static <T, U> boolean checkTerminated(boolean d,
            boolean empty,
            Observer<?> s,
            boolean delayError,
            SimpleQueue<?> q,
            Disposable disposable,
            ObservableQueueDrain<T, U> qd) {
        // In this Observer variant, each path that returns true also disposes the resource before
        // signalling.
        if (qd.cancelled()) {
            q.clear();
            disposable.dispose();
            return true;
        }

        if (d) {
            if (delayError) {
                if (empty) {
                    if (disposable != null) {
                        disposable.dispose();
                    }
                    Throwable err = qd.error();
                    if (err != null) {
                        s.onError(err);
                    } else {
                        s.onComplete();
                    }
                    return true;
                }
            } else {
                Throwable err = qd.error();
                if (err != null) {
                    q.clear();
                    if (disposable != null) {
                        disposable.dispose();
                    }
                    s.onError(err);
                    return true;
                } else
                if (empty) {
                    if (disposable != null) {
                        disposable.dispose();
                    }
                    s.onComplete();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Drains the queue into the observer.
     */
    public static <T, U> void drainObserver(SimplePlainQueue<T> queue,
            Observer<? super U> actual,
            boolean delayError,
            Disposable dispose,
            ObservableQueueDrain<T, U> qd) {
        int missed = 1;
        for (;;) {
            // The outer check runs before each inner pass and uses isEmpty, so termination is
            // still noticed after a pass ends with leave returning a nonzero count.
            if (checkTerminated(qd.done(), queue.isEmpty(), actual, delayError, queue, dispose, qd)) {
                return;
            }
            for (;;) {
                boolean d = qd.done();
                T v = queue.poll();
                boolean empty = v == null;

                if (checkTerminated(d, empty, actual, delayError, queue, dispose, qd)) {
                    return;
                }

                if (empty) {
                    missed = qd.leave(-missed);
                    if (missed == 0) {
                        return;
                    }
                    // A nonzero missed count means more work arrived, so control breaks back to
                    // the outer loop to check termination again and drain.
                    break;
                }
                qd.accept(actual, v);
            }
        }
    }

    /**
     * Create a bounded-or-unbounded {@link SimpleQueue} based on the given capacity.
     * A negative capacity means an unbounded queue is created.
     *
     * @param capacityHint the queue capacity, negative for an unbounded queue
     * @return the new queue instance
     */
    public static <T> SimpleQueue<T> createQueue(int capacityHint) {
        // A negative hint gives an unbounded SpscLinkedArrayQueue built with -capacityHint, so -16
        // passes 16. Zero or a positive hint gives a bounded SpscArrayQueue.
        if (capacityHint < 0) {
            return new SpscLinkedArrayQueue<>(-capacityHint);
        }
        return new SpscArrayQueue<>(capacityHint);
    }
}
