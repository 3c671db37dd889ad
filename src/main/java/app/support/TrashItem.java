package app.support;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.app.booster.app.BoostApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A node of the junk result tree: a top group (AppMemoryItem, AppTrashItem, ...), a sub group or a single entry.
 * Sizes and ticks of a node follow its children.
 */
public abstract class TrashItem implements Comparable<TrashItem> {
    public Context context;
    public TrashItem parent;
    public List<TrashItem> children = new ArrayList<>();
    public boolean expanded;
    public boolean checkable = true;
    protected boolean checked = true;
    protected long size;

    public TrashItem(TrashItem parent) {
        this.parent = parent;
        this.context = parent != null && parent.context != null ? parent.context : BoostApplication.getAppContext();
    }

    public abstract Drawable getIcon();

    public abstract String getTitle();

    /** builds the children of this node from the scan result */
    public abstract void groupFiles(Map<MediaKind, List<MediaItem>> mediaItems);

    /** makes each item of these kinds a file row of this group, then sums and sorts them */
    protected void groupKinds(Map<MediaKind, List<MediaItem>> mediaItems, MediaKind... kinds) {
        for (MediaKind kind : kinds) {
            List<MediaItem> items = mediaItems.get(kind);
            if (items == null) {
                continue;
            }
            for (MediaItem mi : items) {
                addChild(new FileTrashItem(mi, this));
            }
        }
        update();
        Collections.sort(children);
    }

    public void addChild(TrashItem child) {
        child.parent = this;
        children.add(child);
    }

    /** sums the size and the tick of the children */
    public void update() {
        if (children.isEmpty()) {
            return;
        }
        long total = 0;
        boolean anyChecked = false;
        for (TrashItem c : children) {
            c.update();
            total += c.getSize();
            anyChecked |= c.isChecked();
        }
        size = total;
        checked = anyChecked;
    }

    public void setData(Map<MediaKind, List<MediaItem>> data) {
        children.clear();
        size = 0;
        if (data != null) {
            groupFiles(data);
        }
        update();
    }

    public boolean hasData() {
        return !children.isEmpty();
    }

    public List<TrashItem> getChildren() {
        return children;
    }

    public TrashItem getParent() {
        return parent;
    }

    public boolean isChecked() {
        return checked;
    }

    /** ticks this node and everything below it, then the nodes above follow */
    public void setChecked(boolean value) {
        setCheckedDown(value);
        TrashItem p = parent;
        while (p != null) {
            boolean any = false;
            for (TrashItem c : p.children) {
                any |= c.checked;
            }
            p.checked = any;
            p = p.parent;
        }
    }

    private void setCheckedDown(boolean value) {
        checked = value;
        for (TrashItem c : children) {
            c.setCheckedDown(value);
        }
    }

    public long getSize() {
        return size;
    }

    public long getSelectedSize() {
        if (children.isEmpty()) {
            return checked ? size : 0;
        }
        long total = 0;
        for (TrashItem c : children) {
            total += c.getSelectedSize();
        }
        return total;
    }

    /** the scan entries under this node that are ticked */
    public void collectSelected(List<MediaItem> out) {
        for (TrashItem c : children) {
            c.collectSelected(out);
        }
    }

    public String getSummary() {
        return null;
    }

    @Override
    public int compareTo(TrashItem o) {
        return Long.compare(o.getSize(), getSize());
    }
}
