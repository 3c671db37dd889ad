/*
 * Maps clean-item keys to title string resources and icon drawables, and resolves titles through
 * the application's Resources. Two static maps are filled in static initializers when the class
 * loads, with every key produced by StringDecoder.decode. getTitleForKey and getIconResForKey look
 * a key up and fall back to the key text or to the generic cache icon. getTitleKeysByName builds
 * the reverse lookup, from resolved title text back to a key. Static initializers run in textual
 * order before any static method can be called, so iconResIds is already filled even though it is
 * declared below the methods.
 */
package app.support;

import android.content.res.Resources;

import androidx.collection.ArrayMap;

import com.app.booster.R;
import com.app.booster.app.BoostApplication;

import java.util.HashMap;
import java.util.Map;

public class CleanMenuTitles {
    private static final String menuKey01 = StringDecoder.decode("");
    private static final String menuKey02 = StringDecoder.decode("");
    private static final String menuKey03 = StringDecoder.decode("");
    private static final String menuKey04 = StringDecoder.decode("");
    private static final String menuKey05 = StringDecoder.decode("");
    private static final String menuKey06 = StringDecoder.decode("");
    private static final String menuKey07 = StringDecoder.decode("");
    private static final String menuKey08 = StringDecoder.decode("");
    private static final String menuKey09 = StringDecoder.decode("");
    private static final String menuKey10 = StringDecoder.decode("");
    private static final String menuKey11 = StringDecoder.decode("");
    private static final String menuKey12 = StringDecoder.decode("");
    private static final String menuKey13 = StringDecoder.decode("");
    private static final String menuKey14 = StringDecoder.decode("");
    private static final String menuKey15 = StringDecoder.decode("");
    private static final String menuKey16 = StringDecoder.decode("");
    private static final String menuKey17 = StringDecoder.decode("");
    private static final String menuKey18 = StringDecoder.decode("");
    private static final String menuKey19 = StringDecoder.decode("");
    private static final String menuKey20 = StringDecoder.decode("");
    private static final String menuKey21 = StringDecoder.decode("");
    private static final String menuKey22 = StringDecoder.decode("");
    private static final String menuKey23 = StringDecoder.decode("");
    private static final String menuKey24 = StringDecoder.decode("");
    private static final String menuKey25 = StringDecoder.decode("");
    private static final String menuKey26 = StringDecoder.decode("");
    private static final String menuKey27 = StringDecoder.decode("");
    private static final String menuKey28 = StringDecoder.decode("");
    private static final String menuKey29 = StringDecoder.decode("");
    private static final String menuKey30 = StringDecoder.decode("");

    private static final String TAG = CleanMenuTitles.class.getSimpleName();
    /**
     * 记录每一个需要清理资源对应的详情文本资源ID。key:资源唯一Key；value: 资源ID。
     */
    private static final Map<String, Integer> titleResIds = new ArrayMap<>();

    static {
        // Several keys point at the same title resource, for example two cache entries and three
        // image-cache entries. If two put calls produce an equal key, the later call replaces the
        // earlier value, because a map keeps one value per key.
        titleResIds.put(StringDecoder.decode(""), R.string.clean_three_menu_title_cache);
        titleResIds.put(StringDecoder.decode(""), R.string.clean_three_menu_title_cache);
        titleResIds.put(StringDecoder.decode(""), R.string.clean_three_menu_title_chat_cache);
        titleResIds.put(StringDecoder.decode(""), R.string.clean_three_menu_title_webpage_cache);
        titleResIds.put(StringDecoder.decode(""), R.string.clean_three_menu_title_config_cache);
        titleResIds.put(StringDecoder.decode(""), R.string.clean_three_menu_title_game_download_cache);
        titleResIds.put(StringDecoder.decode(""), R.string.clean_three_menu_title_access_server_address_cache);
        titleResIds.put(StringDecoder.decode(""), R.string.clean_three_menu_title_online_theme_cache);
        titleResIds.put(StringDecoder.decode(""), R.string.clean_three_menu_title_data_cache);
        titleResIds.put(StringDecoder.decode(""), R.string.clean_three_menu_title_image_cache);
        titleResIds.put(StringDecoder.decode(""), R.string.clean_three_menu_title_image_cache);
        titleResIds.put(StringDecoder.decode(""), R.string.clean_three_menu_title_image_cache);
        titleResIds.put(StringDecoder.decode(""), R.string.clean_three_menu_title_sticker_cache);
        titleResIds.put(StringDecoder.decode(""), R.string.clean_three_menu_title_thumbnails);
        titleResIds.put(StringDecoder.decode(""), R.string.clean_three_menu_title_thumbnails);
        titleResIds.put(StringDecoder.decode(""), R.string.clean_three_menu_title_ad_image);
        titleResIds.put(StringDecoder.decode(""), R.string.clean_three_menu_title_icon_cache);
        titleResIds.put(StringDecoder.decode(""), R.string.clean_three_menu_title_icon_cache);
        titleResIds.put(StringDecoder.decode(""), R.string.clean_three_menu_title_user_picture);
        titleResIds.put(StringDecoder.decode(""), R.string.clean_three_menu_title_login_logs);
        titleResIds.put(StringDecoder.decode(""), R.string.clean_three_menu_title_local_logs);
        titleResIds.put(StringDecoder.decode(""), R.string.clean_three_menu_title_crash_logs);
        titleResIds.put(StringDecoder.decode(""), R.string.clean_three_menu_title_activity_logs);
        titleResIds.put(StringDecoder.decode(""), R.string.clean_three_menu_title_log_files);
        titleResIds.put(StringDecoder.decode(""), R.string.clean_three_menu_title_log_files);
        titleResIds.put(StringDecoder.decode(""), R.string.clean_three_menu_title_log_files);
        titleResIds.put(StringDecoder.decode(""), R.string.clean_three_menu_title_trace_files);
        titleResIds.put(StringDecoder.decode(""), R.string.clean_three_menu_title_database_files);
        titleResIds.put(StringDecoder.decode(""), R.string.clean_three_menu_title_temp_files);
        titleResIds.put(StringDecoder.decode(""), R.string.clean_three_menu_title_temp_files);
    }

    /**
     * Resolves every title resource to its text and maps that text back to its key. The result is
     * a new HashMap on each call, so callers may change it without touching titleResIds.
     */
    public static Map<String, String> getTitleKeysByName() {
        Map<String, String> titleKeysByName = new HashMap<>();
        // BoostApplication.getInstance() must already return the running application, or this line
        // cannot get Resources.
        Resources resources = BoostApplication.getInstance().getResources();
        // Entries are visited in ArrayMap iteration order, and that order decides which key
        // survives when titles collide (see the next put).
        for (Map.Entry<String, Integer> entry : titleResIds.entrySet()) {
            String title = resources.getString(entry.getValue());
            // Keys that share a title resource produce the same text, so only one of them is kept.
            // That is whichever the loop reaches last: three keys mapped to the log-files title
            // leave one entry here.
            titleKeysByName.put(title, entry.getKey());
        }
        return titleKeysByName;
    }


    /**
     * Icons are grouped into four categories, cache, image, log and file, and keys not listed fall
     * back to the cache icon in getIconResForKey.
     */
    private static final Map<String,  Integer> iconResIds = new ArrayMap<>();
    static {
        // Cache-type keys, which all use the generic cache icon. That icon is also the fallback,
        // so leaving a key out of this group gives the same result.
        iconResIds.put(StringDecoder.decode(""), R.drawable.icon_trash_three_menu_cache);
        iconResIds.put(StringDecoder.decode(""), R.drawable.icon_trash_three_menu_cache);
        iconResIds.put(StringDecoder.decode(""), R.drawable.icon_trash_three_menu_cache);
        iconResIds.put(StringDecoder.decode(""), R.drawable.icon_trash_three_menu_cache);
        iconResIds.put(StringDecoder.decode(""), R.drawable.icon_trash_three_menu_cache);
        iconResIds.put(StringDecoder.decode(""), R.drawable.icon_trash_three_menu_cache);
        iconResIds.put(StringDecoder.decode(""), R.drawable.icon_trash_three_menu_cache);
        iconResIds.put(StringDecoder.decode(""), R.drawable.icon_trash_three_menu_cache);
        iconResIds.put(StringDecoder.decode(""), R.drawable.icon_trash_three_menu_cache);

        // Image-type keys.
        iconResIds.put(StringDecoder.decode(""), R.drawable.icon_trash_three_menu_img);
        iconResIds.put(StringDecoder.decode(""), R.drawable.icon_trash_three_menu_img);
        iconResIds.put(StringDecoder.decode(""), R.drawable.icon_trash_three_menu_img);
        iconResIds.put(StringDecoder.decode(""), R.drawable.icon_trash_three_menu_img);
        iconResIds.put(StringDecoder.decode(""), R.drawable.icon_trash_three_menu_img);
        iconResIds.put(StringDecoder.decode(""), R.drawable.icon_trash_three_menu_img);
        iconResIds.put(StringDecoder.decode(""), R.drawable.icon_trash_three_menu_img);
        iconResIds.put(StringDecoder.decode(""), R.drawable.icon_trash_three_menu_img);
        iconResIds.put(StringDecoder.decode(""), R.drawable.icon_trash_three_menu_img);
        iconResIds.put(StringDecoder.decode(""), R.drawable.icon_trash_three_menu_img);

        // Log-type keys.
        iconResIds.put(StringDecoder.decode(""), R.drawable.icon_trash_three_menu_log);
        iconResIds.put(StringDecoder.decode(""), R.drawable.icon_trash_three_menu_log);
        iconResIds.put(StringDecoder.decode(""), R.drawable.icon_trash_three_menu_log);
        iconResIds.put(StringDecoder.decode(""), R.drawable.icon_trash_three_menu_log);
        iconResIds.put(StringDecoder.decode(""), R.drawable.icon_trash_three_menu_log);
        iconResIds.put(StringDecoder.decode(""), R.drawable.icon_trash_three_menu_log);
        iconResIds.put(StringDecoder.decode(""), R.drawable.icon_trash_three_menu_log);

        // File-type keys.
        iconResIds.put(StringDecoder.decode(""), R.drawable.icon_trash_three_menu_file);
        iconResIds.put(StringDecoder.decode(""), R.drawable.icon_trash_three_menu_file);
        iconResIds.put(StringDecoder.decode(""), R.drawable.icon_trash_three_menu_file);
        iconResIds.put(StringDecoder.decode(""), R.drawable.icon_trash_three_menu_file);
    }
    /**
     * Returns a drawable resource id for a clean key and never fails on an unknown key.
     */
    public static int getIconResForKey(String key) {
        // The containsKey check is needed because get returns null for a missing key, and unboxing
        // that null into the int return type would throw NullPointerException.
        if (iconResIds.containsKey(key)) {
            return iconResIds.get(key);
        } else {
            // Unknown keys get the generic cache icon rather than an error.
            return R.drawable.icon_trash_three_menu_cache;
        }
    }

    /**
     * Returns the localized title for a clean key, or the key text itself when no title resource
     * is registered for it.
     */
    public static String getTitleForKey(String cleanKey) {
        // The default is the raw key, so an unregistered key is shown as is, and a null key comes
        // back as null.
        String rlt = cleanKey;

        if (titleResIds.containsKey(cleanKey)) {
            Integer id = titleResIds.get(cleanKey);
            // Resolved through the application context on each call, so the text follows the
            // current locale at the time of the call.
            rlt = BoostApplication.getInstance().getString(id);
        }

        return rlt;
    }
}
