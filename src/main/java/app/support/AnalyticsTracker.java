/*
 * Builds a JSON object of key-value pairs for each named event, logs it, and hands it to the
 * application's UsageReporter. Every public track and log method goes through send, which pairs up
 * alternating key and value arguments; report takes a ready JSON object instead. Several methods
 * are aliases that produce the same event shape.
 */
package app.support;

import com.app.booster.app.BoostApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen analytics: page views, clicks and switches, sent as events through UsageReporter.
 */
public class AnalyticsTracker {
    /**
     * Created lazily under the class lock in getInstance.
     */
    private static AnalyticsTracker instance;

    public static synchronized AnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    private void send(String event, String... pairs) {
        JSONObject json = new JSONObject();
        try {
            // Reads the arguments as key, value pairs, ignoring a trailing odd one. For example,
            // ("action", "click", "page") yields {"action":"click"}.
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                // A null value leaves its key out entirely instead of writing a null.
                if (pairs[i + 1] != null) {
                    json.put(pairs[i], pairs[i + 1]);
                }
            }
        } catch (JSONException ignore) {
        }
        Logger.log("AnalyticsTracker", event + " " + json);
        UsageReporter.getInstance(BoostApplication.getInstance()).putJson(event, json);
    }

    public void track(String event) {
        send(event);
    }

    public void trackEvent(String event) {
        send(event);
    }

    public void trackEvent(String event, String page) {
        send(event, "page", page);
    }

    public void logEvent(String event) {
        send(event);
    }

    public void trackClick(String event) {
        send(event, "action", "click");
    }

    public void trackPage(String event, String action, String value, String page) {
        send(event, "action", action, "value", value, "page", page);
    }

    public void trackPageEvent(String event, String action, String value, String page) {
        trackPage(event, action, value, page);
    }

    public void logEventParams(String event, String action, String value, String page) {
        trackPage(event, action, value, page);
    }

    public void trackClick(String event, String action, String text, String page) {
        send(event, "action", action, "text", text, "page", page);
    }

    public void trackButtonClick(String event, String action, String text, String page) {
        trackClick(event, action, text, page);
    }

    public void trackSwitchEvent(String event, String name, boolean on) {
        // The boolean is stored as the text "true" or "false".
        send(event, "switch", name, "on", String.valueOf(on));
    }

    /** An event with its values. */
    public void report(String event, JSONObject data) {
        Logger.log("AnalyticsTracker", event + " " + data);
        // A null payload is sent as an empty object.
        UsageReporter.getInstance(BoostApplication.getInstance()).putJson(event, data == null ? new JSONObject() : data);
    }
}
