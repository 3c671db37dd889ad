/*
 * Plain holder for one app's notification-based usage record: package, class, names, count, last
 * time and icon, filled through setters with no checks.
 */
package app.support;

import android.graphics.drawable.Drawable;

/**
 * One recorded use of an app (a caught notification of it): how often and when.
 */
public class UsageItem {
    /**
     * Starts at 0 until set; nothing here increments it.
     */
    private int usageCount;
    private String packageName;
    private String appName;
    private String label;
    private String className;
    private long usageTime;
    /**
     * Held as a Drawable, so the item keeps the loaded icon in memory for as long as the item
     * lives.
     */
    private Drawable icon;

    /** latest first */
    public long getSortValue() {
        return usageTime;
    }

    public int getUsageCount() {
        return usageCount;
    }

    public void setUsageCount(int usageCount) {
        this.usageCount = usageCount;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public long getUsageTime() {
        return usageTime;
    }

    public void setUsageTime(long usageTime) {
        this.usageTime = usageTime;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
