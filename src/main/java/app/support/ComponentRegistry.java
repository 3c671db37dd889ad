/*
 * Holds a process-wide map from a Class to one component instance. register replaces the stored
 * entry. get returns the stored entry or creates one on first request and caches it. Creation uses
 * NativeMgr for NativeManager, otherwise the type's no-argument constructor.
 */
package app.support;

import java.util.HashMap;
import java.util.Map;

/**
 * One shared instance per component type (temperature provider, task runners, native manager).
 * A type that was not registered is made with its no-argument constructor on first use.
 */
public class ComponentRegistry {
    private static volatile ComponentRegistry instance;
    private final Map<Class<?>, Object> components = new HashMap<>();

    public static ComponentRegistry getInstance() {
        // Double-checked locking; the volatile field makes the fully built instance visible to
        // other threads.
        if (instance == null) {
            synchronized (ComponentRegistry.class) {
                if (instance == null) {
                    instance = new ComponentRegistry();
                }
            }
        }
        return instance;
    }

    public synchronized void register(Class<?> type, Object component) {
        components.put(type, component);
    }

    public synchronized Object get(Class<?> type) {
        Object c = components.get(type);
        // Creation happens while holding the lock, so two threads asking at once get the same
        // instance.
        if (c == null) {
            c = create(type);
            components.put(type, c);
        }
        return c;
    }

    public Object getService(Class<?> type) {
        return get(type);
    }

    private static Object create(Class<?> type) {
        // NativeManager is handled first because it maps to a specific implementation class, not
        // its own constructor.
        if (type == NativeManager.class) {
            return new com.daldato.acceleratecore.tool.impl.NativeMgr();
        }
        try {
            // A type without an accessible no-argument constructor, or whose constructor throws,
            // ends in IllegalStateException, and nothing is cached.
            return type.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("no component for " + type.getName(), e);
        }
    }
}
