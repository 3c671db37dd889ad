/*
 * Runs a single worker thread that collects candidate files, hashes each one, clusters them
 * greedily and posts every listener callback through a main-thread Handler. The volatile cancelled
 * flag is polled between steps, and removing the last listener sets it. Since worker is never
 * cleared, each instance scans at most once.
 */
package app.support;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.app.booster.app.BoostApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Finds groups of similar pictures. The pictures come from MediaStore (or, when MediaStore has none, from a walk
 * of external storage); each gets a 64-bit difference hash of its 9x8 grey thumbnail, and pictures whose hashes
 * differ in at most {@link #MAX_DISTANCE} bits form a group. In each group all pictures but the first (the
 * largest) start selected for deletion.
 * <p>
 * Listeners are called on the main thread: onScanStart; onProgress(percent hashed, index, path) per picture;
 * onStep(percent grouped); onGroupFound per group of two or more; onFinish.
 */
public class SimilarImageScanner {
    /**
     * Inclusive bound on differing bits out of 64: distance 10 still groups, 11 does not.
     */
    public static final int MAX_DISTANCE = 10;
    private static final int MAX_WALK_DEPTH = 8;
    /**
     * A 9-wide, 8-high grid gives 8 neighbour comparisons per row over 8 rows, exactly the 64 bits
     * of a long.
     */
    private static final int HASH_W = 9;
    private static final int HASH_H = 8;

    /**
     * Copy-on-write so the main-thread loop in post can iterate while listeners are added or
     * removed.
     */
    private final List<ScanListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;
    private Thread worker;

    public interface ScanListener {
        void onScanStart();

        void onProgress(int percent, int current, String path);

        void onStep(int percent);

        void onFinish();

        void onGroupFound(SimilarGroup group);
    }

    public void addListener(ScanListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ScanListener listener) {
        listeners.remove(listener);
        // With nobody left to report to, the scan stops at its next cancellation check.
        if (listeners.isEmpty()) {
            cancelled = true;
        }
    }

    public synchronized void start() {
        // A second start, even after a finished or cancelled scan, does nothing because worker is
        // never reset.
        if (worker != null) {
            return;
        }
        cancelled = false;
        final Context context = BoostApplication.getInstance();
        worker = new Thread(() -> scan(context), "similar-images");
        worker.start();
    }

    public void cancel() {
        cancelled = true;
    }

    private void scan(Context context) {
        post(ScanListener::onScanStart);
        List<SimilarImageItem> pictures = new ArrayList<>();
        List<long[]> infos = new ArrayList<>();
        List<String> paths = new ArrayList<>();
        collect(context, paths, infos);
        int total = paths.size();
        // paths and infos are parallel lists filled together, so index i in each describes the
        // same file.
        for (int i = 0; i < total && !cancelled; i++) {
            String path = paths.get(i);
            long[] info = infos.get(i);
            Long hash = differenceHash(path);
            // Undecodable files are dropped but still count toward progress, so the percent
            // reaches 100 over all collected paths.
            if (hash != null) {
                pictures.add(new SimilarImageItem(path, info[0], info[1], info[2], hash));
            }
            // The loop only runs when total is above zero; the 3rd of 8 files gives 3*100/8 = 37.
            final int percent = (i + 1) * 100 / total;
            final int index = i;
            post(l -> l.onProgress(percent, index, path));
        }
        // A cancelled scan returns without onFinish, so listeners get no end callback.
        if (cancelled) {
            return;
        }
        List<List<SimilarImageItem>> clusters = new ArrayList<>();
        for (int i = 0; i < pictures.size() && !cancelled; i++) {
            SimilarImageItem picture = pictures.get(i);
            List<SimilarImageItem> home = null;
            for (List<SimilarImageItem> cluster : clusters) {
                // Each picture is compared only with a cluster's first member and joins the first
                // match: if B is 8 bits from A and C is 8 from B but 14 from A, C starts its own
                // cluster.
                if (distance(cluster.get(0).getHash(), picture.getHash()) <= MAX_DISTANCE) {
                    home = cluster;
                    break;
                }
            }
            if (home == null) {
                home = new ArrayList<>();
                clusters.add(home);
            }
            home.add(picture);
            // pictures has at least one entry inside this loop; the 1st of 4 gives 25.
            final int percent = (i + 1) * 100 / pictures.size();
            post(l -> l.onStep(percent));
        }
        for (List<SimilarImageItem> cluster : clusters) {
            if (cancelled) {
                return;
            }
            if (cluster.size() < 2) {
                continue;
            }
            // Sorting by size descending puts the largest file at index 0, the only one left
            // unselected and the one whose path becomes the key.
            Collections.sort(cluster, (a, b) -> Long.compare(b.getSize(), a.getSize()));
            for (int i = 0; i < cluster.size(); i++) {
                cluster.get(i).setSelected(i > 0);
            }
            // SimilarGroup copies the cluster into its own list but shares the item objects.
            final SimilarGroup group = new SimilarGroup(cluster.get(0).getPath(), cluster);
            post(l -> l.onGroupFound(group));
        }
        post(ScanListener::onFinish);
    }

    /** Fills {@code paths} and {@code infos} ({size, mediaId, dateTaken}) with the pictures to look at. */
    private void collect(Context context, List<String> paths, List<long[]> infos) {
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATE_TAKEN};
        // Newest first by date taken; try-with-resources closes the cursor, and a null cursor adds
        // nothing.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC")) {
            if (cursor != null) {
                int idCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                int dataCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                int sizeCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE);
                int dateCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(dataCol);
                    // Rows whose path is missing or no longer a file on disk are skipped.
                    if (path == null || !new File(path).isFile()) {
                        continue;
                    }
                    paths.add(path);
                    infos.add(new long[]{cursor.getLong(sizeCol), cursor.getLong(idCol), cursor.getLong(dateCol)});
                }
            }
        } catch (Exception e) {
            // no MediaStore access: fall back to the file walk
        }
        // The storage walk runs only when MediaStore yielded no usable rows, a failed query
        // included.
        if (paths.isEmpty()) {
            walk(Environment.getExternalStorageDirectory(), 0, paths, infos);
        }
    }

    private void walk(File dir, int depth, List<String> paths, List<long[]> infos) {
        // The root is depth 0, so folders up to 8 levels below it are listed; cancelling also ends
        // the walk.
        if (dir == null || depth > MAX_WALK_DEPTH || cancelled) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // A leading dot skips hidden files and whole hidden folders.
            if (file.getName().startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                walk(file, depth + 1, paths, infos);
            } else if (isPicture(file.getName())) {
                paths.add(file.getAbsolutePath());
                // Walked files have no MediaStore id, so -1, and use last-modified time in place
                // of date taken.
                infos.add(new long[]{file.length(), -1, file.lastModified()});
            }
        }
    }

    private static boolean isPicture(String name) {
        String lower = name.toLowerCase(Locale.US);
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")
                || lower.endsWith(".webp") || lower.endsWith(".bmp");
    }

    /** The 64-bit difference hash of the picture, or null when it can't be decoded. */
    public static Long differenceHash(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        int sample = 1;
        // Doubles the sample while both sides stay at least 32 px: a 4000x3000 picture stops at
        // 64, decoding roughly 62x46.
        while (bounds.outWidth / (sample * 2) >= 32 && bounds.outHeight / (sample * 2) >= 32) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        Bitmap small = Bitmap.createScaledBitmap(bitmap, HASH_W, HASH_H, true);
        long hash = 0;
        int bit = 0;
        for (int y = 0; y < HASH_H; y++) {
            for (int x = 0; x < HASH_W - 1; x++) {
                // A bit is set when a pixel is brighter than its right neighbour; bits fill row by
                // row, 8 per row, from bit 0 to bit 63.
                if (grey(small.getPixel(x, y)) > grey(small.getPixel(x + 1, y))) {
                    hash |= 1L << bit;
                }
                bit++;
            }
        }
        // createScaledBitmap can return its source when sizes already match, so the same bitmap is
        // not recycled twice.
        if (small != bitmap) {
            small.recycle();
        }
        bitmap.recycle();
        return hash;
    }

    public static int distance(long a, long b) {
        // Counts differing bits: 0b1010 and 0b0110 differ in 2.
        return Long.bitCount(a ^ b);
    }

    private static int grey(int color) {
        // Integer grey with weights 0.299, 0.587 and 0.114 scaled by 1000; pure white gives 255.
        return (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
    }

    private void post(ListenerCall call) {
        // Each call is queued to the main thread and reaches the listeners registered when it
        // runs, not when it was posted.
        mainHandler.post(() -> {
            for (ScanListener listener : listeners) {
                call.call(listener);
            }
        });
    }

    private interface ListenerCall {
        void call(ScanListener listener);
    }
}
