/*
 * Applies a predicate to each rail of a parallel Flowable and passes on only the items that test
 * true. subscribe wraps each downstream rail subscriber in a filtering subscriber, then subscribes
 * the wrapped array to the source. It picks the conditional variant when the downstream can report
 * acceptance itself. A rejected item is replaced by requesting one more from upstream, so the
 * downstream's request count is met in delivered items.
 */
package app.support;

import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.fuseable.ConditionalSubscriber;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.parallel.ParallelFlowable;
import io.reactivex.plugins.RxJavaPlugins;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;
public final class FilterFlowable<T> extends ParallelFlowable<T> {

	public final ParallelFlowable<T> source;
	
	public final Predicate<? super T> predicate;

	public FilterFlowable(ParallelFlowable<T> source, Predicate<? super T> predicate) {
		this.source = source;
		this.predicate = predicate;
	}
	
	@Override
	public int parallelism() {
		return source.parallelism();
	}

	@Override
	public void subscribe(Subscriber<? super T>[] subscribers) {
		// validate returns false, after signalling an error to every subscriber, when the array
		// length differs from parallelism(), so the loop below can rely on one wrapper per source
		// rail.
		if (!validate(subscribers)) {
			return;
		}
		
		int n = subscribers.length;
		@SuppressWarnings("unchecked")
		Subscriber<? super T>[] parents = new Subscriber[n];
		
		for (int i = 0; i < n; i++) {
			Subscriber<? super T> a = subscribers[i];
			// A ConditionalSubscriber downstream gets the conditional wrapper, so the result of
			// its own tryOnNext flows back; any other downstream gets the plain wrapper, which
			// counts every passed item as accepted.
			if (a instanceof ConditionalSubscriber) {
				parents[i] = new ConditionalFilterSubscriber<T>((ConditionalSubscriber<? super T>)a, predicate);
			} else {
				parents[i] = new FilterSubscriber<T>(a, predicate);
			}
		}
		
		source.subscribe(parents);
	}

	public static abstract class BaseFilterSubscriber<T>
	implements ConditionalSubscriber<T>, Subscription {

		public final Predicate<? super T> predicate;

		public Subscription subscription;
		
		public boolean done;

		public BaseFilterSubscriber(Predicate<? super T> predicate) {
			this.predicate = predicate;
		}
		
		@Override
		public final void cancel() {
			subscription.cancel();
		}
		
		@Override
		public final void onNext(T t) {
			// When tryOnNext reports no delivery, whether the item was rejected or the test
			// failed, one item is requested to make up for it, unless the rail has already
			// terminated.
			if (!tryOnNext(t)) {
				if (!done) {
					subscription.request(1);
				}
			}
		}
		
		@Override
		public final void request(long n) {
			subscription.request(n);
		}
	}
	
	public static final class FilterSubscriber<T> extends BaseFilterSubscriber<T> {

		public final Subscriber<? super T> downstream;

		public FilterSubscriber(Subscriber<? super T> downstream, Predicate<? super T> predicate) {
			super(predicate);
			this.downstream = downstream;
		}


		@Override
		public boolean tryOnNext(T t) {
			// Once done is set, late items are dropped and reported as not accepted.
			if (!done) {
				boolean b;
				
				try {
					b = predicate.test(t);
				} catch (Throwable e) {
					// Fatal errors are rethrown; any other error cancels the upstream and ends the
					// rail with the predicate's exception, and because done is now set, onNext
					// requests no replacement.
					Exceptions.throwIfFatal(e);
					cancel();
					onError(e);
					return false;
				}
				
				if (b) {
					downstream.onNext(t);
					return true;
				}
			}
			return false;
		}

		@Override
		public void onSubscribe(Subscription subscription) {
			// Only the first subscription is accepted; validate cancels a second one and reports
			// it to RxJavaPlugins.
			if (SubscriptionHelper.validate(this.subscription, subscription)) {
				this.subscription = subscription;
				downstream.onSubscribe(this);
			}
		}

		@Override
		public void onError(Throwable t) {
			// A second terminal error goes to the global RxJavaPlugins handler, so the downstream
			// receives at most one terminal signal.
			if (done) {
				RxJavaPlugins.onError(t);
				return;
			}
			done = true;
			downstream.onError(t);
		}

		@Override
		public void onComplete() {
			if (!done) {
				done = true;
				downstream.onComplete();
			}
		}
	}

	public static final class ConditionalFilterSubscriber<T> 
	extends BaseFilterSubscriber<T> {

		public final ConditionalSubscriber<? super T> conditional;

		public ConditionalFilterSubscriber(ConditionalSubscriber<? super T> conditional, Predicate<? super T> predicate) {
			super(predicate);
			this.conditional = conditional;
		}


		@Override
		public boolean tryOnNext(T t) {
			if (!done) {
				boolean b;
				
				try {
					b = predicate.test(t);
				} catch (Throwable e) {
					Exceptions.throwIfFatal(e);
					cancel();
					onError(e);
					return false;
				}
				
				if (b) {
					// Returns the downstream's own verdict, so an item the downstream declines
					// also triggers a replacement request in onNext.
					return conditional.tryOnNext(t);
				}
			}
			return false;
		}

		@Override
		public void onSubscribe(Subscription subscription) {
			if (SubscriptionHelper.validate(this.subscription, subscription)) {
				this.subscription = subscription;
				conditional.onSubscribe(this);
			}
		}

		@Override
		public void onError(Throwable t) {
			if (done) {
				RxJavaPlugins.onError(t);
				return;
			}
			done = true;
			conditional.onError(t);
		}

		@Override
		public void onComplete() {
			if (!done) {
				done = true;
				conditional.onComplete();
			}
		}
	}
}
