package app.support;

public final class CompletableToObservable<T> extends Observable2<T> {
    public final CompletableProducer source;

    public CompletableToObservable(CompletableProducer source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(Observer3<? super T> observer) {
        this.source.subscribe(new ObserverAdapter(observer));
    }

    public static final class ObserverAdapter extends QueueDisposableBase<Void> implements CompletableListener {
        public final Observer3<?> downstream;
        public Disposable upstream;

        public ObserverAdapter(Observer3<?> observer) {
            this.downstream = observer;
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            if (DisposableHelper.validate(this.upstream, disposable)) {
                this.upstream = disposable;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public void onComplete() {
            this.downstream.onComplete();
        }

        @Override
        public void onError(Throwable th) {
            this.downstream.onError(th);
        }

        @Override
        public boolean isEmpty() {
            return true;
        }

        @Override
        public Void poll() throws Exception {
            return null;
        }

        @Override
        public void clear() {
        }

        @Override
        public boolean isDisposed() {
            return this.upstream.isDisposed();
        }

        @Override
        public void dispose() {
            this.upstream.dispose();
        }

        // Only asynchronous fusion is supported.
        @Override
        public int requestFusion(int i) {
            return i & 2;
        }
    }
}
