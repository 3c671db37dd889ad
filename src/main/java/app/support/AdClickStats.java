/*
 * Tracks for each ad slot whether the click of the current showing was reported, in one concurrent
 * map shared by all threads: markShown, then shouldReport, then markReported.
 */
package app.support;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告位的点击上报去重：每次展示后，点击只上报一次（markShown 重新计数，markReported 记下已上报）。
 */
public final class AdClickStats {

    private static final Map<String, Boolean> REPORTED = new ConcurrentHashMap<>();

    private AdClickStats() {
    }

    /** 广告位刚展示了一条广告 */
    public static void markShown(String slotId) {
        if (slotId != null) {
            REPORTED.put(slotId, Boolean.FALSE);
        }
    }

    /** 本次展示的点击还没上报过 */
    public static boolean shouldReport(String slotId) {
        if (slotId == null) {
            return false;
        }
        Boolean reported = REPORTED.get(slotId);
        // A slot never shown counts as unreported, so its first click is reported; after
        // markReported it returns false until the next markShown.
        return reported == null || !reported;
    }

    public static void markReported(String slotId) {
        if (slotId != null) {
            REPORTED.put(slotId, Boolean.TRUE);
        }
    }
}
