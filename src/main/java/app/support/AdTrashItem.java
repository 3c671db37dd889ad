/*
 * Builds the ad-file node of a cleanup tree. groupFiles takes the AD_FILE list from a map of
 * scanned media, buckets each item under a category looked up from its path, and adds one
 * AdTrashGroup per bucket as a child. Each group wraps its items in leaf FileTrashItems with a
 * fixed icon and the file name as title, then calls update and sorts its children; the item itself
 * does the same after adding all groups. The category table is parsed once from JSON when the
 * class loads.
 */
package app.support;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.app.booster.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AdTrashItem extends TrashItem {
    private PackageMonitor trashManager;
    private static final String tag = StringDecoder.decode("");

    /**
     * Parsed by Gson in a static initializer, so a parse exception here surfaces as an
     * ExceptionInInitializerError on first use of the class.
     */
    private static HashMap<String, String> categoryByName =
            new Gson().fromJson(StringDecoder.decode(""),
                    new JsonTypeToken<HashMap<String, String>>() {
                    }.getType());

    public AdTrashItem() {
        super(null);
        // Only this constructor fetches the PackageMonitor; the parent-taking constructor leaves
        // trashManager null.
        trashManager = PackageMonitor.getInstance(context);
    }

    @Override
    public Drawable getIcon() {
        return ContextCompat.getDrawable(context, R.drawable.icon_trash_clean_ad_item);
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.ad_trash_item);
    }

    @Override
    public void groupFiles(Map<MediaKind, List<MediaItem>> mediaItems) {
        List<MediaItem> files = mediaItems.get(MediaKind.AD_FILE);
        // A missing or empty AD_FILE list adds no children and skips update and sort.
        if (files != null && !files.isEmpty()) {
            // Group the ad files by the category mapped from their cleaned path
            Map<String, List<MediaItem>> m = new HashMap<>();
            for (MediaItem i : files) {
                // Fallback category for items whose cleaned path has no entry in categoryByName.
                String category = StringDecoder.decode("");
                // The path with the pattern removed is the lookup key into categoryByName.
                String packageCandidate = i.path.replaceAll(StringDecoder.decode(""), "");
                if (categoryByName.containsKey(packageCandidate)) {
                    category = categoryByName.get(packageCandidate);
                }
                ArrayList<MediaItem> group;
                // The first item of a category creates its list and later ones append, so each
                // category yields exactly one group.
                if (!m.containsKey(category)) {
                    group = new ArrayList<>();
                    m.put(category, group);
                } else {
                    // The cast holds because every value put into m is an ArrayList.
                    group = (ArrayList<MediaItem>) m.get(category);
                }
                group.add(i);
            }
            // Groups are added in HashMap iteration order, which is unspecified; the sort below
            // sets the final order.
            Set<String> adPackages = m.keySet();
            for (String p : adPackages) {
                addChild(new AdTrashGroup(p, this, (ArrayList<MediaItem>) m.get(p)));
            }
            update();
            Collections.sort(children);
        }
    }

    public AdTrashItem(TrashItem parent) {
        super(parent);
    }


    /**
     * Leaf for one ad file, parented to the enclosing item and titled with the file name.
     */
    public class AdFileItem extends FileTrashItem {

        public AdFileItem(MediaItem mediaItem) {
            super(mediaItem, AdTrashItem.this);
        }

        @Override
        public Drawable getIcon() {
            return ContextCompat.getDrawable(AdTrashItem.this.context, R.drawable.icon_trash_clean_ad_item);
        }

        @Override
        public String getTitle() {
            return mediaItem.name;
        }
    }

    public static class AdTrashGroup extends TrashGroup {
        private String title;

        public AdTrashGroup(String name, TrashItem parent, ArrayList<MediaItem> items) {
            super(parent);
            title = name;
            // Groups start expanded and checkable.
            expanded = true;
            checkable = true;
            for (MediaItem mi : items) {
                addChild(new FileTrashItem(mi, this) {
                    @Override
                    public Drawable getIcon() {
                        return ContextCompat.getDrawable(AdTrashGroup.this.context, R.drawable.icon_trash_clean_ad_item);
                    }

                    @Override
                    public String getTitle() {
                        return mi.name;
                    }
                });
            }
            update();
            Collections.sort(children);
        }


        @Override
        public Drawable getIcon() {
            return context.getDrawable(R.drawable.icon_ad_trash_dir);
        }

        @Override
        public String getTitle() {
            return title;
        }

        /**
         * Intentionally empty: a group's children are fixed by its constructor.
         */
        @Override
        public void groupFiles(Map<MediaKind, List<MediaItem>> mediaItems) {
        }
    }
}
