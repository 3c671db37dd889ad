package app.support;

/**
 * The app's configuration service, as registered in {@link AppServiceRegistry}; no caller uses a member yet.
 */
public interface ConfigService {
}
