package app.support;

/**
 * The app's scan service, as registered in {@link AppServiceRegistry}; no caller uses a member yet.
 */
public interface ScanService {
}
