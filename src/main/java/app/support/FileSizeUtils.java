package app.support;

import java.io.File;

/**
 * Size of a file or a folder tree.
 */
public final class FileSizeUtils {
    private FileSizeUtils() {
    }

    /** bytes in the file, or in the folder down to maxDepth levels */
    public static long calculateSize(File file, int maxDepth) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        if (maxDepth <= 0) {
            return 0;
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File c : children) {
                total += calculateSize(c, maxDepth - 1);
            }
        }
        return total;
    }
}
