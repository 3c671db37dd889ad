package app.support;

public final class FlowableDoOnSubscribe<T> extends AbstractObservable<T, T> {

    private final Consumer2<? super Disposable> onSubscribe;
    private final Action onDispose;

    public FlowableDoOnSubscribe(Flowables<T> source, Consumer2<? super Disposable> onSubscribe, Action onDispose) {
        super(source);
        this.onSubscribe = onSubscribe;
        this.onDispose = onDispose;
    }

    @Override
    public void subscribeActual(Observer3<? super T> t) {
        permanentProcessPoint.subscribe(new DisposableLambdaObserver<>(t, onSubscribe, onDispose));
    }

}
