/*
 * Builds one group for the junk list from the scan's APK_FILE items, with an icon and title loaded
 * from resources through the inherited context.
 */
package app.support;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.app.booster.R;

import java.util.List;
import java.util.Map;

/**
 * Group of package files on storage.
 */
public class ApkFileItem extends TrashItem {
    private static final MediaKind[] KINDS = {MediaKind.APK_FILE};

    public ApkFileItem() {
        super(null);
        expanded = true;
    }

    @Override
    public Drawable getIcon() {
        return ContextCompat.getDrawable(context, R.drawable.icon_trash_group_apk);
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.trash_group_apk);
    }

    @Override
    public void groupFiles(Map<MediaKind, List<MediaItem>> mediaItems) {
        // Hands the one-element KINDS array to the inherited groupKinds as the kinds to gather.
        groupKinds(mediaItems, KINDS);
    }
}
