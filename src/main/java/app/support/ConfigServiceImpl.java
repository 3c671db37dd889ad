package app.support;

/**
 * The {@link ConfigService} that {@link AppServiceRegistry} binds.
 */
public class ConfigServiceImpl implements ConfigService {
}
