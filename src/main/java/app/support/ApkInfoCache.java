/*
 * Reads a package file's package name, version and label through PackageManager and keeps one
 * entry per path in a single shared instance. lookup drops the path of a file that is gone and
 * reuses a stored entry while the file size is unchanged. Each lookup holds the instance lock, so
 * one thread at a time reads or writes the map.
 */
package app.support;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.app.booster.app.BoostApplication;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads package files on storage once and keeps what they hold.
 */
public class ApkInfoCache {
    /**
     * volatile lets the double-checked creation in getInstance hand a fully built instance to
     * other threads.
     */
    private static volatile ApkInfoCache instance;
    private final Map<String, ApkInfoEntry> entries = new HashMap<>();

    public static ApkInfoCache getInstance() {
        if (instance == null) {
            synchronized (ApkInfoCache.class) {
                if (instance == null) {
                    instance = new ApkInfoCache();
                }
            }
        }
        return instance;
    }

    /** null when the file is missing */
    public synchronized ApkInfoEntry lookup(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            entries.remove(path);
            return null;
        }
        ApkInfoEntry cached = entries.get(path);
        // Size is the only staleness test, so a file replaced by another of the same length keeps
        // the old entry.
        if (cached != null && cached.size == file.length()) {
            return cached;
        }
        ApkInfoEntry entry = new ApkInfoEntry();
        entry.path = path;
        entry.size = file.length();
        entry.label = file.getName();
        Context context = BoostApplication.getAppContext();
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            try {
                PackageInfo archive = pm.getPackageArchiveInfo(path, 0);
                if (archive != null) {
                    entry.packageName = archive.packageName;
                    entry.versionCode = archive.versionCode;
                    if (archive.applicationInfo != null) {
                        // Pointing both source paths at the archive lets loadLabel read the label
                        // from the uninstalled file.
                        archive.applicationInfo.sourceDir = path;
                        archive.applicationInfo.publicSourceDir = path;
                        CharSequence label = archive.applicationInfo.loadLabel(pm);
                        if (label != null) {
                            entry.label = label.toString();
                        }
                    }
                    try {
                        PackageInfo installed = pm.getPackageInfo(archive.packageName, 0);
                        // Example: installed versionCode 12 against archive 10 gives true;
                        // installed 9 against archive 10 gives false.
                        entry.installed = installed.versionCode >= archive.versionCode;
                    } catch (PackageManager.NameNotFoundException ignored) {
                        entry.installed = false;
                    }
                }
            } catch (Exception ignored) {
            }
        }
        entries.put(path, entry);
        return entry;
    }
}
