/*
 * Immutable error value for an ad request, holding a numeric code and a message text.
 */
package app.support;

/** 广告请求的错误：错误码与说明 */
public class FeedAdError {

    private final int code;
    private final String message;

    public FeedAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // For example, code 3 with message "timeout" prints as FeedAdError{code=3,
        // message=timeout}.
        return "FeedAdError{code=" + code + ", message=" + message + "}";
    }
}
