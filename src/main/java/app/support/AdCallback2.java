package app.support;

/**
 * 广告事件的说明（加载/展示失败时携带原因或广告位 id）。
 * FLAdLoader、AdTask 中的 AdError 即此类。
 */
public class AdCallback2 {

    private final String message;

    public AdCallback2(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "AdCallback2{" + message + "}";
    }
}
