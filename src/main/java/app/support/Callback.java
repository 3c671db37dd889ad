/*
 * A one-method interface whose implementers receive a no-argument onDone notification.
 */
package app.support;

public interface Callback {
    void onDone();
}
