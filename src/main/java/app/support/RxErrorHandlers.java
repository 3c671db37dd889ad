package app.support;

import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

/**
 * RxJava's stock error consumers ({@link Functions}) under the names the app uses.
 */
public final class RxErrorHandlers {

    /** Marks "no error callback given": the error ends in RxJavaPlugins.onError as OnErrorNotImplementedException. */
    public static final Consumer<Throwable> ON_ERROR_MISSING = Functions.ON_ERROR_MISSING;

    private RxErrorHandlers() {
    }

    /** Error consumer that hands the error to RxJavaPlugins.onError. */
    public static Consumer<Throwable> errorConsumer() {
        return Functions.ERROR_CONSUMER;
    }

    /** Same as {@link #errorConsumer()}. */
    public static Consumer<Throwable> get() {
        return Functions.ERROR_CONSUMER;
    }

    /** Same as {@link #errorConsumer()}. */
    public static Consumer<Throwable> getDefault() {
        return Functions.ERROR_CONSUMER;
    }

    /** Same as {@link #errorConsumer()}. */
    public static Consumer<Throwable> defaultHandler() {
        return Functions.ERROR_CONSUMER;
    }
}
