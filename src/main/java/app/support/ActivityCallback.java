package app.support;

/**
 * Listener handed through an {@link ActivityHandler} to the code that handles an activity; the handlers in the
 * tree only pass it on.
 */
public interface ActivityCallback {
}
