/*
 * Parallel operator that maps each item on every rail to a Publisher and concatenates the results
 * in order on that rail, through FlowableConcatMap with the given prefetch and error mode. The
 * rail count is the same as the source's. subscribe wraps each downstream subscriber in its own
 * concat-map parent, then subscribes the source to all the parents at once.
 */
package app.support;

import io.reactivex.functions.Function;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.flowable.FlowableConcatMap;
import io.reactivex.internal.util.ErrorMode;
import io.reactivex.parallel.ParallelFlowable;
import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
public final class ParallelFlatMap<T, R> extends ParallelFlowable<R> {

    public final ParallelFlowable<T> source;

    public final Function<? super T, ? extends Publisher<? extends R>> mapper;

    public final int prefetch;

    public final ErrorMode errorMode;

    public ParallelFlatMap(ParallelFlowable<T> source,
                           Function<? super T, ? extends Publisher<? extends R>> mapper,
                           int prefetch,
                           ErrorMode errorMode) {
        this.source = source;
        // mapper and errorMode are null-checked at construction, so a missing one fails here
        // rather than at subscription; prefetch is stored as given.
        this.mapper = ObjectHelper.requireNonNull(mapper, "mapper");
        this.prefetch = prefetch;
        this.errorMode = ObjectHelper.requireNonNull(errorMode, "errorMode");
    }

    @Override
    public int parallelism() {
        return source.parallelism();
    }

    @Override
    public void subscribe(Subscriber<? super R>[] subscribers) {
        // validate signals an error to every subscriber and returns false when their count differs
        // from parallelism(), in which case the source is not subscribed.
        if (!validate(subscribers)) {
            return;
        }
        int n = subscribers.length;

        Subscriber<T>[] parents = new Subscriber[n];

        for (int i = 0; i < n; i++) {
            parents[i] = FlowableConcatMap.subscribe(subscribers[i], mapper, prefetch, errorMode);
        }

        source.subscribe(parents);
    }
}
