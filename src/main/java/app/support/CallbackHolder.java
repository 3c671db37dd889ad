/*
 * Sends analytics events to MobclickAgent as an event id with a map of string values. It counts
 * sends in a static counter that flush logs and resets. It also reads the ANDROID_ID device id and
 * the UMENG_CHANNEL manifest meta-data, falling back to empty or "official".
 */
package app.support;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Where UsageReporter's events end: each event goes to the analytics SDK (MobclickAgent) as a
 * name and a map of its values. Also hands out the device id and the install channel.
 */
public class CallbackHolder {
    private static final String TAG = "CallbackHolder";
    /** Manifest meta-data naming the install channel. */
    private static final String CHANNEL_META = "UMENG_CHANNEL";
    private static final String DEFAULT_CHANNEL = "official";
    private static int sentCount;

    public static void reportValue(Context context, String key, String value) {
        Map<String, String> map = new HashMap<>();
        // A single value is sent under the key "value"; null becomes an empty string.
        map.put("value", value == null ? "" : value);
        send(context, key, map);
    }

    public static void reportJson(Context context, String eventId, JSONObject data) {
        Map<String, String> map = new HashMap<>();
        if (data != null) {
            Iterator<String> keys = data.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                // Every top-level JSON value is turned into its string form, so nested objects and
                // arrays arrive as JSON text.
                map.put(k, String.valueOf(data.opt(k)));
            }
        }
        send(context, eventId, map);
    }

    /**
     * Synchronized with getSentCount and flush, so the count matches the events handed to the SDK.
     */
    private static synchronized void send(Context context, String eventId, Map<String, String> map) {
        sentCount++;
        MobclickAgent.onEvent(context, eventId, map);
    }

    /** Events sent since the last flush. */
    public static synchronized int getSentCount() {
        return sentCount;
    }

    /**
     * Only logs the count and resets it to zero; it makes no call to the analytics SDK.
     */
    public static synchronized void flush(Context context) {
        Logger.log(TAG, "flush " + sentCount + " events");
        sentCount = 0;
    }

    public static void refresh(Context context) {
        flush(context);
    }

    public static String getDeviceId(Context context) {
        if (context == null) {
            return "";
        }
        // Returns the Settings.Secure ANDROID_ID, or "" when there is no context or the value is
        // null.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getChannel(Context context) {
        if (context == null) {
            return DEFAULT_CHANNEL;
        }
        try {
            // GET_META_DATA is needed, otherwise metaData would not be filled in.
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null) {
                Object channel = meta.get(CHANNEL_META);
                // A missing or empty meta-data value falls through to the default channel, as does
                // a package lookup failure.
                if (channel != null && !TextUtils.isEmpty(channel.toString())) {
                    return channel.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        return DEFAULT_CHANNEL;
    }
}
