/*
 * Marker interface with no members, linking a record type to its RecordItem element type.
 */
package app.support;

public interface BaseRecord<T extends RecordItem> {
}
