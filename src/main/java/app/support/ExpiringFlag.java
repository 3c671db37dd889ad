package app.support;

/**
 * 附带垃圾大小的布尔标志类。
 */
public class ExpiringFlag {

    /**
     * 当前标志状态。
     * <p>{@code true} 表示启用，{@code false} 表示禁用。</p>
     */
    private boolean enabled;

    /**
     * 扫描到的待清理垃圾大小（字节）。
     */
    private long junkSize;

    /**
     * 创建一个带有启用状态的标志对象。
     *
     * @param enabled 初始启用状态
     */
    public ExpiringFlag(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 获取扫描到的待清理垃圾大小。
     *
     * @return 垃圾大小（字节）
     */
    public long getJunkSize() {
        return junkSize;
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
     * 创建一个带有指定启用状态与垃圾大小的标志对象。
     *
     * @param enabled  初始启用状态
     * @param junkSize 扫描到的待清理垃圾大小（字节）
     */
    public ExpiringFlag(boolean enabled, long junkSize) {
        this.enabled = enabled;
        this.junkSize = junkSize;
    }
}
