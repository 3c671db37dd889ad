package app.support;

/**
 * Hands out the app's services by their interface (see {@link AppServiceRegistry}).
 */
public interface ServiceManager {
    /** The service registered for {@code type}, made on first use; null when none is registered. */
    <T> T getService(Class<T> type);
}
