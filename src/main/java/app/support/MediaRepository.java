/*
 * Keeps a process-wide cache of device images read from the MediaStore content provider, grouped
 * into albums, and deletes media rows through the same ContentResolver. A scan first fills the
 * thumbnails map from the thumbnail table, then walks the image table, skips rows whose file is
 * gone, builds one Album per album id with its ImageItems, sorts the result and reports progress,
 * the album list and the total size to a ScanCallback. getInstance must run first because it sets
 * the static resolver that every query and delete uses. Each delete method builds a selection
 * clause from the given items and ignores or prints provider failures.
 */
package app.support;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MediaRepository {
    /**
     * Maps an image id, as the decimal string of the thumbnail row's int, to that row's data
     * string; cleared and refilled on each scan.
     */
    public HashMap<String, String> thumbnails = new HashMap<>();
    /**
     * Rows appended by readMediaRows, each a map from column key to string value; nothing in this
     * class clears it.
     */
    public List<HashMap<String, String>> mediaRows = new ArrayList<>();
    /**
     * Albums keyed by the album id read from the cursor; rebuilt from scratch on each scan.
     */
    public HashMap<String, Album> albums = new HashMap<>();

    /**
     * Static, so every call to getInstance replaces the resolver used by all later queries and
     * deletes.
     */
    public static ContentResolver resolver;


    private static MediaRepository instance;
    /**
     * Volume name passed to MediaStore.Files.getContentUri when deleting files.
     */
    private static final String filesVolume = StringCipher.decode("");
    // not read anywhere in this class
    private static final String spareKey = StringCipher.decode("");
    // albums with more items come first
    public static final Comparator<Album> ITEM_COUNT_ORDER = new Comparator<Album>() {
        // Sorts by descending item count: sizes 7 and 3 give -1, so the larger album comes first.
        // A null album compares equal, an album with null items goes after the other, and a null
        // list on the second argument alone compares equal.
        @Override
        public int compare(Album a1, Album a2) {
            int result;
            if (a1 == null || a2 == null) {
                result = 0;
            } else if (a1.items == null) {
                result = 1;
            } else if (a2.items == null) {

                result = 0;
            } else if (a1.items.size() == a2.items.size()) {
                result = 0;
            } else if (a1.items.size() < a2.items.size()) {
                result = 1;
            } else {
                result = -1;
            }

            return result;
        }
    };

    public boolean loaded = false;

    private MediaRepository() {
    }

    /**
     * Creates the singleton lazily; synchronized so two first calls cannot create two instances.
     */
    public static synchronized MediaRepository getInstance(ContentResolver _resolver) {
        if (instance == null) {
            instance = new MediaRepository();
        }
        resolver = _resolver;
        return instance;
    }


    public void scan(final boolean shouldCancel, final ScanCallback listener) {
        scanAlbums(shouldCancel, listener);

    }

    /**
     * Results reach the listener only through callbacks: onNoResult for an empty cursor or any
     * exception, onProgress per kept row, then onAlbumsLoaded and onScanFinished. A null cursor
     * returns with no callback at all.
     */
    public void scanAlbums(final boolean shouldCancel, final ScanCallback listener) {
        if (albums != null) {
            albums.clear();
        }

        if (thumbnails != null) {
            thumbnails.clear();
        }
        // Thumbnails are loaded first so each image row below can look up its thumbnail by id.
        loadThumbnails();

        Cursor result = null;
        try {
            String[] projection = new String[]{StringCipher.decode(""),
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    StringCipher.decode("")};

            long totalSize = 0L;
            result = resolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, StringCipher.decode(""));
            if (result == null) {
                return;
            }
            final int albumSize = result.getCount();
            if (albumSize == 0) {
                listener.onNoResult();
                return;
            }
            if (result.moveToFirst()) {
                int ix = 0;
                final int idColumn = result.getColumnIndexOrThrow(StringCipher.decode(""));
                final int pathColumn = result.getColumnIndexOrThrow(StringCipher.decode(""));
                final int firstSkippedColumn = result.getColumnIndexOrThrow(StringCipher.decode(""));
                final int secondSkippedColumn = result.getColumnIndexOrThrow(StringCipher.decode(""));

                final int sizeColumn = result.getColumnIndexOrThrow(StringCipher.decode(""));
                final int nameColumn = result.getColumnIndexOrThrow(StringCipher.decode(""));
                final int albumIdColumn = result.getColumnIndexOrThrow(StringCipher.decode(""));
                final int thirdSkippedColumn = result.getColumnIndexOrThrow(StringCipher.decode(""));
                final int timestampColumn = result.getColumnIndexOrThrow(StringCipher.decode(""));
                do {

                    // The flag is a fixed argument, so when true the scan returns at the first row
                    // without calling the listener; the cursor is still closed in finally.
                    if (shouldCancel) {
                        return;
                    }

                    final String imageId = result.getString(idColumn);
                    result.getString(firstSkippedColumn);
                    final String _path = result.getString(pathColumn);
                    result.getString(secondSkippedColumn);
                    final long _size = result.getLong(sizeColumn);
                    String _name = result.getString(nameColumn);
                    final String albumId = result.getString(albumIdColumn);
                    result.getString(thirdSkippedColumn);
                    final long _timestamp = result.getLong(timestampColumn);

                    // Rows whose file no longer exists are skipped and count toward neither
                    // totalSize nor ix. A null path makes the File constructor throw, which ends
                    // the whole scan through the catch below with onNoResult.
                    File tempFile = new File(_path);
                    if (!tempFile.exists()) {
                        continue;
                    }
                    totalSize += _size;

                    if (TextUtils.isEmpty(_name)) {
                        _name = "";
                    }

                    // The first row seen for an album id creates the album and fixes its name;
                    // later rows only add to its count, size and items.
                    Album item = albums.get(albumId);

                    if (item == null) {
                        item = new Album();

                        item.albumId = albumId;
                        albums.put(albumId, item);

                        item.kind = MediaKind.IMAGE_FILE;
                        item.items = new ArrayList<>();
                        item.name = _name;
                    }
                    item.count++;
                    item.size = (item.size + _size);

                    item.selected = false;
                    item.checked = false;

                    ImageItem itemMedia = new ImageItem();
                    itemMedia.size = _size;
                    itemMedia.id = imageId;
                    itemMedia.path = _path;
                    itemMedia.selected = false;
                    itemMedia.checked = false;

                    // Images with no thumbnail row get a null thumbnail.
                    itemMedia.thumbnail = thumbnails.get(imageId);

                    itemMedia.timestamp = _timestamp;
                    item.items.add(itemMedia);

                    // ix counts only kept rows while albumSize is the cursor count, so with 10
                    // rows and 2 missing files the last call reports 7 of 10.
                    listener.onProgress(ix, albumSize, _path);
                    ix++;
                } while (result.moveToNext());
            }

            this.loaded = true;
            if (shouldCancel) {
                return;
            }

            sortAlbums(listener);
            // totalSize sums the size column over kept rows only.
            listener.onScanFinished(totalSize);

        }
        catch (Exception ex) {
            listener.onNoResult();
        }
        finally {
            if (result != null) {
                result.close();
            }
        }
    }

    /**
     * Any failure, including a null cursor reaching readThumbnails, is swallowed, leaving
     * thumbnails empty so every image gets a null thumbnail.
     */
    private void loadThumbnails() {
        Cursor cursor = null;
        try {
            String[] thumbnailColumns = {
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    StringCipher.decode("")};

            cursor = resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, thumbnailColumns, null, null, null);

            readThumbnails(cursor);

        }
        catch (Exception ex) {

        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Expects a non-null cursor; each row stores its data string under the int image id turned
     * into a string, so a later row with the same image id replaces the earlier one.
     */
    private void readThumbnails(Cursor result) {

        if (result.moveToFirst()) {
            int skippedColumn = result.getColumnIndex(StringCipher.decode(""));
            int imgColumn = result.getColumnIndex(StringCipher.decode(""));
            int dataIx = result.getColumnIndex(StringCipher.decode(""));

            do {
                result.getInt(skippedColumn);
                int imgId = result.getInt(imgColumn);
                String data = result.getString(dataIx);

                thumbnails.put(imgId + "", data);
            } while (result.moveToNext());
        }
    }

    /**
     * Copies six columns of each row into a new string map and appends it to mediaRows; the two
     * int columns are stored as their decimal text.
     */
    private void readMediaRows(Cursor cursor) {
        if (cursor.moveToFirst()) {
            int leadingIntColumn = cursor.getColumnIndex(StringCipher.decode(""));
            int firstTextColumn = cursor.getColumnIndex(StringCipher.decode(""));
            int secondTextColumn = cursor.getColumnIndex(StringCipher.decode(""));
            int thirdTextColumn = cursor.getColumnIndex(StringCipher.decode(""));
            int fourthTextColumn = cursor.getColumnIndex(StringCipher.decode(""));
            int trailingIntColumn = cursor.getColumnIndex(StringCipher.decode(""));
            do {
                int leadingInt = cursor.getInt(leadingIntColumn);
                String firstText = cursor.getString(firstTextColumn);
                String secondText = cursor.getString(secondTextColumn);
                String thirdText = cursor.getString(thirdTextColumn);
                String fourthText = cursor.getString(fourthTextColumn);
                int trailingInt = cursor.getInt(trailingIntColumn);
                HashMap<String, String> row = new HashMap<>();
                row.put(StringCipher.decode(""), "" + leadingInt);
                row.put(StringCipher.decode(""), firstText);
                row.put(StringCipher.decode(""), secondText);
                row.put(StringCipher.decode(""), thirdText);
                row.put(StringCipher.decode(""), fourthText);
                row.put(StringCipher.decode(""), "" + trailingInt);
                mediaRows.add(row);
            } while (cursor.moveToNext());
        }
    }

    /**
     * Copies the album map's values into a list, sorts each album's items by their natural order,
     * orders albums with ITEM_COUNT_ORDER and then moves the album whose name matches the constant
     * to index 0. If several names match, the last one seen in the loop wins. The listener gets
     * the list even when it is empty.
     */
    private void sortAlbums(ScanCallback listener) {
        List<Album> albums = new ArrayList<>();
        Album _defaultAlbum = null;

        Set<Map.Entry<String, Album>> entryIterator = this.albums.entrySet();
        for (Map.Entry<String, Album> item : entryIterator) {
            albums.add(item.getValue());
        }

        if (albums.size() > 0) {
            for (Album item : albums) {
                if (item == null) {
                    continue;
                }

                if (StringCipher.decode("").equals(item.name)) {
                    _defaultAlbum = item;
                }

                Collections.sort(item.items);
            }

            Collections.sort(albums, ITEM_COUNT_ORDER);
            // the matching album is moved to the front
            if (_defaultAlbum != null) {
                // Removing and then inserting at 0 keeps the album once and shifts the others down
                // by one.
                albums.remove(_defaultAlbum);
                albums.add(0, _defaultAlbum);
            }
        }

        listener.onAlbumsLoaded(albums);
    }

    /**
     * Builds one selection from a prefix, the ids joined by commas and a suffix, so ids 4 and 9
     * give prefix, then 4,9, then suffix. Every item must be an ImageItem: the cast sits outside
     * the try, so any other type throws out of the method.
     */
    public void deleteImages(List<MediaItem> items) {
        if (resolver == null || items == null || items.isEmpty()) {
            return;
        }

        int end = items.size();
        StringBuilder idsBuilder = new StringBuilder(end);
        idsBuilder.append(StringCipher.decode(""));

        for (int ix = 0; ix < end; ix++) {
            final MediaItem item = items.get(ix);
            idsBuilder.append(((ImageItem) item).id);
            if (ix < end - 1) {
                idsBuilder.append(',');
            }
        }
        idsBuilder.append(StringCipher.decode(""));

        // Provider errors are swallowed, so the caller cannot tell whether rows were deleted.
        try {
            resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    idsBuilder.toString(), null);
        } catch (Exception ex) {
        }
    }

    /**
     * Only FileItem entries add a ? placeholder, and their paths are collected in the same order,
     * so placeholders and selection arguments line up one to one.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void deleteFiles(List<MediaItem> items) {

        if (resolver == null || items == null || items.isEmpty()) {
            return;
        }

        int end = items.size();
        StringBuilder idsBuilder = new StringBuilder(end);
        List<String> paths = new ArrayList<>();
        idsBuilder.append(StringCipher.decode(""));

        for (int ix = 0; ix < end; ix++) {
            final MediaItem item = items.get(ix);
            if (item instanceof FileItem) {
                idsBuilder.append('?');
                paths.add(((FileItem)item).path);
            }
            if (ix < end - 1) {
                idsBuilder.append(',');
            }
        }

        idsBuilder.append(StringCipher.decode(""));

        try {

            Uri contentUri = MediaStore.Files.getContentUri(filesVolume);

            resolver.delete(contentUri, idsBuilder.toString(), paths.toArray(new String[0]));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Appends the id of each VideoItem between the prefix and suffix; other item types add no id.
     * Provider failures are printed, not rethrown.
     */
    public void deleteVideos(List<MediaItem> items) {

        if (resolver == null || items == null || items.isEmpty()) {
            return;
        }

        int end = items.size();
        StringBuilder idsBuilder = new StringBuilder(end);
        idsBuilder.append(StringCipher.decode(""));

        for (int ix = 0; ix < end; ix++) {
            final MediaItem item = items.get(ix);

            if (item instanceof VideoItem) {
                idsBuilder.append(((VideoItem)item).id);
            }

            if (ix < end - 1) {
                idsBuilder.append(',');
            }
        }

        idsBuilder.append(StringCipher.decode(""));

        try {
            resolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    idsBuilder.toString(), null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
