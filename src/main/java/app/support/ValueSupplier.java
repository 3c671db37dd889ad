/*
 * Generic no-argument supplier whose call returns a T.
 */
package app.support;

/** 无参取值（规则条件、广告视图工厂等）。 */
public interface ValueSupplier<T> {
    T call();
}
