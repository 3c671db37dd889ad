package app.support;

import java.io.Serializable;

/**
 * A picture of a similar-pictures group was (de)selected on the detail page.
 */
public class SelectionChange implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String path;
    private final boolean selected;

    public SelectionChange(String path, boolean selected) {
        this.path = path;
        this.selected = selected;
    }

    public String getPath() {
        return path;
    }

    public boolean isSelected() {
        return selected;
    }
}
