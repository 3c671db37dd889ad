package app.support;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

/**
 * Base of an {@link Observable} operator that has one upstream {@link ObservableSource}
 * (RxJava's AbstractObservableWithUpstream is package-private).
 *
 * @param <T> the upstream value type
 * @param <U> the output value type
 */
public abstract class AbstractObservable<T, U> extends Observable<U> {

    /** The upstream source. */
    protected final ObservableSource<T> source;

    protected AbstractObservable(ObservableSource<T> source) {
        this.source = source;
    }
}
