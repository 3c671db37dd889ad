package app.support;

import java.util.HashMap;
import java.util.Map;

/**
 * A {@link ServiceManager} driven by a table of bindings (service interface → implementing
 * classes); each service is made from its first binding on first use and kept.
 */
public abstract class ServiceRegistry implements ServiceManager {
    protected Map<Class<?>, ServiceBinding> bindings = new HashMap<>();
    private final Map<Class<?>, Object> services = new HashMap<>();

    @Override
    public synchronized <T> T getService(Class<T> type) {
        Object service = services.get(type);
        if (service == null) {
            ServiceBinding binding = bindings.get(type);
            if (binding == null || binding.implementations == null || binding.implementations.length == 0) {
                return null;
            }
            service = binding.create(0);
            services.put(type, service);
        }
        return type.cast(service);
    }
}
