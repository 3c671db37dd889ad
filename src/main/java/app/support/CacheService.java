package app.support;

/**
 * The app's cache service, as registered in {@link AppServiceRegistry}; no caller uses a member yet.
 */
public interface CacheService {
}
