/*
 * Wraps one scanned MediaItem as a leaf of the junk tree. The item's size and its preselected flag
 * become the leaf's size and checked state. Later check changes are written back to the item. An
 * app icon is shown when the item names a package; otherwise a generic file icon is used.
 */
package app.support;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.app.booster.R;

import java.util.List;
import java.util.Map;

/**
 * A leaf of the junk tree: one scan entry.
 */
public class FileTrashItem extends TrashItem {
    public final MediaItem mediaItem;

    public FileTrashItem(MediaItem mediaItem, TrashItem parent) {
        super(parent);
        this.mediaItem = mediaItem;
        // Size and checked state start as copies of the media item's values; update() re-copies
        // the size later, while the checked state stays in step through setChecked.
        this.size = mediaItem.size;
        this.checked = mediaItem.preselected;
    }

    @Override
    public Drawable getIcon() {
        // This falls back to the generic file icon when no package name is set or the package is
        // no longer installed.
        if (mediaItem.packageName != null && context != null) {
            try {
                return context.getPackageManager().getApplicationIcon(mediaItem.packageName);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return ContextCompat.getDrawable(context, R.drawable.icon_trash_three_menu_file);
    }

    @Override
    public String getTitle() {
        return mediaItem.getDisplayName();
    }

    @Override
    public String getSummary() {
        return mediaItem.path;
    }

    @Override
    public void update() {
        size = mediaItem.size;
    }

    @Override
    public void setChecked(boolean value) {
        // The choice is stored on the MediaItem first, so it stays with the scan entry, and is
        // then handed to the parent class's handling.
        mediaItem.preselected = value;
        super.setChecked(value);
    }

    @Override
    public void collectSelected(List<MediaItem> out) {
        // As a leaf it adds at most its own item, and only while it is checked.
        if (checked) {
            out.add(mediaItem);
        }
    }

    @Override
    public void groupFiles(Map<MediaKind, List<MediaItem>> mediaItems) {
    }
}
