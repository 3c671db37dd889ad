/*
 * Gathers the scan's APP_CACHE and APP_TRASH_FILE items into one junk-list group with its own
 * resource icon and title.
 */
package app.support;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.app.booster.R;

import java.util.List;
import java.util.Map;

/**
 * Group of app caches and app junk files.
 */
public class AppTrashItem extends TrashItem {
    /**
     * Both kinds go to groupKinds together, in this order, so one group is built from the two.
     */
    private static final MediaKind[] KINDS = {MediaKind.APP_CACHE, MediaKind.APP_TRASH_FILE};

    public AppTrashItem() {
        super(null);
        expanded = true;
    }

    @Override
    public Drawable getIcon() {
        return ContextCompat.getDrawable(context, R.drawable.icon_trash_three_menu_cache);
    }

    @Override
    public String getTitle() {
        // context must be set on the superclass before this call, or it throws.
        return context.getString(R.string.trash_group_app_cache);
    }

    @Override
    public void groupFiles(Map<MediaKind, List<MediaItem>> mediaItems) {
        groupKinds(mediaItems, KINDS);
    }
}
