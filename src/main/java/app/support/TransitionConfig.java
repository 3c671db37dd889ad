/*
 * Holds settings read once from AppLockSettings at construction: animation names, animation
 * resource ids derived from stored transition preferences, two numeric limits, and flags. Static
 * loadTransition and saveTransition treat a stored int and string as one pair. getStoredValue and
 * setStoredValue read and write AppLockSettings on each call, while setLastTransition updates its
 * cached field and persists it. Setting keys come from StringDecoder.decode.
 */
package app.support;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.app.booster.R;

import java.io.Serializable;

public class TransitionConfig implements Serializable {
    /**
     * Static and shared by every instance; it is not loaded from settings.
     */
    public static int maxRetries = 3;
    public boolean enabled = true;
    public final String enterAnimation;
    public final String exitAnimation;
    public final String transition;
    public final int enterAnimRes;
    public final int maxItems;
    public final int exitAnimRes;
    public final int maxWidth;
    public final boolean enabledByDefault;
    private String lastTransition;
    public final Boolean debug;
    private final boolean ready;
    public boolean verbose;

    /**
     * Values are read once, so later settings changes do not reach this instance.
     */
    public TransitionConfig(Context context) {
        ready = true;
        AppLockSettings settings = AppLockSettings.getInstance();
        enterAnimation = settings.getString(StringDecoder.decode(""));
        // debug is a boxed Boolean; getDebugMode and getPatternVisible unbox it, which would throw
        // NullPointerException if it were null.
        debug = settings.isHidden();
        exitAnimation = settings.getString(StringDecoder.decode(""));
        transition = settings.getStringOrDefault(StringDecoder.decode(""), StringDecoder.decode(
                                   ""));
        // Enter and exit resources come from the same helper; the in flag selects the matching
        // half of each animation pair.
        enterAnimRes = resolveAnimRes(context, settings.getStringOrDefault(
                StringDecoder.decode(""), StringDecoder.decode("")),
                true);
        // 10 and 800 apply when the settings hold no value.
        maxItems = settings.getInt(StringDecoder.decode(
                "")
                , 10);
        exitAnimRes = resolveAnimRes(context, settings.getStringOrDefault(
                StringDecoder.decode(""), StringDecoder.decode("")),
                false);
        maxWidth = settings.getInt(StringDecoder.decode(""), 800);
        enabledByDefault = settings.getBoolean(StringDecoder.decode(
                ""), false);
        lastTransition = settings.getString(StringDecoder.decode(""));
        verbose = settings.getBoolean(StringDecoder.decode(""), false);
    }

    /**
     * Maps a stored preference to a slide-left, slide-right or fade resource, choosing the in or
     * out variant. The fade value is compared against a string resource, the others against
     * decoded constants. Null or unmatched input yields 0.
     */
    private static int resolveAnimRes(Context context, String transitionPref, boolean in) {
        if (transitionPref != null) {
            if (transitionPref.equals(StringDecoder.decode(""))) {
                return in ? R.anim.slide_in_left : R.anim.slide_out_left;
            } else if (transitionPref.equals(StringDecoder.decode(""))) {
                return in ? R.anim.slide_in_right : R.anim.slide_out_right;
            } else if (transitionPref.equals(context.getString(R.string.pref_val_anim_fade))) {
                return in ? R.anim.fade_in : R.anim.fade_out;
            }
        }

        return 0;
    }

    /**
     * Returns the pair only when the int is not -1 and the string is non-empty; otherwise null. A
     * -1 int or an empty string also causes a stored entry to be removed.
     */
    @Nullable
    public static Pair<Integer, String>
    loadTransition() {
        int block = AppLockSettings.getInstance().getInt(StringDecoder.decode(
                ""), -1);
        String transition = AppLockSettings.getInstance().getStringOrDefault(StringDecoder.decode(""), "");

        if (block == -1) {
            AppLockSettings.getInstance().remove(StringDecoder.decode(""));
        }
        if ("".equals(transition)) {
            AppLockSettings.getInstance().remove(StringDecoder.decode(""));
        }
        return block != -1 && !"".equals(transition) ? Pair.create(block, transition) : null;
    }

    /**
     * A non-null pair writes both halves; null removes two entries.
     */
    public static void saveTransition(@Nullable Pair<Integer, String> data) {
        if (data != null) {
            AppLockSettings.getInstance().putInt(StringDecoder.decode(""), data.first);
            AppLockSettings.getInstance().putString(StringDecoder.decode(""), data.second);
        } else {
            AppLockSettings.getInstance().remove(StringDecoder.decode(""));
            AppLockSettings.getInstance().remove(StringDecoder.decode(""));
        }
    }

    // the pattern screens read the two pattern settings under these names: debug hides the drawn path
    // (PatternView stealth mode), verbose turns on the touch feedback
    public boolean getDebugMode() {
        return debug;
    }

    public boolean getVerboseMode() {
        return verbose;
    }

    /**
     * The inverse of debug; getFeedbackEnabled returns the same value as getVerboseMode.
     */
    public boolean getPatternVisible() {
        return !debug;
    }

    public boolean getFeedbackEnabled() {
        return verbose;
    }

    /**
     * Read on every call, with an empty string when unset, unlike getLastTransition, which returns
     * the field cached at construction.
     */
    public String getStoredValue() {
        return AppLockSettings.getInstance().getStringOrDefault(StringDecoder.decode(""), "");
    }

    public String getLastTransition() {
        return lastTransition;
    }

    public void setStoredValue(String value) {
        AppLockSettings.getInstance().putString(StringDecoder.decode(""), value);
    }

    /**
     * Updates the cached field and persists the value with saveString, so this instance and later
     * ones agree.
     */
    public void setLastTransition(String transition) {
        this.lastTransition = transition;
        AppLockSettings.getInstance().saveString(StringDecoder.decode(""), transition);
    }
}
