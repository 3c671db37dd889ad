/*
 * Turns app milestones into analytics events: each public method builds a JSONObject and passes it
 * to one private send step, which adds the current page, logs the event and hands it to
 * UsageReporter. One lazily created instance holds all the state. The start and permission flags
 * and the sentOnce set let those events fire only on their first call in a process, while report
 * and reportEvent send on every call. setCurrentPage has to run before an event for that event to
 * carry the page.
 */
package app.support;

import com.app.booster.app.BoostApplication;

import org.json.JSONObject;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Conversion/milestone events (app started, permission granted, an ad milestone, a problem
 * fixed) with the page the user was on; sent through UsageReporter. Each milestone given to
 * {@link #trigger(String)} or {@link #markFixed(String)} is sent once per process.
 */
public class SystemRepairManager {
    private static final String TAG = "SystemRepairManager";
    private static SystemRepairManager instance;

    /**
     * Keys carry a "trigger:" or "fixed:" prefix, so trigger("x") and markFixed("x") are
     * remembered separately; the set is never cleared.
     */
    private final Set<String> sentOnce = new LinkedHashSet<>();
    private boolean started;
    private boolean permissionGranted;
    private String currentPage;

    public static synchronized SystemRepairManager getInstance() {
        if (instance == null) {
            instance = new SystemRepairManager();
        }
        return instance;
    }

    /**
     * The page is written into the caller's JSON object; if put fails, the event still goes out
     * without it.
     */
    private void send(String event, JSONObject json) {
        try {
            if (currentPage != null) {
                json.put("page", currentPage);
            }
        } catch (Exception ignore) {
        }
        Logger.log(TAG, event + " " + json);
        UsageReporter.getInstance(BoostApplication.getInstance()).putJson(event, json);
    }

    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        send("app_start", new JSONObject());
    }

    public synchronized boolean isStarted() {
        return started;
    }

    public synchronized void onPermissionGranted() {
        if (permissionGranted) {
            return;
        }
        permissionGranted = true;
        send("permission_granted", new JSONObject());
    }

    public void report(String event) {
        send(event, new JSONObject());
    }

    public void reportEvent(String event) {
        send(event, new JSONObject());
    }

    public void reportEvent(String event, Map<String, ?> params) {
        send(event, params == null ? new JSONObject() : new JSONObject(params));
    }

    /** Sends a milestone once. */
    public synchronized void trigger(String milestone) {
        if (sentOnce.add("trigger:" + milestone)) {
            send(milestone, new JSONObject());
        }
    }

    /** Records that {@code item} was fixed (sent once). */
    public synchronized void markFixed(String item) {
        // For example, markFixed("cache") called twice sends one "fixed" event with
        // {"fixed":"cache"}.
        if (sentOnce.add("fixed:" + item)) {
            JSONObject json = new JSONObject();
            try {
                json.put("fixed", item);
            } catch (Exception ignore) {
            }
            send("fixed", json);
        }
    }

    public synchronized void setCurrentPage(String page) {
        this.currentPage = page;
    }

    public synchronized String getCurrentPage() {
        return currentPage;
    }
}
