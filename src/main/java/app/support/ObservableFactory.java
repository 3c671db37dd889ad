package app.support;

import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

/**
 * Factory methods of RxJava's {@link Observable} under the app's name. Sources made with {@link #create} are the
 * app's {@link ObservableSource}s and get the app's {@link Emitter}.
 */
public final class ObservableFactory {

    private ObservableFactory() {
    }

    public static <T> Observable<T> create(ObservableSource<T> source) {
        return Observable.create(emitter -> source.subscribe(new EmitterAdapter<>(emitter)));
    }

    public static <T> Observable<T> fromCallable(Callable<? extends T> supplier) {
        return Observable.fromCallable(supplier);
    }

    /** Presents RxJava's emitter as the app's {@link Emitter}. */
    private static final class EmitterAdapter<T> implements Emitter<T> {
        private final ObservableEmitter<T> actual;

        EmitterAdapter(ObservableEmitter<T> actual) {
            this.actual = actual;
        }

        @Override
        public void onNext(T value) {
            actual.onNext(value);
        }

        @Override
        public void onError(Throwable error) {
            actual.onError(error);
        }

        @Override
        public void onComplete() {
            actual.onComplete();
        }
    }
}
