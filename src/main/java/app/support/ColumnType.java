package app.support;

/**
 * Column types of the trash records (TrashDBAnnotation).
 */
public enum ColumnType {
    IntData,
    StringData
}
