package app.support;

/**
 * The app's name for RxJava's {@link io.reactivex.Emitter} (onNext / onError / onComplete), handed to the
 * sources of {@link ObservableFactory#create} and {@link FlowableFactory#create}.
 *
 * @param <T> the value type
 */
public interface Emitter<T> extends io.reactivex.Emitter<T> {
}
