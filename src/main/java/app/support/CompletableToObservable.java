/*
 * Exposes a Completable source as an Observable that never emits items. Each subscription wraps
 * the observer in ObserverAdapter, which forwards only the completion or error signal and passes
 * disposal through to the upstream Disposable. The adapter also acts as an always-empty fusable
 * queue, so a fused consumer sees no values.
 */
package app.support;

import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.observers.BasicIntQueueDisposable;
public final class CompletableToObservable<T> extends Observable<T> {
    public final CompletableSource source;

    public CompletableToObservable(CompletableSource source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        this.source.subscribe(new ObserverAdapter(observer));
    }

    public static final class ObserverAdapter extends BasicIntQueueDisposable<Void> implements CompletableObserver {
        public final Observer<?> downstream;
        public Disposable upstream;

        public ObserverAdapter(Observer<?> observer) {
            this.downstream = observer;
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            // validate rejects a second subscription and disposes the new Disposable, so upstream
            // is set once before the downstream learns of this adapter.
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
            // The queue is always empty and poll returns null because a Completable carries no
            // items.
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
            // For example, a request of 3 (sync or async) gives 2, and a request of 1 (sync only)
            // gives 0, meaning no fusion.
            return i & 2;
        }
    }
}
