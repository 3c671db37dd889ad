/*
 * Resubscribes to an upstream Flowable after each error that a caller-supplied predicate accepts,
 * and passes items, completion and rejected errors straight to the subscriber. subscribeActual
 * gives the subscriber a SubscriptionArbiter first, then RetrySubscriber subscribes itself to the
 * source. Each new upstream Subscription replaces the previous one in the arbiter, so the
 * subscriber keeps one stable Subscription across retries. Before each resubscription, the items
 * delivered during the last attempt are charged to the arbiter so that unmet demand carries over.
 * The retry count is never reset, so the predicate sees the total number of errors so far.
 */
package app.support;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.BiPredicate;
import io.reactivex.internal.subscriptions.SubscriptionArbiter;
import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 在发生可处理错误时自动重试订阅流。
 *
 * <p>当原始流产生异常时，会根据指定的判定逻辑决定是否重新订阅上游。</p>
 */
public final class RetryOnError<T> extends UpstreamObservable<T, T> {

    /**
     * 判断异常是否需要重试的断言函数。
     */
    public final BiPredicate<? super Integer, ? super Throwable> errorPredicate;

    /**
     * 构造器。
     *
     * @param source 上游可观察的 {@link Flowable}
     * @param errorPredicate 断言函数，在每次发生异常时被调用，决定是否重试
     */
    public RetryOnError(Flowable<T> source, BiPredicate<? super Integer, ? super Throwable> errorPredicate) {
        super(source);
        this.errorPredicate = errorPredicate;
    }

    /**
     * {@inheritDoc}
     *
     * <p>为下游设置订阅仲裁器，并通过 {@link RetrySubscriber}
     * 管理订阅与错误重试状态。</p>
     */
    @Override
    public void subscribeActual(Subscriber<? super T> t) {
        // With false the arbiter does not cancel the previous upstream when a new one is set,
        // which fits here because that upstream has already ended with an error.
        SubscriptionArbiter sa = new SubscriptionArbiter(false);
        // The subscriber gets the arbiter before any upstream exists, so requests it makes now are
        // held by the arbiter and forwarded once setSubscription supplies the first upstream.
        t.onSubscribe(sa);

        RetrySubscriber<T> parent = new RetrySubscriber<>(t, errorPredicate, sa, source);

        // The first subscription to the source goes through the same loop that later retries use.
        parent.drain();
    }

    /**
     * 内部使用的订阅器，负责维护异常重试逻辑与下游通知。
     *
     * @param <T> 数据项类型
     */
    public static final class RetrySubscriber<T> extends AtomicInteger implements FlowableSubscriber<T> {

        /**
         * 用于序列化的版本号。
         */
        private static final long serialVersionUID = -7098360935104053232L;

        /**
         * 下游订阅者。
         */
        public final Subscriber<? super T> downstream;

        /**
         * 订阅仲裁器，用于管理上游订阅与资源释放。
         * 在重试阶段可切换上游实例。
         */
        public final SubscriptionArbiter arbiter;

        /**
         * 上游数据源，用于在重试时重新订阅。
         */
        public final Publisher<? extends T> source;

        /**
         * 判断异常是否可重试的断言函数。
         */
        public final BiPredicate<? super Integer, ? super Throwable> predicate;

        /**
         * 已重试次数计数器。
         */
        public int retryCount;

        /**
         * 构造函数。
         *
         * @param downstream 下游订阅者
         * @param predicate  异常重试判定逻辑
         * @param arbiter    订阅仲裁器
         * @param source     上游发布者
         */
        public RetrySubscriber(
                Subscriber<? super T> downstream,
                BiPredicate<? super Integer, ? super Throwable> predicate,
                SubscriptionArbiter arbiter,
                Publisher<? extends T> source) {
            this.downstream = downstream;
            this.arbiter = arbiter;
            this.source = source;
            this.predicate = predicate;
        }

        /**
         * 当上游发出数据时直接透传给下游。
         */
        @Override
        public void onNext(T t) {
            // Counts items from the current attempt; drain settles this count with the arbiter
            // before the next subscription.
            emitted++;
            downstream.onNext(t);
        }

        /**
         * 当上游出现异常时进行重试判定。
         *
         * <p>若断言函数返回 {@code true}，则重新订阅上游；
         * 否则将异常传递给下游。</p>
         */
        @Override
        public void onError(Throwable t) {
            boolean b;
            try {
                // Pre-increment means the first error is tested with 1, the second with 2, and so
                // on across all attempts.
                b = predicate.test(++retryCount, t);
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                // A failing predicate ends retrying; the subscriber receives the original error
                // and the predicate's failure together.
                downstream.onError(new CompositeException(t, e));
                return;
            }
            if (!b) {
                downstream.onError(t);
                return;
            }
            // Starts a new subscription, or, if a drain loop is already running on this object,
            // tells that loop to go round once more.
            drain();
        }

        /**
         * 当上游正常完成时通知下游结束。
         */
        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        /**
         * {@inheritDoc}
         * <p>
         * 将上游订阅交给仲裁器。
         */
        @Override
        public void onSubscribe(Subscription subscription) {
            arbiter.setSubscription(subscription);
        }

        /**
         * 执行订阅与重试循环。
         *
         * <p>在第一次订阅上游或发生重试时调用此方法。</p>
         */
        public void drain() {
            // The AtomicInteger counts pending drain requests; only the caller that moves it from
            // 0 runs the loop. An error raised synchronously inside p.subscribe calls drain again,
            // which only increments the counter, so retries run in this loop instead of nesting on
            // the stack.
            if (getAndIncrement() == 0) {
                int missed = 1;
                final Publisher<? extends T> p = source;
                final SubscriptionArbiter a = arbiter;

                for (;;) {
                    // Once the subscriber has cancelled through the arbiter, no further
                    // resubscription happens.
                    if (a.isCancelled()) {
                        return;
                    }

                    // Example: the subscriber requested 10 and 4 items arrived before the error;
                    // produced(4) leaves 6 outstanding, and the arbiter requests those 6 from the
                    // new upstream.
                    long produced = emitted;
                    if (produced != 0L) {
                        emitted = 0L;
                        a.produced(produced);
                    }

                    p.subscribe(this);

                    // Subtracts the requests handled in this pass; a non-zero result means another
                    // retry was asked for while subscribing, so the loop subscribes again.
                    missed = addAndGet(-missed);
                    if (missed == 0) {
                        break;
                    }
                }
            }
        }

        /**
         * 已发射项数（用于反压）。
         */
        public long emitted;
    }
}
