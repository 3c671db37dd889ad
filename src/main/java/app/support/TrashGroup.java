/*
 * A junk-tree node with a fixed title and icon whose children are built once in the constructor
 * from MediaItems, then summed and sorted largest first.
 */
package app.support;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.app.booster.R;

import java.util.List;
import java.util.Map;

/**
 * A sub group of a junk group (one app, one kind of file); its children are FileTrashItems.
 */
public class TrashGroup extends TrashItem {
    private String title;
    /**
     * This icon is used when the one-argument constructor is chosen.
     */
    private int iconRes = R.drawable.icon_trash_three_menu_file;

    public TrashGroup(TrashItem parent) {
        super(parent);
    }

    public TrashGroup(TrashItem parent, String title, int iconRes, List<MediaItem> items) {
        super(parent);
        this.title = title;
        this.iconRes = iconRes;
        if (items != null) {
            for (MediaItem mi : items) {
                addChild(new FileTrashItem(mi, this));
            }
        }
        update();
        // compareTo orders by size descending, so the sizes must be summed first.
        java.util.Collections.sort(children);
    }

    @Override
    public Drawable getIcon() {
        return ContextCompat.getDrawable(context, iconRes);
    }

    @Override
    public String getTitle() {
        return title;
    }

    /**
     * Does nothing, so setData on this group clears its children and adds none back.
     */
    @Override
    public void groupFiles(Map<MediaKind, List<MediaItem>> mediaItems) {
    }
}
