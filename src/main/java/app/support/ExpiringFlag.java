package app.support;

/**
 * 附带时间戳的布尔标志类。
 */
public class ExpiringFlag {

    /**
     * 当前标志状态。
     * <p>{@code true} 表示启用，{@code false} 表示禁用。</p>
     */
    private boolean enabled;

    /**
     * 状态对应的时间戳（毫秒）。
     */
    private long timestamp;

    /**
     * 创建一个带有启用状态的标志对象。
     *
     * @param enabled 初始启用状态
     */
    public ExpiringFlag(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 获取当前状态对应的时间戳。
     *
     * @return 时间戳（毫秒）
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * 查询当前状态是否启用。
     *
     * @return {@code true} 表示启用，{@code false} 表示禁用
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 创建一个带有指定启用状态与时间戳的标志对象。
     *
     * @param enabled   初始启用状态
     * @param timestamp 状态对应的时间戳（毫秒）
     */
    public ExpiringFlag(boolean enabled, long timestamp) {
        this.enabled = enabled;
        this.timestamp = timestamp;
    }
}
