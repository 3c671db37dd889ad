package app.support;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the downloader remembers between attempts and runs (ETag, sizes, retry and redirect counts), kept in
 * SharedPreferences. Each value type is stored apart, so reading a key as a type that was never written under it
 * gives the default instead of failing.
 */
public class DownloadRecord {
    private static final String PREFS_NAME = "download_record";
    private static final String STRING = "s:";
    private static final String INT = "i:";
    private static final String LONG = "l:";

    private final SharedPreferences prefs;

    public DownloadRecord(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return prefs.getString(STRING + key, null);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(STRING + key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(INT + key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(INT + key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(LONG + key, defValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(LONG + key, value).apply();
    }

    /** Forgets every value stored under {@code key}. */
    public void remove(String key) {
        prefs.edit().remove(STRING + key).remove(INT + key).remove(LONG + key).apply();
    }
}
