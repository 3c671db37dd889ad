/*
 * Mirrors a Flowable source to a subscriber, and if the source completes without emitting
 * anything, subscribes the same inner subscriber to a fallback publisher instead. The downstream
 * holds a single subscription arbiter, and the arbiter passes its requests on to whichever
 * upstream is current.
 */
package app.support;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.internal.subscriptions.SubscriptionArbiter;
import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;
public final class ObservableSwitchIfEmpty<T> extends UpstreamObservable<T, T> {
    public final Publisher<? extends T> fallback;

    public ObservableSwitchIfEmpty(Flowable<T> source,
    Publisher<? extends T> fallback) {
        super(source);
        this.fallback = fallback;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> observer) {
        SwitchIfEmptySubscriber<T> subscriber = new SwitchIfEmptySubscriber<T>(observer, fallback);
        // The downstream gets the arbiter before the source is subscribed, so it can request items
        // before any arrive.
        observer.onSubscribe(subscriber.arbiter);
        this.source.subscribe(subscriber);
    }

    public static final class SwitchIfEmptySubscriber<T> implements FlowableSubscriber<T> {
        public final Subscriber<? super T> downstream;
        public final Publisher<? extends T> fallback;
        public final SubscriptionArbiter arbiter;
        // true until the first item arrives; an empty source switches to the fallback
        public boolean isEmpty;

        public SwitchIfEmptySubscriber(Subscriber<? super T> downstream, Publisher<? extends T> fallback) {
            this.downstream = downstream;
            this.fallback = fallback;
            this.isEmpty = true;
            // Passing false means an earlier upstream is not cancelled when the fallback's
            // subscription replaces it.
            this.arbiter = new SubscriptionArbiter(false);
        }

        @Override
        public void onComplete() {
            if (isEmpty) {
                // Clearing the flag first means the fallback's own completion reaches the
                // downstream: an empty source followed by an empty fallback completes once, not in
                // a loop.
                isEmpty = false;
                fallback.subscribe(this);
            } else {
                downstream.onComplete();
            }
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onNext(T value) {
            if (isEmpty) {
                isEmpty = false;
            }
            downstream.onNext(value);
        }

        @Override
        public void onSubscribe(Subscription subscription) {
            // Both the source's and the fallback's subscriptions arrive here.
            arbiter.setSubscription(subscription);
        }
    }
}
