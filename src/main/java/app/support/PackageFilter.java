/*
 * Sorts scanned apps by package name against two fixed sets of names built once in a static
 * initializer. Every set entry, and the prefix used by isTrusted, comes from StringDecoder.decode,
 * so comparisons run against decoded values and not against the arguments as written. isKnown only
 * tests exact membership in knownPackages, while isTrusted also accepts any name that starts with
 * the decoded prefix. After initialization no code in this class changes either set; both methods
 * only read them.
 */
package app.support;

import java.util.HashSet;
import java.util.Set;

public class PackageFilter {

    /**
     * Holds the exact names isKnown looks for. Because it is a HashSet, entries that decode to the
     * same string collapse into one entry.
     */
    private static Set<String> knownPackages;
    /**
     * Holds the exact names isTrusted accepts besides the prefix match. It is filled separately
     * from knownPackages, so one name may appear in both.
     */
    private static Set<String> trustedPackages;

    static {

        // Both sets are filled in the static initializer, so the JVM runs this once per class
        // loader before isKnown or isTrusted can execute. Neither method checks for an empty or
        // missing set.
        knownPackages = new HashSet<>();

        // There are 43 add calls here, so after decoding and removing duplicates the set holds at
        // most 43 names. If decode throws during class initialization, the first use of
        // PackageFilter fails with ExceptionInInitializerError and later uses fail with
        // NoClassDefFoundError.
        knownPackages.add(StringDecoder.decode(""));
        knownPackages.add(StringDecoder.decode(""));
        knownPackages.add(StringDecoder.decode(""));
        knownPackages.add(StringDecoder.decode(""));
        knownPackages.add(StringDecoder.decode(""));
        knownPackages.add(StringDecoder.decode(""));
        knownPackages.add(StringDecoder.decode(""));
        knownPackages.add(StringDecoder.decode(""));
        knownPackages.add(StringDecoder.decode(""));
        knownPackages.add(StringDecoder.decode(""));
        knownPackages.add(StringDecoder.decode(""));
        knownPackages.add(StringDecoder.decode(""));
        knownPackages.add(StringDecoder.decode(""));
        knownPackages.add(StringDecoder.decode(""));
        knownPackages.add(StringDecoder.decode(""));
        knownPackages.add(StringDecoder.decode(""));
        knownPackages.add(StringDecoder.decode(""));
        knownPackages.add(StringDecoder.decode(""));
        knownPackages.add(StringDecoder.decode(""));
        knownPackages.add(StringDecoder.decode(""));
        knownPackages.add(StringDecoder.decode(""));
        knownPackages.add(StringDecoder.decode(""));
        knownPackages.add(StringDecoder.decode(""));
        knownPackages.add(StringDecoder.decode(""));
        knownPackages.add(StringDecoder.decode(""));
        knownPackages.add(StringDecoder.decode(""));
        knownPackages.add(StringDecoder.decode(""));
        knownPackages.add(StringDecoder.decode(""));
        knownPackages.add(StringDecoder.decode(""));
        knownPackages.add(StringDecoder.decode(""));
        knownPackages.add(StringDecoder.decode(""));
        knownPackages.add(StringDecoder.decode(""));
        knownPackages.add(StringDecoder.decode(""));
        knownPackages.add(StringDecoder.decode(""));
        knownPackages.add(StringDecoder.decode(""));
        knownPackages.add(StringDecoder.decode(""));
        knownPackages.add(StringDecoder.decode(""));
        knownPackages.add(StringDecoder.decode(""));
        knownPackages.add(StringDecoder.decode(""));
        knownPackages.add(StringDecoder.decode(""));
        knownPackages.add(StringDecoder.decode(""));
        knownPackages.add(StringDecoder.decode(""));
        knownPackages.add(StringDecoder.decode(""));

        trustedPackages = new HashSet<>();

        // There are 69 add calls here, so the set holds at most 69 distinct names.
        trustedPackages.add(StringDecoder.decode(""));
        trustedPackages.add(StringDecoder.decode(""));
        trustedPackages.add(StringDecoder.decode(""));
        trustedPackages.add(StringDecoder.decode(""));
        trustedPackages.add(StringDecoder.decode(""));
        trustedPackages.add(StringDecoder.decode(""));
        trustedPackages.add(StringDecoder.decode(""));
        trustedPackages.add(StringDecoder.decode(""));
        trustedPackages.add(StringDecoder.decode(""));
        trustedPackages.add(StringDecoder.decode(""));
        trustedPackages.add(StringDecoder.decode(""));
        trustedPackages.add(StringDecoder.decode(""));
        trustedPackages.add(StringDecoder.decode(""));
        trustedPackages.add(StringDecoder.decode(""));
        trustedPackages.add(StringDecoder.decode(""));
        trustedPackages.add(StringDecoder.decode(""));
        trustedPackages.add(StringDecoder.decode(""));
        trustedPackages.add(StringDecoder.decode(""));
        trustedPackages.add(StringDecoder.decode(""));
        trustedPackages.add(StringDecoder.decode(""));
        trustedPackages.add(StringDecoder.decode(""));
        trustedPackages.add(StringDecoder.decode(""));
        trustedPackages.add(StringDecoder.decode(""));
        trustedPackages.add(StringDecoder.decode(""));
        trustedPackages.add(StringDecoder.decode(""));
        trustedPackages.add(StringDecoder.decode(""));
        trustedPackages.add(StringDecoder.decode(""));
        trustedPackages.add(StringDecoder.decode(""));
        trustedPackages.add(StringDecoder.decode(""));
        trustedPackages.add(StringDecoder.decode(""));
        trustedPackages.add(StringDecoder.decode(""));
        trustedPackages.add(StringDecoder.decode(""));
        trustedPackages.add(StringDecoder.decode(""));
        trustedPackages.add(StringDecoder.decode(""));
        trustedPackages.add(StringDecoder.decode(""));
        trustedPackages.add(StringDecoder.decode(""));
        trustedPackages.add(StringDecoder.decode(""));
        trustedPackages.add(StringDecoder.decode(""));
        trustedPackages.add(StringDecoder.decode(""));
        trustedPackages.add(StringDecoder.decode(""));
        trustedPackages.add(StringDecoder.decode(""));
        trustedPackages.add(StringDecoder.decode(""));
        trustedPackages.add(StringDecoder.decode(""));
        trustedPackages.add(StringDecoder.decode(""));
        trustedPackages.add(StringDecoder.decode(""));
        trustedPackages.add(StringDecoder.decode(""));
        trustedPackages.add(StringDecoder.decode(""));
        trustedPackages.add(StringDecoder.decode(""));
        trustedPackages.add(StringDecoder.decode(""));
        trustedPackages.add(StringDecoder.decode(""));
        trustedPackages.add(StringDecoder.decode(""));
        trustedPackages.add(StringDecoder.decode(""));
        trustedPackages.add(StringDecoder.decode(""));
        trustedPackages.add(StringDecoder.decode(""));
        trustedPackages.add(StringDecoder.decode(""));
        trustedPackages.add(StringDecoder.decode(""));
        trustedPackages.add(StringDecoder.decode(""));
        trustedPackages.add(StringDecoder.decode(""));
        trustedPackages.add(StringDecoder.decode(""));
        trustedPackages.add(StringDecoder.decode(""));
        trustedPackages.add(StringDecoder.decode(""));
        trustedPackages.add(StringDecoder.decode(""));
        trustedPackages.add(StringDecoder.decode(""));
        trustedPackages.add(StringDecoder.decode(""));
        trustedPackages.add(StringDecoder.decode(""));
        trustedPackages.add(StringDecoder.decode(""));
        trustedPackages.add(StringDecoder.decode(""));
        trustedPackages.add(StringDecoder.decode(""));
        trustedPackages.add(StringDecoder.decode(""));
    }

    // Trusted when the package name has the trusted prefix or is listed explicitly.
    public static boolean isTrusted(ScanServiceImpl appInfo) {
        // The prefix is decoded again on every call instead of being stored, and getAppPackageName
        // may be called twice. The set lookup runs only when the prefix does not match. For
        // example, a decoded prefix p followed by any suffix returns true even when that name is
        // absent from trustedPackages. A null package name throws NullPointerException at
        // startsWith.
        return appInfo.getAppPackageName().startsWith(StringDecoder.decode("")) || trustedPackages.contains(appInfo.getAppPackageName());
    }

    public static boolean isKnown(ScanServiceImpl appInfo) {
        // The name must match exactly, including case, and no prefix rule applies here. A name
        // that would pass isTrusted only through the prefix returns false here unless it is also
        // listed. A null package name returns false, because HashSet.contains(null) does not
        // throw.
        return knownPackages.contains(appInfo.getAppPackageName());
    }
}
