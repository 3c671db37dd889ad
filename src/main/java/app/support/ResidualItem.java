/*
 * A trash group limited to the UNINSTALLED_APP kind. groupFiles hands only that kind to the
 * inherited groupKinds, and the icon and title come from resources through the inherited context.
 */
package app.support;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.app.booster.R;

import java.util.List;
import java.util.Map;

/**
 * Group of files left behind by removed apps.
 */
public class ResidualItem extends TrashItem {
    /**
     * One shared array, handed to groupKinds on every call.
     */
    private static final MediaKind[] KINDS = {MediaKind.UNINSTALLED_APP};

    public ResidualItem() {
        super(null);
        expanded = true;
    }

    @Override
    public Drawable getIcon() {
        // Uses the context held by TrashItem, so it must be set before the icon or title is read.
        return ContextCompat.getDrawable(context, R.drawable.icon_trash_group_residual);
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.trash_group_residual);
    }

    @Override
    public void groupFiles(Map<MediaKind, List<MediaItem>> mediaItems) {
        groupKinds(mediaItems, KINDS);
    }
}
