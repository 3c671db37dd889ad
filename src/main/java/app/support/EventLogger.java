/*
 * Builds analytics events as flat JSON objects and hands them to UsageReporter. Each log method
 * creates an EventBuilder seeded with its first argument, chains typed put calls whose keys mostly
 * come from StringDecoder, and then calls send. reportUserState instead checks stored click-count
 * milestones in AppPrefs and reports each one through SystemRepairManager. logEventAndMap also
 * forwards some events to MobclickAgent. The only state kept here is the timestamp used to
 * throttle logThrottledEvent.
 */
package app.support;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.app.booster.app.BoostApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EventLogger {
    /**
     * Time of the most recent logThrottledEvent call, whether it was sent or dropped; static, so
     * it is shared by all callers in the process.
     */
    private static long lastEventTime;
    /**
     * Log tag taken from the application class name rather than from this class.
     */
    private static final String TAG = BoostApplication.class.getSimpleName();

    /**
     * Sends the first argument, an action value, and str2 under one decoded key.
     */
    public static void logEvent(String str, String str2) {
        new EventBuilder(str).putAction(StringDecoder.decode("")).putString(StringDecoder.decode(""), str2).send();
    }

    /** 只有事件名的事件 */
    public static void logEvent(String str) {
        logBasicEvent(str);
    }

    /**
     * Call once per counted click. The stored click count is incremented first, so the milestone
     * checks below read the new value; for example, if the count was 1 before this call, it
     * becomes 2 and the guide milestone fires when its flag is unset.
     */
    public static void reportUserState() {
        AppPrefs.incrementClickCount();
        AppPrefs.getInstance().setAppStarted(true);
        // The flag is set before the report is sent, so a later call finds it set and skips this
        // block.
        if (AppPrefs.getInstance().isUserActive() && !AppPrefs.getInstance().isActiveReported()) {
            Logger.log(TAG, StringDecoder.decode(""));
            AppPrefs.getInstance().setActiveReported(true);
            SystemRepairManager.getInstance().reportEvent(StringDecoder.decode(""));
        }
        // Each click-count milestone is reported only once.
        if (AppPrefs.getClickCount() == 2 && !AppPrefs.isGuideShown()) {
            AppPrefs.markGuideShown();
            SystemRepairManager.getInstance().reportEvent(StringDecoder.decode(""));
        }
        if (AppPrefs.getClickCount() == 3 && !AppPrefs.isCleanDone()) {
            AppPrefs.markCleanDone2();
            SystemRepairManager.getInstance().reportEvent(StringDecoder.decode(""));
        }
        if (AppPrefs.getClickCount() == 4 && !AppPrefs.isNotificationEnabled()) {
            AppPrefs.markNotificationEnabled();
            SystemRepairManager.getInstance().reportEvent(StringDecoder.decode(""));
        }
        if (AppPrefs.getClickCount() == 5 && !AppPrefs.isShortcutAdded()) {
            AppPrefs.markShortcutAdded();
            SystemRepairManager.getInstance().reportEvent(StringDecoder.decode(""));
        }
        if (AppPrefs.getClickCount() == 6 && !AppPrefs.isWidgetShown()) {
            AppPrefs.markBatteryTipShown();
            SystemRepairManager.getInstance().reportEvent(StringDecoder.decode(""));
        }
        if (AppPrefs.getClickCount() == 7 && !AppPrefs.isRated()) {
            AppPrefs.markRated();
            SystemRepairManager.getInstance().reportEvent(StringDecoder.decode(""));
        }
        if (AppPrefs.getClickCount() == 8 && !AppPrefs.isCleanDoneFlag()) {
            AppPrefs.markCleanDone();
            SystemRepairManager.getInstance().reportEvent(StringDecoder.decode(""));
        }
        if (AppPrefs.getClickCount() == 9 && !AppPrefs.isPermissionGranted()) {
            AppPrefs.markPermissionGranted();
            SystemRepairManager.getInstance().reportEvent(StringDecoder.decode(""));
        }
        if (AppPrefs.getClickCount() == 10 && !AppPrefs.isBatteryTipShown()) {
            AppPrefs.markWidgetShown();
            SystemRepairManager.getInstance().reportEvent(StringDecoder.decode(""));
        }
        // Sets the active mark only when both isFlagG and isUserActive hold; nothing is reported
        // for it here.
        if (AppPrefs.getInstance().isFlagG() && AppPrefs.getInstance().isUserActive() && !AppPrefs.getInstance().isActiveMarked()) {
            AppPrefs.getInstance().setActiveMarked(true);
        }
    }

    /**
     * Records str2 as the source, plus two strings and the flag z, each under its own decoded key.
     */
    public static void logEventFlagged(String str, String str2, String str3, String str4, boolean z) {
        new EventBuilder(str).putAction(StringDecoder.decode("")).putSource(str2).putString(StringDecoder.decode(""), str3).putBoolean(StringDecoder.decode(""), z).putString(StringDecoder.decode(""), str4).send();
    }

    // Events closer than 500 ms to the previous call are dropped.
    public static void logThrottledEvent(String str, String str2, String str3) {
        long currentTimeMillis = System.currentTimeMillis();
        // The test is strictly greater than, so a call exactly 500 ms after the previous one is
        // dropped. lastEventTime is updated even for dropped calls, so calls at 1000, 1400 and
        // 1800 ms send only the first, because each gap is 400.
        if (currentTimeMillis - lastEventTime > 500) {
            // Each sent event also records whether ExtraConfigApplier is enabled at the time of
            // the call.
            new EventBuilder(str).putAction(StringDecoder.decode("")).putString(StringDecoder.decode(""), str2).putString(StringDecoder.decode(""), str3).putBoolean(StringDecoder.decode(""), ExtraConfigApplier.isEnabled()).send();
        }
        lastEventTime = currentTimeMillis;
    }

    public static void logEventWithCount(String str, String str2, String str3, boolean z, int i) {
        new EventBuilder(str).putAction(StringDecoder.decode("")).putString(StringDecoder.decode(""), str2).putBoolean(StringDecoder.decode(""), z).putString(StringDecoder.decode(""), str3).putInt(StringDecoder.decode(""), i).send();
    }

    /**
     * logEventWithExtras builds exactly the same chain as this method.
     */
    public static void logEventWithDetails(String str, String str2, String str3, String str4, boolean z, int i) {
        new EventBuilder(str).putAction(StringDecoder.decode("")).putSource(str2).putString(StringDecoder.decode(""), str3).putBoolean(StringDecoder.decode(""), z).putString(StringDecoder.decode(""), str4).putInt(StringDecoder.decode(""), i).send();
    }

    public static void logEventAndMap(String str, String str2, String str3, boolean z, boolean z2, int i, long j) {
        // j is added through string concatenation, so it is stored as text rather than a number;
        // for example, 1500 becomes "1500".
        new EventBuilder(str).putAction(StringDecoder.decode("")).putBoolean(StringDecoder.decode(""), z).putString(StringDecoder.decode(""), str3).putBoolean(StringDecoder.decode(""), z2).putString(StringDecoder.decode(""), str2).putInt(StringDecoder.decode(""), i).putString(StringDecoder.decode(""), j + "").send();
        // Only when str equals one of two decoded names is j also sent to MobclickAgent and
        // written to the log.
        if (str.equals(StringDecoder.decode("")) || str.equals(StringDecoder.decode(""))) {
            // Anonymous HashMap subclass whose instance initializer puts a single entry; it can
            // capture j because j is effectively final.
            MobclickAgent.onEvent(BoostApplication.getInstance(), StringDecoder.decode(""), new HashMap<String, String>() {
                {
                    put(StringDecoder.decode(""), String.valueOf(j));
                }
            });
            Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + j);
        }
        // consumeFlagE runs on every call, not only for the two names above; its result only
        // decides whether a log line is written.
        if (AppPrefs.getInstance().consumeFlagE()) {
            Logger.log(TAG, StringDecoder.decode(""));
        }
    }

    /** 广告点击 */
    public static void logAdClick(String slotId, String placement, String source) {
        // The ad events use literal key strings for their extra fields instead of decoded ones.
        new EventBuilder(slotId).putAction("ad_click").putSource(source).putString("placement", placement).send();
    }

    /** 请求展示广告 */
    public static void logShowRequest(String slotId, String placement, String source, boolean followSame) {
        new EventBuilder(slotId).putAction("ad_show_request").putSource(source).putString("placement", placement).putBoolean("follow_same", followSame).send();
    }

    /** 请求加载广告 */
    public static void logLoadRequest(String slotId, String placement, String source, boolean followSame, int index) {
        // index is stored as a JSON int next to the placement and follow_same fields.
        new EventBuilder(slotId).putAction("ad_load_request").putSource(source).putString("placement", placement).putBoolean("follow_same", followSame).putInt("index", index).send();
    }

    /**
     * Sends only the first argument plus one action value, the same shape as logOtherBasicEvent.
     */
    public static void logBasicEvent(String str) {
        new EventBuilder(str).putAction(StringDecoder.decode("")).send();
    }

    public static void logOtherBasicEvent(String str) {
        new EventBuilder(str).putAction(StringDecoder.decode("")).send();
    }

    /**
     * Accumulates fields in a JSONObject. Every put returns this for chaining and silently skips
     * any field that the JSONObject rejects.
     */
    public static class EventBuilder {
        public JSONObject params;

        public EventBuilder() {
            this.params = new JSONObject();
        }

        /**
         * Stores str under a decoded key before any other put, so every named event starts with
         * that field.
         */
        public EventBuilder(String str) {
            this();
            putString(StringDecoder.decode(""), str);
        }

        public EventBuilder putAction(String str) {
            putString(StringDecoder.decode(""), str);
            return this;
        }

        public EventBuilder putSource(String str) {
            putString(StringDecoder.decode(""), str);
            return this;
        }

        /**
         * JSONObject throws JSONException for a null key; it is swallowed here, so that field is
         * dropped and the chain carries on.
         */
        public EventBuilder putBoolean(String str, boolean z) {
            try {
                this.params.put(str, z);
            } catch (JSONException unused) {
            }
            return this;
        }

        public EventBuilder putInt(String str, int i) {
            try {
                this.params.put(str, i);
            } catch (JSONException unused) {
            }
            return this;
        }

        public EventBuilder putLong(String str, long j) {
            try {
                this.params.put(str, j);
            } catch (JSONException unused) {
            }
            return this;
        }

        /**
         * A null str2 removes any existing mapping for the key instead of storing a null value.
         */
        public EventBuilder putString(String str, String str2) {
            try {
                this.params.put(str, str2);
            } catch (JSONException unused) {
            }
            return this;
        }

        public void send() {
            // Each call passes the same params object to UsageReporter under a decoded key; the
            // builder is not reset afterward.
            UsageReporter.getInstance(BoostApplication.getInstance()).putJson(StringDecoder.decode(""), this.params);
        }
    }

    public static void logEventWithExtras(String str, String str2, String str3, String str4, boolean z, int i) {
        new EventBuilder(str).putAction(StringDecoder.decode("")).putSource(str2).putString(StringDecoder.decode(""), str3).putBoolean(StringDecoder.decode(""), z).putString(StringDecoder.decode(""), str4).putInt(StringDecoder.decode(""), i).send();
    }

    public static void logTimedEvent(String str, String str2, String str3, boolean z, int i) {
        // Like logThrottledEvent, this also records the current ExtraConfigApplier state, but it
        // is never throttled.
        new EventBuilder(str).putAction(StringDecoder.decode("")).putBoolean(StringDecoder.decode(""), z).putString(StringDecoder.decode(""), str3).putString(StringDecoder.decode(""), str2).putBoolean(StringDecoder.decode(""), ExtraConfigApplier.isEnabled()).putInt(StringDecoder.decode(""), i).send();
    }

    public static void logEventWithFlagPair(String str, String str2, String str3, boolean z) {
        new EventBuilder(str).putAction(StringDecoder.decode("")).putBoolean(StringDecoder.decode(""), z).putString(StringDecoder.decode(""), str2).putString(StringDecoder.decode(""), str3).send();
    }

    @Nullable
    public static String resolveSourceName(String str) {
        // Returns null for null or empty input, and also when none of the five decoded prefixes
        // match; the checks run in order, so the first matching prefix decides the result.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        if (str.startsWith(StringDecoder.decode(""))) {
            return StringDecoder.decode("");
        }
        if (str.startsWith(StringDecoder.decode(""))) {
            return StringDecoder.decode("");
        }
        if (str.startsWith(StringDecoder.decode(""))) {
            return StringDecoder.decode("");
        }
        if (str.startsWith(StringDecoder.decode(""))) {
            return StringDecoder.decode("");
        }
        if (str.startsWith(StringDecoder.decode(""))) {
            return StringDecoder.decode("");
        }
        return null;
    }
}
