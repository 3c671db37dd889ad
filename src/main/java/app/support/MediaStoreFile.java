/*
 * A File subclass whose delete, on API 19 only, falls back to the media store content provider
 * when plain deletion leaves the file in place. The fallback updates the provider row whose query
 * matches this absolute path and then deletes it; when no row matches, it inserts a row for the
 * path, updates it and deletes it by its own Uri. Listing and parent methods return MediaStoreFile
 * objects, so files reached through them get the same delete behaviour. Success is always judged
 * by exists() afterwards, and the resolver comes from BoostApplication.getInstance(), which must
 * be ready.
 */
package app.support;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.app.booster.app.BoostApplication;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class MediaStoreFile extends File {

    private static final long serialVersionUID = 4419577344774769651L;

    /**
     * Resolved once at class load and passed to MediaStore.Files.getContentUri for every fallback
     * query.
     */
    private static final String volumeName = StringDecoder.decode("");

    public MediaStoreFile(File file, String str) {
        super(file, str);
    }

    public MediaStoreFile(String path) {
        super(path);
    }

    public MediaStoreFile(String path, String str) {
        super(path, str);
    }

    public MediaStoreFile(URI uri) {
        super(uri);
    }

    /**
     * A null from list() (an I/O error or a non-directory) stays null; otherwise each name becomes
     * a child of this file.
     */
    private File[] wrapFiles(String[] list) {
        if (list == null) {
            return null;
        }
        int length = list.length;
        MediaStoreFile[] wrapped = new MediaStoreFile[length];
        for (int i = 0; i < length; i++) {
            wrapped[i] = new MediaStoreFile(this, list[i]);
        }
        return wrapped;
    }

    /**
     * Deletes the file directly, or through the media store content provider when that fails.
     */
    @SuppressLint("NewApi")
    public boolean deleteViaMediaStore() {

        // A true return is accepted only if the file is really gone, so a stale success still
        // takes the provider route.
        if (super.delete() && !exists()) {
            return true;
        }
        // A non-empty directory is refused with false before the provider is touched.
        if (isDirectory()) {
            String[] chidlren = list();
            if (chidlren != null && chidlren.length > 0) {
                return false;
            }
        }

        String where = StringDecoder.decode("");
        // The absolute path is the only selection argument, bound into the where clause.
        String[] selectionArgs = new String[]{getAbsolutePath()};

        ContentValues values = new ContentValues();
        Uri uri = MediaStore.Files.getContentUri(volumeName);

        ContentResolver contentResolver = BoostApplication.getInstance().getContentResolver();

        values.put(StringDecoder.decode(""), 4);
        int delete;
        // Any exception from the provider ends the attempt with false.
        try {
            delete = contentResolver.update(uri, values, where, selectionArgs);
        } catch (Exception e) {
            return false;
        }
        // No row matched: a row is inserted for this path, updated and deleted through its own
        // Uri; if the insert returns null, only the final exists() check decides.
        if (delete == 0) {
            ContentValues initValues = new ContentValues();
            initValues.put(StringDecoder.decode(""), getAbsolutePath());
            initValues.put(StringDecoder.decode(""), 4);

            Uri newUri = contentResolver.insert(uri, initValues);

            if (newUri != null) {
                values.put(StringDecoder.decode(""), 4);
                contentResolver.update(newUri, values, null, null);
                contentResolver.delete(newUri, null, null);
            }
        } else {
            // Rows matched, so they are deleted with the same selection used for the update.
            contentResolver.delete(uri, where, selectionArgs);
        }

        // Provider row counts are ignored; the result depends only on whether the path still
        // exists.
        if (exists()) {
            return false;
        }

        return true;
    }

    // On API 19 deletion goes through the media store
    @Override

    public boolean delete() {
        // Every other API level uses plain File.delete.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            return deleteViaMediaStore();
        }
        return super.delete();
    }

    @Override

    public File getParentFile() {
        // getParent is null for a root or a single-name relative path, and then so is the result.
        String path = getParent();
        if (path == null) {
            return null;
        }
        return new MediaStoreFile(path);
    }

    @Override

    public File[] listFiles() {
        String[] list = list();
        if (list == null) {
            return null;
        }
        int length = list.length;
        MediaStoreFile[] wrapped = new MediaStoreFile[length];
        for (int i = 0; i < length; i++) {
            wrapped[i] = new MediaStoreFile(this, list[i]);
        }
        return wrapped;
    }

    @Override

    public File[] listFiles(FileFilter filter) {
        // Children are wrapped before filtering, so the filter sees MediaStoreFile objects; a null
        // filter returns every child.
        File[] files = listFiles();
        if (filter == null || files == null) {
            return files;
        }
        List<File> children = new ArrayList<>(files.length);
        for (File file : files) {
            if (filter.accept(file)) {
                children.add(file);
            }
        }
        return children.toArray(new MediaStoreFile[children.size()]);
    }

    @Override

    public File[] listFiles(FilenameFilter filter) {
        // Only names the filter accepts are wrapped; a null from list(filter) passes through.
        return wrapFiles(list(filter));
    }

}
