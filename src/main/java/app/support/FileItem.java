package app.support;

/**
 * A plain file found on storage (large files).
 */
public class FileItem extends MediaItem {
    public long allocatedSize = -1L;
    public long lastModified;
    public int slotKind;
}
