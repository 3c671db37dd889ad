package app.support;

/**
 * A download that can't go on: {@link #getCode()} becomes the request's status.
 */
public class DownloadException extends Exception {
    private final int code;
    private final String reason;

    public DownloadException(int code, String reason) {
        super(code + ": " + reason);
        this.code = code;
        this.reason = reason;
    }

    public int getCode() {
        return code;
    }

    public String getReason() {
        return reason;
    }
}
