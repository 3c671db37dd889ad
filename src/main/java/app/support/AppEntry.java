package app.support;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * An installed or running app as the lists of the app show it (app manager, boost, cooler, ignore list,
 * package monitor). memory is in KB, size in bytes.
 */
public class AppEntry {
    public String packageName;
    public String label;
    /** the same as label, for the lock search */
    public String appName;
    public ApplicationInfo appInfo;
    /** the same as appInfo, for the lock search */
    public ApplicationInfo applicationInfo;
    public Drawable icon;
    public long installTime;
    public long size;
    public int memory;
    public int pid;
    public int uid;
    public boolean enabled = true;
    public boolean checked;
    public boolean isLocked;
    public boolean isSuggested;
    public boolean isSystemApp;
    private boolean launchable;
    private Context context;

    public AppEntry() {
    }

    public AppEntry(Context context, PackageInfo info) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.packageName = info.packageName;
        this.installTime = info.firstInstallTime;
        setApplicationInfo(info.applicationInfo);
        loadLabel();
        PackageManager pm = this.context.getPackageManager();
        launchable = pm.getLaunchIntentForPackage(packageName) != null;
    }

    /** an entry for a package that isn't installed (or can't be read): only its name */
    public static AppEntry createStub(Context context, String packageName) {
        AppEntry entry = new AppEntry();
        entry.context = context;
        entry.packageName = packageName;
        entry.label = packageName;
        entry.appName = packageName;
        entry.enabled = false;
        return entry;
    }

    private void setApplicationInfo(ApplicationInfo ai) {
        appInfo = ai;
        applicationInfo = ai;
        if (ai != null) {
            uid = ai.uid;
            enabled = ai.enabled;
            isSystemApp = (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        }
    }

    private void loadLabel() {
        if (context == null) {
            return;
        }
        PackageManager pm = context.getPackageManager();
        if (appInfo != null) {
            CharSequence l = appInfo.loadLabel(pm);
            label = l == null ? packageName : l.toString();
            icon = appInfo.loadIcon(pm);
        } else {
            label = packageName;
        }
        appName = label;
    }

    public int getUid() {
        return uid;
    }

    public boolean isSystemApp() {
        return isSystemApp;
    }

    public boolean isLaunchable() {
        return launchable;
    }

    /** a system app that was updated by the user, or one with a launcher entry, may be listed */
    public boolean isSystemAllowed() {
        if (appInfo == null) {
            return false;
        }
        return (appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0 || launchable;
    }

    /** the package was replaced or restarted: read its info again */
    public void onRestarted() {
        if (context == null || packageName == null) {
            return;
        }
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            installTime = info.firstInstallTime;
            setApplicationInfo(info.applicationInfo);
            Intent launch = pm.getLaunchIntentForPackage(packageName);
            launchable = launch != null;
        } catch (PackageManager.NameNotFoundException e) {
            enabled = false;
        }
        loadLabel();
    }

    /** labels depend on the language: read it again */
    public void onLocaleChanged() {
        loadLabel();
    }

    @Override
    public String toString() {
        return "AppEntry{" + packageName + ", " + label + ", memory=" + memory + "KB, size=" + size + "}";
    }
}
