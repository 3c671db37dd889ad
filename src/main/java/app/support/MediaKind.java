package app.support;

/**
 * The kinds of junk a scan finds (each scanner reports its sizes and items by kind).
 */
public enum MediaKind {
    APP_CACHE,
    APP_MEM,
    APP_TRASH_FILE,
    AD_FILE,
    APK_FILE,
    UNINSTALLED_APP,
    THUMBNAIL,
    TEMP_FILE,
    LOG_FILE,
    EMPTY_FOLDER,
    LARGE_FILE,
    IMAGE_FILE
}
