/*
 * Gathers the scan's APP_MEM items into one junk-list group whose icon and title are loaded from
 * resources through the inherited context.
 */
package app.support;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.app.booster.R;

import java.util.List;
import java.util.Map;

/**
 * Group of running apps whose memory the clean frees.
 */
public class AppMemoryItem extends TrashItem {
    private static final MediaKind[] KINDS = {MediaKind.APP_MEM};

    public AppMemoryItem() {
        super(null);
        expanded = true;
    }

    @Override
    public Drawable getIcon() {
        return ContextCompat.getDrawable(context, R.drawable.icon_trash_group_memory);
    }

    @Override
    public String getTitle() {
        // context is inherited and must be set before this runs, or getString throws a
        // NullPointerException.
        return context.getString(R.string.trash_group_app_memory);
    }

    @Override
    public void groupFiles(Map<MediaKind, List<MediaItem>> mediaItems) {
        groupKinds(mediaItems, KINDS);
    }
}
