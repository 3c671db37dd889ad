/*
 * Stores strings, ints and longs in one private SharedPreferences file. Each key gets a prefix for
 * its type, so one name can hold a value of each type. Writes use apply: they reach disk
 * asynchronously, but later reads through the same preferences see them at once.
 */
package app.support;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.booster.app.BoostApplication;

/**
 * 病毒扫描结果的小存储（上次扫描时间、风险数、隐私项 JSON）。每种类型的值分开保存，
 * 读取某个键从未以该类型写入过的值时返回调用方给的默认值（键相同、类型不同也不会冲突）。
 */
public final class AntivirusScanStore {

    private static final String FILE = "ad_config2";
    /**
     * For example, key "count" written by putInt is stored as "i:count". getStringValue("count",
     * d) then looks up "s:count" and returns d.
     */
    private static final String PREFIX_STRING = "s:";
    private static final String PREFIX_INT = "i:";
    private static final String PREFIX_LONG = "l:";

    /**
     * volatile so the double-checked creation in getInstance publishes a fully built store.
     */
    private static volatile AntivirusScanStore instance;

    private AntivirusScanStore() {
    }

    /** The store of the running application (looked up each time, so a new application gets its own). */
    private static SharedPreferences prefs() {
        return BoostApplication.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static AntivirusScanStore getInstance() {
        if (instance == null) {
            synchronized (AntivirusScanStore.class) {
                if (instance == null) {
                    instance = new AntivirusScanStore();
                }
            }
        }
        return instance;
    }

    public void putString(String key, String value) {
        prefs().edit().putString(PREFIX_STRING + key, value).apply();
    }

    public String getStringValue(String key, String defaultValue) {
        return prefs().getString(PREFIX_STRING + key, defaultValue);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(PREFIX_INT + key, value).apply();
    }

    public int getIntValue(String key, int defaultValue) {
        return prefs().getInt(PREFIX_INT + key, defaultValue);
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(PREFIX_LONG + key, value).apply();
    }

    public long getLongValue(String key, long defaultValue) {
        return prefs().getLong(PREFIX_LONG + key, defaultValue);
    }
}
