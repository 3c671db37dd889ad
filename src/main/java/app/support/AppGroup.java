/*
 * Holds one app's package name, display name, icon and usage items, set and read through plain
 * accessors.
 */
package app.support;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * The usage items of one app.
 */
public class AppGroup {
    private String packageName;
    private String name;
    private Drawable icon;
    /**
     * Starts as an empty list, so getItems returns non-null unless setItems was given null.
     */
    private List<UsageItem> items = new ArrayList<>();

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public List<UsageItem> getItems() {
        return items;
    }

    /**
     * Keeps the given list itself, so later changes to it show through getItems.
     */
    public void setItems(List<UsageItem> items) {
        this.items = items;
    }
}
