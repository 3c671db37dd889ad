package app.support;

import io.reactivex.FlowableEmitter;

/**
 * The app's name for RxJava's {@link FlowableEmitter} (adds isCancelled, requested, ... to {@link Emitter}),
 * handed to the sources of {@link FlowableFactory#create}.
 *
 * @param <T> the value type
 */
public interface FlowEmitter<T> extends FlowableEmitter<T>, Emitter<T> {
}
