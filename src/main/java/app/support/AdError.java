/*
 * Immutable holder of one message; toString wraps it, so a null message prints as AdError{null}.
 */
package app.support;

/**
 * 广告事件的说明（加载/展示失败时携带原因或广告位 id）。
 */
public class AdError {

    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "AdError{" + message + "}";
    }
}
