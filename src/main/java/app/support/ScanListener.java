package app.support;

/**
 * Listener of a junk scan (home card): kinds and sizes as they are found.
 * Callbacks come on the main thread.
 */
public interface ScanListener {
    default void onScanStart() {
    }

    default void onScanProgress(MediaKind type, long totalSize) {
    }

    default void onScanItem(String type, int count, long size) {
    }

    void onScanFinished();

    default void onScanCancel() {
    }
}
