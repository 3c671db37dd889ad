package app.support;

import io.reactivex.annotations.Experimental;

@Experimental
public final class FlowableMaterialize<T> extends Single<Notification2<T>> {
    public final Single<T> source;

    public FlowableMaterialize(Single<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(SingleObserver<? super Notification2<T>> s) {
        source.subscribe(new MaterializeSingleObserver<T>(s));
    }
}
