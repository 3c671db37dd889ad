/*
 * Lazily creates one process-wide registry whose constructor fills the inherited bindings map.
 * Each of three service interfaces is paired with a ServiceBinding that names its implementation
 * class. The class also holds a static application Context, which is null until setAppContext is
 * called.
 */
package app.support;

import android.content.Context;

import java.util.HashMap;

public class AppServiceRegistry extends ServiceRegistry {
    private static Context appContext;

    private static ServiceManager instance;

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context context) {
        appContext = context;
    }

    public AppServiceRegistry() {
        bindings = new HashMap<>();
        bindings.put(CacheService.class, new ServiceBinding(new Class[]{CacheServiceImpl.class}, new BaseEntity[]{null}));
        bindings.put(ScanService.class, new ServiceBinding(new Class[]{ScanServiceImpl.class}, new BaseEntity[]{null}));
        bindings.put(ConfigService.class, new ServiceBinding(new Class[]{ConfigServiceImpl.class}, new BaseEntity[]{null}));
    }

    public static ServiceManager getInstance() {
        // The lock is taken only while no instance exists. The second check stops two racing
        // threads from both constructing one.
        if (instance == null) {
            synchronized (AppServiceRegistry.class) {
                if (instance == null) {
                    instance = new AppServiceRegistry();
                }
            }
        }
        return instance;
    }
}
