/*
 * Finds junk of one chosen kind on shared storage (empty folders, APK packages, temp files, log
 * files, large files or thumbnail folders) and reports each hit, plus a running byte total for
 * that kind, to the scan session. The constructor picks the kind and, for the directory walk,
 * builds either a FileCollector chain for regular files or an EmptyFolderCollector for
 * directories. startScan first checks thumbnail folders if that kind was chosen, then runs one
 * MediaStore cursor query for the kind; scanRootDirs holds the recursive walk over the session's
 * roots. Each build*Item helper adds to sizeByCategory and forwards the item to itemSink unless
 * the scan is cancelled. The walk shares the fields currentPath and depth with the collectors, and
 * it sets them before any collector's matchFile runs.
 */
package app.support;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.app.booster.app.BoostApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 空文件夹、大文件、临时文件、日志文件、APK 安装包、图片缩略图六类扫描器。
 */
public class JunkScanner extends ScanBase {
    /**
     * 10485760 bytes is 10 × 1024 × 1024 (10 MiB); LargeFileCollector treats a file as large when
     * its length is at or above this value.
     */
    public static final long LARGE_FILE_SIZE = 10485760L;

    /**
     * Depth given to each direct child of a root in scanRootDirs. EmptyFolderCollector only
     * reports folders at exactly this depth, so an empty folder nested deeper in the walk is not
     * reported.
     */
    private static final int ROOT_DEPTH = 1;
    private static final int LEVEL_PROTECTED = 1000003;
    public static final int LEVEL_SYSTEM = 1000000;
    private static final int LEVEL_WHITELIST = 1000003;

    /**
     * Shared WHERE clause for scanApkFiles and scanLogFiles, each of which passes its own single
     * selection argument; volumeName below picks the MediaStore volume for every cursor scan.
     */
    public static final String selection = StringDecoder.decode("");
    public static final String volumeName = StringDecoder.decode("");
    private static final String extraSelection = StringDecoder.decode("");

    /**
     * Relative to each root: a folder whose absolute path exactly equals root joined with one of
     * these entries is never reported as empty, both in the walk (via currentPath) and in the
     * MediaStore scan (via every root).
     */
    private static final String[] EXACT_EXCLUDED_PATHS = {
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode("")
    };

    /**
     * Relative to each root; scanThumbnails reports every one of these that exists as a directory.
     */
    private static final String[] THUMBNAIL_DIRS = {
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode("")
    };

    /**
     * Relative prefixes for APK exclusion: a path starting with root joined with an entry is
     * dropped. The walk tests only currentPath, while scanApkFiles tests every root.
     */
    public static final String[] EXCLUDED_PREFIXES = {
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode("")
    };

    private static final String[] RESERVED_PATHS = {
            StringDecoder.decode(""), StringDecoder.decode("")
    };

    /**
     * Relative prefixes for temp-file exclusion, applied like EXCLUDED_PREFIXES by both
     * TempFileCollector and scanTempFiles.
     */
    private static final String[] EXCLUDED_FILE_PREFIXES = {
            StringDecoder.decode("")
    };

    /**
     * Filled in the constructor and read only by isKnownExtension, which compares lowercased
     * extensions of 3 to 6 characters against it.
     */
    private final String[] knownExtensions;
    /**
     * Root currently being walked, set by scanRootDirs before walkFiles; collectors resolve their
     * relative exclusion lists against it, so it must be set before any collect call.
     */
    private String currentPath;
    /**
     * Set by walkFiles on every visit, before any collector runs, because matchFile takes no depth
     * argument; EmptyFolderCollector reads it to see how deep the current directory is.
     */
    private int depth;
    private final String[] rootDirs;
    private final String externalStoragePath;
    /**
     * Kinds handled by the cursor scans and by the size reports in scanRootDirs. It holds the
     * constructor's kind, except THUMBNAIL, which is moved to thumbnailCategory instead.
     */
    private final ArrayList<MediaKind> categories = new ArrayList<>();
    /**
     * Running byte total per kind. The constructor seeds the chosen kind with 0L, and the
     * build*Item helpers rely on that entry when they unbox and add to it.
     */
    private final Map<MediaKind, Long> sizeByCategory = new HashMap<>();
    private MediaKind thumbnailCategory = null;

    /**
     * Collector applied to every regular file in walkFiles; null when the chosen kind has no file
     * collector (EMPTY_FOLDER and THUMBNAIL). folderCollector below is applied to every directory
     * and is set only for EMPTY_FOLDER.
     */
    private final FileCollector rootCollector;
    private FileCollector folderCollector;

    /**
     * Reports a directory reached at ROOT_DEPTH whose listing is empty, unless its path exactly
     * matches currentPath joined with an EXACT_EXCLUDED_PATHS entry; size is the directory's own
     * File.length().
     */
    public final class EmptyFolderCollector extends FileCollector {
        private EmptyFolderCollector() {
        }

        @Override
        public MediaItem matchFile(File f) {
            if (depth != ROOT_DEPTH) {
                return null;
            }
            String fp = f.getAbsolutePath();
            String[] list = f.list();
            // File.list() returns null when the directory cannot be listed, and that case is
            // treated the same as an empty listing.
            if (list == null || list.length == 0) {
                for (String rp : EXACT_EXCLUDED_PATHS) {
                    if (fp.equals(new File(currentPath, rp).getAbsolutePath())) {
                        return null;
                    }
                }
                return buildEmptyFolderItem(fp, f.length());
            }
            return null;
        }
    }

    /**
     * Matches a path with the decoded suffix that is not under currentPath plus an
     * EXCLUDED_PREFIXES entry. buildApkItem returns null when the APK cache has no usable entry,
     * so collect then treats the file as unmatched.
     */
    public final class ApkFileCollector extends FileCollector {
        private ApkFileCollector() {
        }

        @Override
        public MediaItem matchFile(File f) {
            String fp = f.getAbsolutePath();
            if (fp.endsWith(StringDecoder.decode(""))) {
                for (String rp : EXCLUDED_PREFIXES) {
                    if (fp.startsWith(new File(currentPath, rp).getAbsolutePath())) {
                        return null;
                    }
                }
                return buildApkItem(f, fp);
            }
            return null;
        }
    }

    /**
     * Runs the exclusion check before the name test, so an excluded path is rejected whatever its
     * name; a name matches if it ends with one decoded suffix or equals another decoded name
     * exactly.
     */
    public final class TempFileCollector extends FileCollector {
        private TempFileCollector() {
        }

        @Override
        public MediaItem matchFile(File f) {
            for (String rp : EXCLUDED_FILE_PREFIXES) {
                if (f.getAbsolutePath().startsWith(new File(currentPath, rp).getAbsolutePath())) {
                    return null;
                }
            }
            String name = f.getName();
            if (name.endsWith(StringDecoder.decode("")) || StringDecoder.decode("").equals(name)) {
                return buildTempFileItem(f.getAbsolutePath(), f.length());
            }
            return null;
        }
    }

    /**
     * Matches a path ending with either of two decoded suffixes. There is no exclusion list here,
     * and the size comes from File.length().
     */
    public final class LogFileCollector extends FileCollector {
        private LogFileCollector() {
        }

        @Override
        public MediaItem matchFile(File f) {
            String fp = f.getAbsolutePath();
            if (fp.endsWith(StringDecoder.decode("")) || fp.endsWith(StringDecoder.decode(""))) {
                return buildLogFileItem(fp, f.length());
            }
            return null;
        }
    }

    /**
     * Passes -1 as the allocated size because the walk only has File.length(); scanLargeFiles
     * instead reads the allocated size from its cursor.
     */
    public final class LargeFileCollector extends FileCollector {
        private LargeFileCollector() {
        }

        @Override
        public MediaItem matchFile(File f) {
            long sz = f.length();
            if (sz >= LARGE_FILE_SIZE) {
                return buildLargeFileItem(f, f.getAbsolutePath(), sz, -1L);
            }
            return null;
        }
    }

    public interface FileCallback {
        void onFile(File file);
    }

    /**
     * Node in a collector chain: collect gathers the parent's result first, then its own match,
     * and only if it has no match of its own does it try its children.
     */
    public abstract class FileCollector {
        private FileCollector parent;
        private List<FileCollector> children;

        private FileCollector() {
        }

        public abstract MediaItem matchFile(File f);

        public final void setParent(FileCollector p) {
            parent = p;
        }

        public final void addChild(FileCollector c) {
            if (children == null) {
                children = new ArrayList<>();
            }
            children.add(c);
        }

        public final List<MediaItem> collect(File f) {
            // Recursing up the parent link puts an ancestor's items ahead of this node's. For a
            // head whose parent is a tail, collect(f) returns the tail's hit (if any) followed by
            // the head's hit.
            List<MediaItem> target = (parent != null) ? parent.collect(f) : null;
            MediaItem item = matchFile(f);
            // A match by this node returns at once, so children are only consulted when the node
            // itself does not match.
            if (item != null) {
                if (target == null) {
                    target = new ArrayList<>(1);
                }
                target.add(item);
                return target;
            }
            // walkFiles ignores the returned list; items reach the session through the side
            // effects of the build*Item helpers that matchFile calls.
            List<FileCollector> kids = children;
            if (kids != null) {
                // only the first matching child contributes an item
                for (FileCollector c : kids) {
                    MediaItem m = c.matchFile(f);
                    if (m != null) {
                        if (target == null) {
                            target = new ArrayList<>(1);
                        }
                        target.add(m);
                        break;
                    }
                }
            }
            // Null when neither the ancestors, this node nor any child matched.
            return target;
        }
    }

    /**
     * Configures the scanner for a single kind; the session must supply at least one root
     * directory.
     */
    public JunkScanner(Context context, ScanSession session, MediaKind category) {
        super(context, session);
        knownExtensions = new String[]{
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")
        };
        this.rootDirs = session.getRoots();
        // Empty or missing roots are rejected here, so later loops over rootDirs always have at
        // least one entry.
        if (this.rootDirs == null || this.rootDirs.length == 0) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        List<FileCollector> chainItems = new ArrayList<>();
        // Seeds the total before the branches below, so even THUMBNAIL, which is then taken out of
        // categories, keeps a 0L entry for buildThumbnailItem to add to.
        sizeByCategory.put(category, 0L);
        categories.add(category);

        FileCollector head = null;
        FileCollector tail = null;

        if (category == MediaKind.EMPTY_FOLDER) {
            folderCollector = new EmptyFolderCollector();
        } else if (category == MediaKind.THUMBNAIL) {
            thumbnailCategory = category;
            // Removing THUMBNAIL keeps it out of the cursor scans and the walk's size reports;
            // runScan handles it separately through scanThumbnails.
            categories.remove(category);
        } else if (category == MediaKind.APK_FILE) {
            chainItems.add(new ApkFileCollector());
        } else if (category == MediaKind.TEMP_FILE) {
            chainItems.add(new TempFileCollector());
        } else if (category == MediaKind.LOG_FILE) {
            chainItems.add(new LogFileCollector());
        } else if (category == MediaKind.LARGE_FILE) {
            tail = new LargeFileCollector();
        }

        // The first chain item becomes the head and any later ones become its children; with one
        // kind per scanner, chainItems holds at most one collector, so no children are added.
        if (!chainItems.isEmpty()) {
            head = chainItems.get(0);
            for (int i = 1; i < chainItems.size(); i++) {
                head.addChild(chainItems.get(i));
            }
        }

        // If both a tail and a head exist, the head gets the tail as its parent and becomes the
        // root. Since each branch above sets only one of them, rootCollector ends up as that
        // single collector or null.
        if (tail != null) {
            if (head != null) {
                head.setParent(tail);
                tail = head;
            }
        } else {
            tail = head;
        }

        rootCollector = tail;

        // externalStoragePath is the lowercased storage directory plus a decoded suffix when the
        // storage state equals a decoded value, otherwise null; only isProtected reads it.
        String extState = Environment.getExternalStorageState();
        if (StringDecoder.decode("").equals(extState)) {
            externalStoragePath = (Environment.getExternalStorageDirectory().getAbsolutePath() + StringDecoder.decode(""))
                    .toLowerCase();
        } else {
            externalStoragePath = null;
        }
    }

    /**
     * Queries MediaStore for APK paths and re-checks each one on disk. Progress for a row is
     * reported before its existence check, and each path is tested against the exclusion prefixes
     * of every root, not just one.
     */
    @SuppressLint("NewApi")
    private void scanApkFiles(int progress) {
        Cursor cursor = null;
        try {
            ContentResolver resolver = BoostApplication.getInstance().getContentResolver();
            Uri uri = MediaStore.Files.getContentUri(volumeName);
            String[] projection = {StringDecoder.decode("")};
            String[] selArgs = {StringDecoder.decode("")};
            cursor = resolver.query(uri, projection, selection, selArgs, null);
            // A null cursor returns without reporting progress, while an empty result reports the
            // start value so the session still advances.
            if (cursor == null) {
                return;
            }
            int total = cursor.getCount();
            if (total == 0) {
                session.report(progress, null);
                return;
            }
            int idx = 0;
            // Cancellation is checked before each row; stopping early still closes the cursor in
            // finally.
            while (cursor.moveToNext() && !cancelled) {
                String filePath = cursor.getString(0);
                // subProgress from ScanBase derives this row's progress value from the start
                // value, the row index and the row count.
                int p = subProgress(progress, idx, total);
                session.report(p, filePath);
                idx++;
                File f = new File(filePath);
                if (f.exists()) {
                    boolean excluded = false;
                    for (String root : rootDirs) {
                        for (String prefix : EXCLUDED_PREFIXES) {
                            if (filePath.startsWith(new File(root, prefix).getAbsolutePath())) {
                                excluded = true;
                                break;
                            }
                        }
                        if (excluded) {
                            break;
                        }
                    }
                    if (!excluded) {
                        buildApkItem(f, filePath);
                    }
                }
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Queries MediaStore for folder paths using one numeric selection argument, then confirms on
     * disk that each folder still exists and has an empty or unreadable listing; progress is
     * reported after each row, whether or not it qualified.
     */
    @SuppressLint("NewApi")
    private void scanEmptyFolders(int progress) {
        Cursor cursor = null;
        try {
            ContentResolver resolver = BoostApplication.getInstance().getContentResolver();
            Uri uri = MediaStore.Files.getContentUri(volumeName);
            String[] projection = {StringDecoder.decode("")};
            String sql = StringDecoder.decode("");
            String[] args = {Integer.toString(12289)};
            cursor = resolver.query(uri, projection, sql, args, null);
            if (cursor == null) {
                return;
            }
            int total = cursor.getCount();
            if (total == 0) {
                session.report(progress, null);
                return;
            }
            int idx = 0;
            while (cursor.moveToNext() && !cancelled) {
                String dirPath = cursor.getString(0);
                File dir = new File(dirPath);
                if (dir.exists()) {
                    String[] children = dir.list();
                    if (children != null && children.length != 0) {
                        // not empty
                    } else {
                        boolean excluded = false;
                        // Unlike the walk, this compares the folder against the excluded paths
                        // joined with every root, and requires an exact path match.
                        for (String root : rootDirs) {
                            for (String prefix : EXACT_EXCLUDED_PATHS) {
                                if (dirPath.equals(new File(root, prefix).getAbsolutePath())) {
                                    excluded = true;
                                    break;
                                }
                            }
                            if (excluded) {
                                break;
                            }
                        }
                        if (!excluded) {
                            buildEmptyFolderItem(dirPath, dir.length());
                        }
                    }
                }
                int p = subProgress(progress, idx, total);
                session.report(p, dirPath);
                idx++;
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Reads path, size and allocated size from cursor columns 0, 1 and 2 in that order; the
     * decoded selection takes no arguments. The size comes from MediaStore rather than
     * File.length().
     */
    @SuppressLint("NewApi")
    private void scanLargeFiles(int progress) {
        Cursor cursor = null;
        try {
            ContentResolver resolver = BoostApplication.getInstance().getContentResolver();
            Uri uri = MediaStore.Files.getContentUri(volumeName);
            String[] projection = {
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
            };
            String sql = StringDecoder.decode("");
            cursor = resolver.query(uri, projection, sql, null, null);
            if (cursor == null) {
                return;
            }
            int total = cursor.getCount();
            if (total == 0) {
                session.report(progress, null);
                return;
            }
            int idx = 0;
            while (cursor.moveToNext() && !cancelled) {
                String path = cursor.getString(0);
                long size = cursor.getLong(1);
                long allocated = cursor.getLong(2);
                File f = new File(path);
                if (new File(path).exists()) {
                    buildLargeFileItem(f, path, size, allocated);
                }
                int p = subProgress(progress, idx, total);
                session.report(p, path);
                idx++;
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Uses the shared selection with its own argument and takes each log's size from cursor column
     * 1; rows whose file no longer exists are skipped but still count toward progress.
     */
    @SuppressLint("NewApi")
    private void scanLogFiles(int progress) {
        Cursor cursor = null;
        try {
            ContentResolver resolver = BoostApplication.getInstance().getContentResolver();
            Uri uri = MediaStore.Files.getContentUri(volumeName);
            String[] projection = {
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
            };
            String[] args = {StringDecoder.decode("")};
            cursor = resolver.query(uri, projection, selection, args, null);
            if (cursor == null) {
                return;
            }
            int total = cursor.getCount();
            if (total == 0) {
                session.report(progress, null);
                return;
            }
            int idx = 0;
            while (cursor.moveToNext() && !cancelled) {
                String logPath = cursor.getString(0);
                long logSize = cursor.getLong(1);
                if (new File(logPath).exists()) {
                    buildLogFileItem(logPath, logSize);
                }
                int p = subProgress(progress, idx, total);
                session.report(p, logPath);
                idx++;
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Gives each kind in categories its own start value, subProgress(progress, i, count), runs the
     * matching cursor scan and then reports that kind's total. Returns true once this is done, or
     * straight away if already cancelled.
     */
    private boolean scanMediaCategories(int progress) {
        if (cancelled) {
            return true;
        }
        int categoryCount = categories.size();
        for (int i = 0; i < categoryCount; i++) {
            int offset = subProgress(progress, i, categoryCount);
            MediaKind type = categories.get(i);
            if (type == MediaKind.EMPTY_FOLDER) {
                scanEmptyFolders(offset);
            } else if (type == MediaKind.APK_FILE) {
                scanApkFiles(offset);
            } else if (type == MediaKind.TEMP_FILE) {
                scanTempFiles(offset);
            } else if (type == MediaKind.LOG_FILE) {
                scanLogFiles(offset);
            } else if (type == MediaKind.LARGE_FILE) {
                scanLargeFiles(offset);
            } else {
                // A kind without a cursor scan still reports its start value so progress moves on.
                session.report(offset, null);
            }
            // Reads the total seeded by the constructor, so the unboxed value is never missing for
            // a kind in categories.
            session.reportSize(type, sizeByCategory.get(type));
        }
        return true;
    }

    /**
     * Same pattern as the other cursor scans, but also requires the path to be a regular file, so
     * a directory matching the selection is skipped.
     */
    @SuppressLint("NewApi")
    private void scanTempFiles(int progress) {
        Cursor cursor = null;
        try {
            ContentResolver resolver = BoostApplication.getInstance().getContentResolver();
            Uri uri = MediaStore.Files.getContentUri(volumeName);
            String[] projection = {
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
            };
            String sql = StringDecoder.decode("");
            cursor = resolver.query(uri, projection, sql, null, null);
            if (cursor == null) {
                return;
            }
            int total = cursor.getCount();
            if (total == 0) {
                session.report(progress, null);
                return;
            }
            int idx = 0;
            while (cursor.moveToNext() && !cancelled) {
                String tempPath = cursor.getString(0);
                long tempSize = cursor.getLong(1);
                File f = new File(tempPath);
                if (f.exists() && f.isFile()) {
                    boolean excluded = false;
                    for (String root : rootDirs) {
                        for (String prefix : EXCLUDED_FILE_PREFIXES) {
                            if (tempPath.startsWith(new File(root, prefix).getAbsolutePath())) {
                                excluded = true;
                                break;
                            }
                        }
                        if (excluded) {
                            break;
                        }
                    }
                    if (!excluded) {
                        buildTempFileItem(tempPath, tempSize);
                    }
                }
                int p = subProgress(progress, idx, total);
                session.report(p, tempPath);
                idx++;
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Walks every root depth-first with the collectors. Sizes for all kinds are reported once,
     * after the last root; a cancel inside the walk returns without reporting them.
     */
    private void scanRootDirs(int progress) {
        if (cancelled) {
            return;
        }
        // When no root is accessible, only the start progress and the current totals are reported.
        if (!FileUtils.hasAccessibleRoots(rootDirs)) {
            session.report(progress, null);
            for (MediaKind c : categories) {
                session.reportSize(c, sizeByCategory.get(c));
            }
            return;
        }
        // With no collector for the chosen kind, it reports an empty path and zero for each kind
        // instead of walking.
        if (rootCollector == null && folderCollector == null) {
            reportFile(null, progress);
            for (MediaKind c : categories) {
                session.reportSize(c, 0L);
            }
            return;
        }
        int numRoots = rootDirs.length;
        if (numRoots == 0) {
            session.report(progress, null);
        }
        // splitProgress supplies a start value for each root; if it returns null, every root
        // starts at 0.
        int[] slices = ScanBase.splitProgress(null, rootDirs, progress);
        for (int ri = 0; ri < numRoots; ri++) {
            // currentPath must be set before walking, because the collectors resolve their
            // exclusion lists against it.
            currentPath = rootDirs[ri];
            File root = new File(currentPath);
            int sliceStart = (slices != null) ? slices[ri] : 0;
            String[] names = root.list();
            if (names != null && names.length != 0) {
                int childTotal = names.length;
                int childIdx = 0;
                for (String n : names) {
                    if (cancelled) {
                        return;
                    }
                    int p = subProgress(sliceStart, childIdx, childTotal);
                    childIdx++;
                    // Each top-level entry starts at ROOT_DEPTH, so EmptyFolderCollector only sees
                    // the direct children of a root.
                    walkFiles(new File(currentPath, n), ROOT_DEPTH, p, currentPath);
                }
                if (ri == numRoots - 1) {
                    for (MediaKind c : categories) {
                        session.reportSize(c, sizeByCategory.get(c));
                    }
                }
            } else {
                session.report(sliceStart, null);
                if (ri == numRoots - 1) {
                    for (MediaKind c : categories) {
                        session.reportSize(c, sizeByCategory.get(c));
                    }
                }
            }
        }
    }

    /**
     * Each existing directory under root joined with a THUMBNAIL_DIRS entry becomes one item. A
     * decoded folder under the public DCIM directory is added too, unless the same absolute path
     * was already found, so it is not counted twice. It reports no progress, only the final
     * THUMBNAIL total.
     */
    @SuppressLint("NewApi")
    private void scanThumbnails() {
        List<String> found = new ArrayList<>();
        for (String r : rootDirs) {
            for (String d : THUMBNAIL_DIRS) {
                File dir = new File(r, d);
                if (dir.exists() && dir.isDirectory()) {
                    buildThumbnailItem(dir);
                    found.add(dir.getAbsolutePath());
                }
            }
        }
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File thumb = new File(dcim, StringDecoder.decode(""));
        if (thumb.exists() && thumb.isDirectory() && !found.contains(thumb.getAbsolutePath())) {
            buildThumbnailItem(thumb);
        }
        session.reportSize(MediaKind.THUMBNAIL, sizeByCategory.get(MediaKind.THUMBNAIL));
    }

    /**
     * Tests gt against the level thresholds. Below LEVEL_SYSTEM it returns true; from LEVEL_SYSTEM
     * up to LEVEL_PROTECTED it returns true for a path under externalStoragePath, otherwise it
     * tests root plus a decoded entry; at 1000003 or above it returns false. Example: gt 1000001
     * with a path under externalStoragePath returns true.
     */
    private boolean isProtected(int gt, String path, String rootDir) {
        if (gt < LEVEL_SYSTEM) {
            return true;
        }
        if (externalStoragePath != null
                && gt < LEVEL_PROTECTED
                && path.toLowerCase().startsWith(externalStoragePath)) {
            return true;
        }
        if (gt < LEVEL_WHITELIST) {
            return path.toLowerCase().startsWith(new File(rootDir, StringDecoder.decode("")).getAbsolutePath());
        }
        return false;
    }

    /**
     * Looks up the path in ApkInfoCache; with no entry or no item it returns null and leaves the
     * total unchanged. The size is added even after cancellation, but the sink only receives the
     * item while the scan is running.
     */
    private MediaItem buildApkItem(File file, String fp) {
        ApkInfoEntry entry = ApkInfoCache.getInstance().lookup(fp);
        MediaItem item = (entry != null) ? entry.toItem() : null;
        if (item == null) {
            return null;
        }
        sizeByCategory.put(MediaKind.APK_FILE, sizeByCategory.get(MediaKind.APK_FILE) + item.size);
        if (!cancelled) {
            itemSink.onItem(MediaKind.APK_FILE, item);
        }
        return item;
    }

    /**
     * Counts the folder as one file, with its directory File.length() as size, and adds that to
     * the EMPTY_FOLDER total.
     */
    private MediaItem buildEmptyFolderItem(String path, long size) {
        MediaItem item = new MediaItem();
        item.kind = MediaKind.EMPTY_FOLDER;
        item.path = path;
        item.isFolder = true;
        item.size = size;
        item.fileCount = 1;
        sizeByCategory.put(MediaKind.EMPTY_FOLDER, sizeByCategory.get(MediaKind.EMPTY_FOLDER) + item.size);
        if (!cancelled) {
            itemSink.onItem(MediaKind.EMPTY_FOLDER, item);
        }
        return item;
    }

    /**
     * The allocated size is stored as given (-1 from the walk), while only size feeds the
     * LARGE_FILE total. slotKind is taken from AdSourceResolver using the file name.
     */
    private MediaItem buildLargeFileItem(File file, String path, long size, long allocated) {
        FileItem item = new FileItem();
        item.allocatedSize = allocated;
        item.kind = MediaKind.LARGE_FILE;
        item.name = file.getName();
        item.lastModified = file.lastModified();
        item.slotKind = AdSourceResolver.getSlotKind(item.name);
        item.path = path;
        item.fileCount = 1;
        item.size = size;
        item.preselected = false;
        item.hidden = false;
        sizeByCategory.put(MediaKind.LARGE_FILE, sizeByCategory.get(MediaKind.LARGE_FILE) + item.size);
        if (!cancelled) {
            itemSink.onItem(MediaKind.LARGE_FILE, item);
        }
        return item;
    }

    private MediaItem buildLogFileItem(String path, long size) {
        MediaItem item = new MediaItem();
        item.kind = MediaKind.LOG_FILE;
        item.path = path;
        item.fileCount = 1;
        item.size = size;
        sizeByCategory.put(MediaKind.LOG_FILE, sizeByCategory.get(MediaKind.LOG_FILE) + item.size);
        if (!cancelled) {
            itemSink.onItem(MediaKind.LOG_FILE, item);
        }
        return item;
    }

    private MediaItem buildTempFileItem(String path, long size) {
        MediaItem item = new MediaItem();
        item.kind = MediaKind.TEMP_FILE;
        item.path = path;
        item.size = size;
        item.fileCount = 1;
        sizeByCategory.put(MediaKind.TEMP_FILE, sizeByCategory.get(MediaKind.TEMP_FILE) + item.size);
        if (!cancelled) {
            itemSink.onItem(MediaKind.TEMP_FILE, item);
        }
        return item;
    }

    /**
     * FileUtils.countAndSize returns the file count at index 0 and the byte size at index 1; the
     * count is narrowed to int for fileCount.
     */
    private void buildThumbnailItem(File dir) {
        MediaItem item = new MediaItem();
        item.kind = MediaKind.THUMBNAIL;
        item.path = dir.getAbsolutePath();
        item.isFolder = true;
        item.preselected = false;
        item.hidden = false;
        long[] stats = FileUtils.countAndSize(dir, 20);
        item.fileCount = (int) stats[0];
        item.size = stats[1];
        sizeByCategory.put(MediaKind.THUMBNAIL, sizeByCategory.get(MediaKind.THUMBNAIL) + item.size);
        if (!cancelled) {
            itemSink.onItem(MediaKind.THUMBNAIL, item);
        }
    }

    /**
     * Runs synchronously on the calling thread; running is true while runScan executes.
     */
    @Override
    public void startScan(int initialProgress) {
        running = true;
        runScan(initialProgress);
        running = false;
    }

    /**
     * Thumbnails are handled first, then the cursor scans. The directory walk runs only when
     * scanMediaCategories returns false.
     */
    private void runScan(int progress) {
        if (thumbnailCategory != null) {
            scanThumbnails();
        }
        boolean scanned = scanMediaCategories(progress);
        if (!scanned) {
            scanRootDirs(progress);
        }
    }

    /**
     * An extension shorter than 3 or longer than 6 characters is rejected without looking at the
     * list (for example "gz" returns false). Otherwise it is lowercased before an exact comparison
     * with knownExtensions.
     */
    private boolean isKnownExtension(String filename) {
        if (filename == null) {
            return false;
        }
        String ext = FileNames.extensionOf(filename);
        if (ext != null && ext.length() <= 6 && ext.length() >= 3) {
            String lower = ext.toLowerCase();
            for (String k : knownExtensions) {
                if (k.equals(lower)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A null file is reported with an empty path rather than null.
     */
    private void reportFile(File file, int progress) {
        String path = (file == null) ? "" : file.getAbsolutePath();
        session.report(progress, path);
    }

    /**
     * Depth-first walk. depth is updated before the collectors run, so EmptyFolderCollector sees
     * the directory's own depth. Each child gets its own progress value from subProgress over the
     * sibling count, and progress is reported for files and for directories with no listable
     * children.
     */
    private void walkFiles(File file, int depth, int progress, String rootDir) {
        if (cancelled) {
            return;
        }
        this.depth = depth;
        if (file.isDirectory()) {
            if (folderCollector != null) {
                folderCollector.collect(file);
            }
            // A null from listFiles, such as for an unreadable directory, is handled like an empty
            // directory: it is reported, not descended into.
            File[] children = file.listFiles();
            if (children != null && children.length > 0) {
                int total = children.length;
                for (int i = 0; i < total; i++) {
                    int p = subProgress(progress, i, total);
                    walkFiles(children[i], depth + 1, p, rootDir);
                }
            } else {
                reportFile(file, progress);
            }
        } else {
            if (rootCollector != null) {
                // Files go through the collector chain and are then reported whether or not they
                // matched.
                rootCollector.collect(file);
            }
            reportFile(file, progress);
        }
    }
}
