/*
 * Holds one process-wide volatile switch, read and written across threads without locking.
 */
package app.support;

/** 广告请求开关。directLoad：每次都向 SDK 重新加载，不先用已就绪的广告。 */
public final class AdFlags {

    public static volatile boolean directLoad = false;

    private AdFlags() {
    }
}
