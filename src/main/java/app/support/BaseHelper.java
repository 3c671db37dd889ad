package app.support;

/**
 * Common type of the app's helpers (see {@link ActivityServiceHelper}); it declares nothing of its own.
 */
public interface BaseHelper {
}
