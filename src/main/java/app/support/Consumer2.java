package app.support;

import io.reactivex.functions.Consumer;

/**
 * The app's name for RxJava's {@link Consumer}: a callback that takes one value and may throw.
 *
 * @param <T> the value type
 */
public interface Consumer2<T> extends Consumer<T> {
}
