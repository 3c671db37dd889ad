package app.support;

import java.util.List;

/**
 * A bucket of the media store (a folder of images).
 */
public class Album extends MediaItem {
    public String albumId;
    public List<MediaItem> items;
    public int count;
}
