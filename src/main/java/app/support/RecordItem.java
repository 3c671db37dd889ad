package app.support;

/**
 * Marker of the rows a BaseRecord holds.
 */
public interface RecordItem {
}
