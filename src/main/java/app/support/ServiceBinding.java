/*
 * Creates one implementation of a service by reflection, using either its no-argument constructor
 * or a one-parameter constructor that accepts the paired BaseEntity.
 */
package app.support;

import java.lang.reflect.Constructor;

/**
 * Which classes implement a service, and the value each one's constructor takes (null: no-argument constructor).
 */
public class ServiceBinding {
    public final Class<?>[] implementations;
    public final BaseEntity[] arguments;

    public ServiceBinding(Class<?>[] implementations, BaseEntity[] arguments) {
        this.implementations = implementations;
        this.arguments = arguments;
    }

    /** Makes the implementation at {@code index}, passing its argument when it has one. */
    public Object create(int index) {
        Class<?> type = implementations[index];
        // A missing or shorter arguments array counts as no argument: with two classes and one
        // argument, index 1 uses the no-argument constructor.
        BaseEntity argument = arguments != null && index < arguments.length ? arguments[index] : null;
        try {
            if (argument == null) {
                Constructor<?> c = type.getDeclaredConstructor();
                c.setAccessible(true);
                return c.newInstance();
            }
            for (Constructor<?> c : type.getDeclaredConstructors()) {
                Class<?>[] params = c.getParameterTypes();
                // A parameter type that is a superclass or interface of the argument also matches;
                // the first match in the declared list is used.
                if (params.length == 1 && params[0].isInstance(argument)) {
                    c.setAccessible(true);
                    return c.newInstance(argument);
                }
            }
            throw new IllegalStateException(type.getName() + " has no constructor for " + argument.getClass().getName());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot make " + type.getName(), e);
        }
    }
}
