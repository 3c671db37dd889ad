package app.support;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Pictures that look alike. The key (the path of the first picture) identifies the group between screens.
 */
public class SimilarGroup implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String key;
    private final ArrayList<SimilarImageItem> items;

    public SimilarGroup(String key, List<SimilarImageItem> items) {
        this.key = key;
        this.items = new ArrayList<>(items);
    }

    public String getKey() {
        return key;
    }

    public List<SimilarImageItem> getItems() {
        return items;
    }

    public long getTotalSize() {
        long total = 0;
        for (SimilarImageItem item : items) {
            total += item.getSize();
        }
        return total;
    }
}
