/*
 * Holds two fixed package sets: a protected set of core system and store packages that isAllowed
 * refuses, and an unmodifiable default white list that is returned as is. getPackageNames turns
 * scan entries into a plain list of names for these checks.
 */
package app.support;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Which apps the task list may show and stop, and the default white list (apps a boost leaves
 * running).
 */
public class TaskListHelper {

    /** Core system packages: never listed, never stopped. */
    private static final Set<String> PROTECTED = new HashSet<>(Arrays.asList(
            "android",
            "com.android.systemui",
            "com.android.phone",
            "com.android.settings",
            "com.android.providers.settings",
            "com.android.providers.telephony",
            "com.android.inputmethod.latin",
            "com.google.android.inputmethod.latin",
            "com.android.launcher",
            "com.android.launcher3",
            "com.google.android.gms",
            "com.android.vending"));

    /** Apps kept running by default: calls, messages, contacts, clock. */
    private static final List<String> DEFAULT_WHITE_LIST = Collections.unmodifiableList(Arrays.asList(
            "com.android.dialer",
            "com.google.android.dialer",
            "com.android.contacts",
            "com.android.mms",
            "com.google.android.apps.messaging",
            "com.android.deskclock",
            "com.google.android.deskclock"));

    /**
     * The same unmodifiable list is returned each time, so a caller that wants to edit it must
     * copy it first.
     */
    public static List<String> getDefaultList() {
        return DEFAULT_WHITE_LIST;
    }

    /**
     * A null list gives an empty result; null entries and entries without a package name are
     * skipped, and order is kept.
     */
    public static List<String> getPackageNames(List<AppEntry> apps) {
        List<String> names = new ArrayList<>();
        if (apps != null) {
            for (AppEntry app : apps) {
                if (app != null && app.packageName != null) {
                    names.add(app.packageName);
                }
            }
        }
        return names;
    }

    /**
     * Null is refused; otherwise only exact names in PROTECTED are refused, so
     * "com.android.settings.x" is allowed.
     */
    public static boolean isAllowed(String packageName) {
        return packageName != null && !PROTECTED.contains(packageName);
    }
}
