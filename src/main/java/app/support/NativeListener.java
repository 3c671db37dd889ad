/*
 * Callback interface with two argument-less notifications, onInit and onInvoke.
 */
package app.support;

public interface NativeListener {
    void onInit();

    void onInvoke();
}
