package app.support;

/**
 * A video row of the media store.
 */
public class VideoItem extends MediaItem {
    public String id;
    public long duration;
    public long timestamp;
}
