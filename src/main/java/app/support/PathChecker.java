package app.support;

import java.io.File;
import java.io.IOException;

/**
 * Tells whether the app can write into a folder (by writing and removing a probe file).
 */
public final class PathChecker {
    private PathChecker() {
    }

    public static boolean isWritable(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        if (!dir.isDirectory() || !dir.canWrite()) {
            return false;
        }
        File probe = new File(dir, ".probe_" + System.nanoTime());
        try {
            if (probe.createNewFile()) {
                return probe.delete() || true;
            }
            return false;
        } catch (IOException | SecurityException e) {
            return false;
        }
    }
}
