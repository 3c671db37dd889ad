package app.support;

/**
 * Listener of a junk scan (clean screen): progress text, sizes per kind, end of scan.
 * Callbacks come on the main thread.
 */
public interface ScanStateListener {
    default void onScanStarted() {
    }

    /** name: what is being looked at; percent 0..100; size: junk found so far */
    default void onScanProgress(String name, int percent, long size) {
    }

    default void onTypeSizeFound(MediaKind type, long size) {
    }

    default void onItemScanned(int count, long size, MediaKind type) {
    }

    default void onSizeUpdated(long totalSize) {
    }

    default void onScanStopped() {
    }

    void onScanFinished();

    default void onResultReady() {
    }
}
