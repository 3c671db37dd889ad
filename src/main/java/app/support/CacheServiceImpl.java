package app.support;

/**
 * The {@link CacheService} that {@link AppServiceRegistry} binds.
 */
public class CacheServiceImpl implements CacheService {
}
