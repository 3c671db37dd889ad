/*
 * Callback that pushes values into the given Emitter and may throw.
 */
package app.support;

import io.reactivex.annotations.NonNull;

public interface ObservableSource<T> {

    void subscribe(@NonNull Emitter<T> observer) throws Exception ;
}
