/*
 * Observable operator that subscribes to its source through RxJava's DisposableLambdaObserver. The
 * onSubscribe consumer runs when the upstream disposable arrives, and the onDispose action runs
 * when the downstream disposes. Each subscribeActual call wraps a new observer around the given
 * downstream.
 */
package app.support;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.observers.DisposableLambdaObserver;
public final class FlowableDoOnSubscribe<T> extends AbstractObservable<T, T> {

    private final Consumer<? super Disposable> onSubscribe;
    private final Action onDispose;

    public FlowableDoOnSubscribe(Observable<T> source, Consumer<? super Disposable> onSubscribe, Action onDispose) {
        super(source);
        this.onSubscribe = onSubscribe;
        this.onDispose = onDispose;
    }

    @Override
    public void subscribeActual(Observer<? super T> t) {
        source.subscribe(new DisposableLambdaObserver<>(t, onSubscribe, onDispose));
    }

}
