package app.support;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;
import java.util.ArrayDeque;

/**
 * 保留上游最后的 count 个数据：每个数据在收到 count 个更新的数据后才交付给下游
 */
public final class BufferOperator<T> extends UpstreamObservable<T, T> {
    public final int count;

    public BufferOperator(Flowable<T> source, int count) {
        super(source);
        this.count = count;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> s) {
        source.subscribe(new BufferSubscriber<>(s, count));
    }

    public static final class BufferSubscriber<T> extends ArrayDeque<T> implements FlowableSubscriber<T>, Subscription {
        private static final long serialVersionUID = -3807491841935125653L;

        public final Subscriber<? super T> subscriber;
        public final int bufferSize;
        public Subscription upstream;

        public BufferSubscriber(Subscriber<? super T> subscriber, int count) {
            super(count);
            this.subscriber = subscriber;
            bufferSize = count;
        }


        /**
         * Stop receiving any notifications.
         */
        @Override
        public void cancel() {
            upstream.cancel();
        }

        /**
         * Called once by the Publisher to set the Subscription on this instance.
         *
         * @param s the Subscription that allows requesting and cancelling
         */
        @Override
        public void onSubscribe(Subscription s) {
            if (SubscriptionHelper.validate(this.upstream, s)) {
                this.upstream = s;
                subscriber.onSubscribe(this);
            }
        }

        /**
         * Data notification sent by the Publisher in response to requests to {@link Subscription#request(long)}.
         *
         * @param t the element signaled
         */
        @Override
        public void onNext(T t) {
            if (this.bufferSize == this.size()) {
                subscriber.onNext(poll());
            } else {
                upstream.request(1);
            }
            offer(t);
        }

        /**
         * Failed terminal state.
         *
         * @param t the throwable signaled
         */
        @Override
        public void onError(Throwable t) {
            subscriber.onError(t);
        }

        /**
         * Successful terminal state.
         */
        @Override
        public void onComplete() {
            subscriber.onComplete();
        }

        @Override
        public void request(long n) {
            upstream.request(n);
        }
    }
}
