package app.support;

/**
 * 页面（Fragment）对返回键的处理
 */
public interface PageLifecycle {
    /**
     * @return true 表示页面已处理返回键
     */
    boolean handleBackPressed();
}
