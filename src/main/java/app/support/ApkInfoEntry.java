package app.support;

/**
 * What an installable package file on storage holds.
 */
public class ApkInfoEntry {
    public String path;
    public String packageName;
    public String label;
    public long size;
    public int versionCode;
    /** the same or a newer version is already installed */
    public boolean installed;

    public MediaItem toItem() {
        MediaItem item = new MediaItem();
        item.kind = MediaKind.APK_FILE;
        item.path = path;
        item.packageName = packageName;
        item.name = label;
        item.size = size;
        item.fileCount = 1;
        item.preselected = installed;
        return item;
    }
}
