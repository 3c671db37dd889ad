/*
 * Holds a fixed set of package names the lock screens offer to lock, and hands the same set to
 * every caller.
 */
package app.support;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** Apps the lock screens suggest locking: messaging, social, photo, mail and payment apps that hold private data. */
public final class LockWhitelist {

    /**
     * The LinkedHashSet keeps the order written here when the set is iterated. The unmodifiable
     * wrapper makes any add or remove by a caller throw UnsupportedOperationException, so the
     * shared set can't change.
     */
    private static final Set<String> SUGGESTED = Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(
            "com.tencent.mm",
            "com.tencent.mobileqq",
            "com.whatsapp",
            "org.telegram.messenger",
            "com.facebook.katana",
            "com.facebook.orca",
            "com.instagram.android",
            "com.snapchat.android",
            "com.twitter.android",
            "com.sina.weibo",
            "com.ss.android.ugc.aweme",
            "com.eg.android.AlipayGphone",
            "com.android.mms",
            "com.google.android.apps.messaging",
            "com.android.contacts",
            "com.google.android.contacts",
            "com.android.gallery3d",
            "com.google.android.apps.photos",
            "com.miui.gallery",
            "com.google.android.gm",
            "com.android.email")));

    private LockWhitelist() {
    }

    public static Set<String> getSuggestedPackages() {
        return SUGGESTED;
    }
}
