package app.support;

import android.os.StatFs;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/**
 * File helpers for downloads and junk scans.
 */
public class FileUtils {

    /** Free bytes on the file system holding {@code root}. */
    public static long getAvailableBytes(File root) {
        if (root == null) {
            return 0L;
        }
        try {
            StatFs stat = new StatFs(root.getPath());
            return stat.getAvailableBytes();
        } catch (IllegalArgumentException e) {
            return root.getUsableSpace();
        }
    }

    /** Makes the directory (and its parents); true when it exists afterwards. */
    public static boolean ensureDirectory(File dir) {
        if (dir == null) {
            return false;
        }
        return dir.isDirectory() || dir.mkdirs() || dir.isDirectory();
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignore) {
            }
        }
    }

    /** True when at least one of the root directories can be read. */
    public static boolean hasAccessibleRoots(String[] roots) {
        if (roots == null) {
            return false;
        }
        for (String root : roots) {
            if (root != null) {
                File dir = new File(root);
                if (dir.isDirectory() && dir.canRead()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** {files, bytes} under {@code dir}, descending at most {@code maxDepth} levels. */
    public static long[] countAndSize(File dir, int maxDepth) {
        long[] stats = new long[2];
        walk(dir, maxDepth, stats);
        return stats;
    }

    private static void walk(File file, int depth, long[] stats) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isFile()) {
            stats[0]++;
            stats[1] += file.length();
            return;
        }
        if (depth < 0) {
            return;
        }
        File[] children = file.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            walk(child, depth - 1, stats);
        }
    }
}
