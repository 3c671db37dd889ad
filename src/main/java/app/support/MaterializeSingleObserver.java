/*
 * Observer that turns the terminal signal of a Single, Maybe or Completable into an onSuccess call
 * carrying a Notification, so the downstream never receives onError from it. It gives itself to
 * the downstream as the disposable and passes dispose and isDisposed through to the upstream set
 * in onSubscribe.
 */
package app.support;

import io.reactivex.CompletableObserver;
import io.reactivex.MaybeObserver;
import io.reactivex.Notification;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.annotations.Experimental;

@Experimental
public final class MaterializeSingleObserver<T> implements SingleObserver<T>, MaybeObserver<T>, CompletableObserver, Disposable {
    public final SingleObserver<? super Notification<T>> downstream;

    public Disposable upstream;

    public MaterializeSingleObserver(SingleObserver<? super Notification<T>> downstream) {
        this.downstream = downstream;
    }

    @Override
    public void dispose() {
        // upstream is assigned only in onSubscribe, so dispose and isDisposed rely on that call
        // having happened.
        upstream.dispose();
    }

    @Override
    public boolean isDisposed() {
        return upstream.isDisposed();
    }

    @Override
    public void onComplete() {
        // A Maybe or Completable that completes without a value produces an onComplete
        // notification.
        downstream.onSuccess(Notification.createOnComplete());
    }

    @Override
    public void onError(Throwable e) {
        downstream.onSuccess(Notification.createOnError(e));
    }

    @Override
    public void onSubscribe(Disposable d) {
        // validate rejects a second subscription and keeps the first upstream in place.
        if (DisposableHelper.validate(upstream, d)) {
            upstream = d;

            downstream.onSubscribe(this);
        }
    }

    @Override
    public void onSuccess(T value) {
        downstream.onSuccess(Notification.createOnNext(value));
    }
}
