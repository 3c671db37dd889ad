/*
 * Builds the miscellaneous junk group of the scan result. From the scanned items by kind, it makes
 * one child group each for thumbnails, temp files, logs and empty folders, skipping kinds that
 * found nothing. The group starts expanded, and its own title and icon come from resources.
 */
package app.support;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.app.booster.R;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Group of thumbnails, temp files, logs and empty folders, one sub group per kind.
 */
public class MiscFileItem extends TrashItem {
    /**
     * The kinds this group takes, in the order their children are added before sorting.
     */
    private static final MediaKind[] KINDS = {MediaKind.THUMBNAIL, MediaKind.TEMP_FILE, MediaKind.LOG_FILE, MediaKind.EMPTY_FOLDER};

    public MiscFileItem() {
        super(null);
        expanded = true;
    }

    @Override
    public Drawable getIcon() {
        return ContextCompat.getDrawable(context, R.drawable.icon_trash_three_menu_log);
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.trash_group_misc);
    }

    @Override
    public void groupFiles(Map<MediaKind, List<MediaItem>> mediaItems) {
        for (MediaKind kind : KINDS) {
            List<MediaItem> items = mediaItems.get(kind);
            // A kind missing from the map or with no items adds no child, so an empty scan leaves
            // the group without children.
            if (items == null || items.isEmpty()) {
                continue;
            }
            addChild(new TrashGroup(this, context.getString(titleOf(kind)), iconOf(kind), items));
        }
        // Called once all children are in, before the children are sorted.
        update();
        Collections.sort(children);
    }

    private static int titleOf(MediaKind kind) {
        switch (kind) {
            case THUMBNAIL:
                return R.string.clean_three_menu_title_thumbnails;
            case TEMP_FILE:
                return R.string.clean_three_menu_title_temp_files;
            case LOG_FILE:
                return R.string.clean_three_menu_title_log_files;
            // EMPTY_FOLDER, and any kind outside KINDS, takes the empty-folders title.
            default:
                return R.string.trash_empty_folders;
        }
    }

    private static int iconOf(MediaKind kind) {
        switch (kind) {
            case THUMBNAIL:
                return R.drawable.icon_trash_three_menu_img;
            case LOG_FILE:
                return R.drawable.icon_trash_three_menu_log;
            // TEMP_FILE and EMPTY_FOLDER share the plain file icon.
            default:
                return R.drawable.icon_trash_three_menu_file;
        }
    }
}
