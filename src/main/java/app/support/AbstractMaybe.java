package app.support;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

/**
 * Base of a {@link Maybe} operator that has one upstream {@link MaybeSource}
 * (RxJava's AbstractMaybeWithUpstream is package-private).
 *
 * @param <T> the upstream value type
 * @param <U> the output value type
 */
public abstract class AbstractMaybe<T, U> extends Maybe<U> {

    /** The upstream source. */
    protected final MaybeSource<T> source;

    protected AbstractMaybe(MaybeSource<T> source) {
        this.source = source;
    }
}
