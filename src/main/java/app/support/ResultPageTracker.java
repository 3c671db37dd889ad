/*
 * Keeps one shared entrance string behind the class lock; a null source is stored as an empty
 * string.
 */
package app.support;

/**
 * 结果页入口：记录下一个功能页是从哪里进入的
 */
public class ResultPageTracker {
    private static String entrance = "";

    public static synchronized void reset() {
        entrance = "";
    }

    public static synchronized void setEntrance(String source) {
        entrance = source == null ? "" : source;
    }
}
