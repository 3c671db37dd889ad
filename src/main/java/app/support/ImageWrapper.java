package app.support;

import java.io.Serializable;

/**
 * A picture's position in the picture list and whether it is selected; sent back by the picture viewer when the
 * user (de)selects the picture there.
 */
public class ImageWrapper implements Serializable {
    private static final long serialVersionUID = 1L;

    public final int index;
    public final String path;
    private final boolean selected;

    public ImageWrapper(int index, String path, boolean selected) {
        this.index = index;
        this.path = path;
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }
}
