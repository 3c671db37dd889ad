package app.support;

/**
 * A picture from the media store: its id, thumbnail path and date, and its checked /
 * highlighted state in the recovery list.
 */
public class ImageItem extends MediaItem {
    public String id;
    public String thumbnail;
    public long timestamp;
    private boolean highlighted;

    public ImageItem() {
        kind = MediaKind.IMAGE_FILE;
    }

    public String getPath() {
        return path;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }
}
