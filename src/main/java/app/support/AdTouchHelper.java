/*
 * Remembers the last touch level set for each Activity in a weak map and logs each change; an
 * activity with no entry reads as level 0.
 */
package app.support;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 记录每个页面上当前广告的触摸等级（AD_TOUCH_LEVEL 规则按平台和广告类型给出）。只记录，不改变页面的触摸行为。
 */
public final class AdTouchHelper {

    /**
     * Weak keys let an entry go once its activity is collected. WeakHashMap is not thread-safe, so
     * both methods synchronize on the class.
     */
    private static final Map<Activity, Integer> LEVELS = new WeakHashMap<>();

    private AdTouchHelper() {
    }

    public static synchronized void applyTouchLevel(Activity activity, int level) {
        if (activity == null) {
            return;
        }
        LEVELS.put(activity, level);
        Logger.log(AdTouchHelper.class.getSimpleName(), activity.getClass().getSimpleName() + " touch level " + level);
    }

    public static synchronized int getTouchLevel(Activity activity) {
        Integer level = activity == null ? null : LEVELS.get(activity);
        return level == null ? 0 : level;
    }
}
