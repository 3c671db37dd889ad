/*
 * Functional interface that combines three non-null inputs into one result and may throw.
 */
package app.support;

import io.reactivex.annotations.NonNull;

public interface TriFunction<T1, T2, T3, R> {

    @NonNull
    R apply(@NonNull T1 t1, @NonNull T2 t2, @NonNull T3 t3) throws Exception;

}
