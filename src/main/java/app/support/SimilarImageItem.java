package app.support;

import java.io.Serializable;

/**
 * A picture in a group of similar pictures. Selected (ticked on screen) and checked (to be deleted) are the same
 * flag.
 */
public class SimilarImageItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String path;
    private final long size;
    private final long mediaId;
    private final long dateTaken;
    private final long hash;
    private boolean selected;

    public SimilarImageItem(String path, long size, long mediaId, long dateTaken, long hash) {
        this.path = path;
        this.size = size;
        this.mediaId = mediaId;
        this.dateTaken = dateTaken;
        this.hash = hash;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    /** The MediaStore id, or -1 when the picture was found on disk only. */
    public long getMediaId() {
        return mediaId;
    }

    public long getDateTaken() {
        return dateTaken;
    }

    public long getHash() {
        return hash;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isChecked() {
        return selected;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SimilarImageItem && ((SimilarImageItem) o).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
