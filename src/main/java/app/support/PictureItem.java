package app.support;

/**
 * A picture found by the picture recovery scan. Being selected in the list and being checked for recovery are
 * the same flag ({@link #isSelected()} is {@link #isChecked()}).
 */
public class PictureItem extends ImageItem {
    public final long modified;
    public final int width;
    public final int height;

    public PictureItem(String name, String path, long size, long modified, boolean selected, int width, int height) {
        this.name = name;
        this.path = path;
        this.size = size;
        this.modified = modified;
        this.timestamp = modified;
        this.width = width;
        this.height = height;
        setSelected(selected);
    }

    public boolean isSelected() {
        return isChecked();
    }

    public void setSelected(boolean selected) {
        setChecked(selected);
    }
}
