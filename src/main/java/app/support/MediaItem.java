package app.support;

/**
 * One junk entry found by a scanner (a file, a folder or an app's cache).
 */
public class MediaItem implements Comparable<MediaItem> {
    public MediaKind kind;
    public String path;
    public String name;
    public String packageName;
    public long size;
    public boolean isFolder;
    public int fileCount;
    /** ticked for cleaning when the result list opens */
    public boolean preselected = true;
    public boolean hidden;
    public boolean selected;
    public boolean checked;

    public String getDisplayName() {
        if (name != null && name.length() > 0) {
            return name;
        }
        if (path != null) {
            int i = path.lastIndexOf('/');
            return i >= 0 ? path.substring(i + 1) : path;
        }
        return packageName != null ? packageName : "";
    }

    /** biggest first, then by path */
    @Override
    public int compareTo(MediaItem o) {
        int c = Long.compare(o.size, size);
        if (c != 0) {
            return c;
        }
        String a = path == null ? "" : path;
        String b = o.path == null ? "" : o.path;
        return a.compareTo(b);
    }
}
