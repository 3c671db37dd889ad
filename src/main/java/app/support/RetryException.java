package app.support;

/**
 * A download attempt that failed in a way worth trying again after {@link #getRetryDelay()} milliseconds.
 */
public class RetryException extends Exception {
    public static final int DEFAULT_RETRY_DELAY_MS = 3000;

    public RetryException() {
        super("retry download");
    }

    public int getRetryDelay() {
        return DEFAULT_RETRY_DELAY_MS;
    }
}
