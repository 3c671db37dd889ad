/*
 * Single operator that turns its source's outcome into a Notification delivered through onSuccess:
 * a value becomes an onNext notification and an error becomes an onError one, via
 * MaterializeSingleObserver.
 */
package app.support;

import io.reactivex.Notification;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.annotations.Experimental;

@Experimental
public final class FlowableMaterialize<T> extends Single<Notification<T>> {
    public final Single<T> source;

    public FlowableMaterialize(Single<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(SingleObserver<? super Notification<T>> s) {
        source.subscribe(new MaterializeSingleObserver<T>(s));
    }
}
