package app.support;

import java.util.List;

/**
 * What a scanner tells its caller. Each scanner uses its own part, so every method has an
 * empty default and a caller overrides what it listens to:
 * <ul>
 * <li>network checks (NetworkScanner): onStart, onProgress(index), onResult / onSkipped;</li>
 * <li>junk scanners (AppCacheCalculator, BaseScanner): onProgress(percent, name), onFinished;</li>
 * <li>media (MediaRepository): onProgress(index, count, path), onScanFinished, onNoResult,
 * onAlbumsLoaded.</li>
 * </ul>
 */
public interface ScanCallback {

    default void onStart(int index) {
    }

    default void onProgress(int index) {
    }

    default void onResult(int index, CheckResult result) {
    }

    default void onSkipped(int index, CheckResult result) {
    }

    default void onProgress(int percent, String name) {
    }

    default void onFinished(MediaKind kind, long size) {
    }

    default void onProgress(int index, int count, String path) {
    }

    default void onScanFinished(long totalSize) {
    }

    default void onNoResult() {
    }

    default void onAlbumsLoaded(List<Album> albums) {
    }
}
