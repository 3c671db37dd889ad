package app.support;

import io.reactivex.Flowable;

/**
 * Base of a {@link Flowable} operator that has one upstream {@link Flowable}
 * (RxJava's AbstractFlowableWithUpstream is package-private).
 *
 * @param <T> the upstream value type
 * @param <U> the output value type
 */
public abstract class UpstreamObservable<T, U> extends Flowable<U> {

    /** The upstream source. */
    protected final Flowable<T> source;

    protected UpstreamObservable(Flowable<T> source) {
        this.source = source;
    }
}
