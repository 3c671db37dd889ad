package app.support;

/**
 * What a scanner reports to while it walks storage.
 */
public interface ScanSession {
    /** the storage roots to walk */
    String[] getRoots();

    void report(int progress, String path);

    void reportSize(MediaKind kind, Long size);
}
