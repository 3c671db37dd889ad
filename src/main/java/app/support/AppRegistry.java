package app.support;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * The package-change scenes' registry: the scene config (from RiskConfig), whether the app is
 * in the background, and the labels of installed apps (kept so that an uninstalled app can
 * still be named).
 */
public class AppRegistry {
    private static final String PREFS = "app_registry";
    private static final String KEY_CONFIG = "config";
    private static final String LABEL_PREFIX = "label:";
    private static AppRegistry instance;

    private final Context context;
    private final SharedPreferences prefs;
    private volatile boolean inBackground;
    private JSONObject config;

    private AppRegistry(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.prefs = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String saved = prefs.getString(KEY_CONFIG, null);
        if (!TextUtils.isEmpty(saved)) {
            try {
                config = new JSONObject(saved);
            } catch (Exception ignore) {
            }
        }
    }

    public static synchronized AppRegistry getInstance(Context context) {
        if (instance == null) {
            instance = new AppRegistry(context);
        }
        return instance;
    }

    public static AppRegistry from(Application application) {
        return getInstance(application);
    }

    /** Stores the scene config. */
    public synchronized void update(JSONObject config) {
        this.config = config;
        prefs.edit().putString(KEY_CONFIG, config == null ? null : config.toString()).apply();
    }

    public synchronized JSONObject getConfig() {
        return config;
    }

    /** The scenes run once a config has been set. */
    public synchronized boolean isEnabled() {
        return config != null;
    }

    public void setInBackground(boolean background) {
        inBackground = background;
    }

    public boolean isInBackground() {
        return inBackground;
    }

    public CharSequence getAppLabel(String packageName) {
        if (packageName == null) {
            return null;
        }
        return prefs.getString(LABEL_PREFIX + packageName, null);
    }

    public void putAppLabel(String packageName, CharSequence label) {
        if (packageName == null || label == null) {
            return;
        }
        prefs.edit().putString(LABEL_PREFIX + packageName, label.toString()).apply();
    }

    /** Where the scenes' events go. */
    public AnalyticsTracker getTracker() {
        return AnalyticsTracker.getInstance();
    }
}
