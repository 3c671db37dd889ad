/*
 * Static forwarders to UsageReporter; each call passes straight through with no logic of its own.
 */
package app.support;

import android.content.Context;

/**
 * Another name of {@link UsageReporter} (the event client): each member hands the call to it.
 */
public class AnalyticsClient {

    private AnalyticsClient() {
    }

    public static UsageReporter getInstance(Context context) {
        return UsageReporter.getInstance(context);
    }

    public static void sendNameEvent(String name) {
        UsageReporter.sendNameEvent(name);
    }

    public static void reportVersion(String version) {
        UsageReporter.reportVersion(version);
    }

    public static void reportEvent(String event) {
        UsageReporter.reportEvent(event);
    }

    /**
     * Forwards to sendKeyValue with the arguments in the same order.
     */
    public static void trackEvent(String event, String key, String value) {
        UsageReporter.sendKeyValue(event, key, value);
    }

    /**
     * The argument order flips here: reportPair receives source first and event second.
     */
    public static void reportWithSource(String event, String source) {
        UsageReporter.reportPair(source, event);
    }
}
