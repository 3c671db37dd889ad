/*
 * Singleton with a private constructor and one eagerly created instance.
 */
package app.support;

/**
 * 共享实例
 */
public final class SharedInstance {
    private SharedInstance() {

    }

    public final static SharedInstance instance = new SharedInstance();
}
