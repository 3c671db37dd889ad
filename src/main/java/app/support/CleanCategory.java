package app.support;

/**
 * The app's cleaning features, each with the key its per-feature settings are stored under (see {@link AppPrefs2}).
 */
public enum CleanCategory {
    JUNK_CLEAN("junk_clean"),
    MEMORY_BOOST("memory_boost"),
    CPU_COOL("cpu_cool"),
    BATTERY_SAVER("battery_saver"),
    ANTIVIRUS("antivirus"),
    NOTIFICATION_CLEAN("notification_clean");

    public final String key;

    CleanCategory(String key) {
        this.key = key;
    }
}
