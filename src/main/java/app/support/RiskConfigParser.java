package app.support;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Applies the cached remote ad/feature config (JSON, PrefsStore's cached text) to RiskConfig. Keys of the JSON:
 * "mode", "threshold", "wallpaper_prompt_limit", "tabs_enabled" and "tabs" (the main screen's tab keys).
 */
public class RiskConfigParser {
    public static final String TAG = "RiskConfigParser";

    private static boolean apply(String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            JSONObject root = new JSONObject(json);
            if (root.has("mode")) {
                RiskConfig.setMode(root.getInt("mode"));
            }
            if (root.has("threshold")) {
                RiskConfig.setThreshold(root.getInt("threshold"));
            }
            if (root.has("wallpaper_prompt_limit")) {
                RiskConfig.setWallpaperPromptLimit(root.getInt("wallpaper_prompt_limit"));
            }
            if (root.has("tabs_enabled")) {
                RiskConfig.getSettings().setEnabled(root.getBoolean("tabs_enabled"));
            }
            JSONArray tabs = root.optJSONArray("tabs");
            if (tabs != null) {
                List<String> keys = new ArrayList<>();
                for (int i = 0; i < tabs.length(); i++) {
                    keys.add(tabs.getString(i));
                }
                RiskConfig.getSettings().getItems().clear();
                RiskConfig.getSettings().addItems(keys);
            }
            return true;
        } catch (JSONException e) {
            Logger.error(TAG, "bad config", e);
            return false;
        }
    }

    /** Back to the default rules, then the cached config (if any) on top. */
    public static void restoreCachedConfig() {
        RiskConfig.initRules();
        String cached = PrefsStore.getCachedText();
        if (!TextUtils.isEmpty(cached)) {
            apply(cached);
        }
        Logger.log(TAG, "config restored" + (TextUtils.isEmpty(cached) ? " (defaults)" : ""));
    }
}
