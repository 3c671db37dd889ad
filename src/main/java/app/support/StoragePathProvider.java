/*
 * Builds an ordered list of absolute root paths of mounted storage, with no duplicates. Primary
 * shared storage comes first. On Android 11 and later, each mounted volume from the storage
 * manager follows. Last come the roots cut from the app's external files folders. Only the primary
 * path is added directly; the other two sources go through add, so a root found twice keeps its
 * first place.
 */
package app.support;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The mounted storage roots of the device (shared storage first, then SD cards).
 */
public class StoragePathProvider {
    private final Context context;

    public StoragePathProvider(Context context) {
        this.context = context;
    }

    public List<String> getPaths() {
        List<String> paths = new ArrayList<>();
        File primary = Environment.getExternalStorageDirectory();
        if (primary != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            paths.add(primary.getAbsolutePath());
        }
        // StorageVolume.getDirectory exists only from API 30.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            if (sm != null) {
                for (StorageVolume v : sm.getStorageVolumes()) {
                    File dir = v.getDirectory();
                    if (dir != null && Environment.MEDIA_MOUNTED.equals(v.getState())) {
                        add(paths, dir.getAbsolutePath());
                    }
                }
            }
        }
        // app folders on every volume: .../Android/data/<pkg>/files → the volume root
        File[] dirs = context.getExternalFilesDirs(null);
        if (dirs != null) {
            for (File d : dirs) {
                // getExternalFilesDirs can hold null for a volume that is not available.
                if (d == null) {
                    continue;
                }
                String p = d.getAbsolutePath();
                int i = p.indexOf("/Android/data/");
                // i > 0 skips paths with no "/Android/data/" part (-1). Example:
                // /storage/ABCD-1234/Android/data/pkg/files yields /storage/ABCD-1234.
                if (i > 0) {
                    add(paths, p.substring(0, i));
                }
            }
        }
        return paths;
    }

    /**
     * Compares by string equality, so a root reached by two routes stays at its first position.
     */
    private static void add(List<String> paths, String p) {
        if (!paths.contains(p)) {
            paths.add(p);
        }
    }
}
