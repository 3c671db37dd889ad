/*
 * Runs three parts one after another on a single daemon thread, each through step so a failing
 * part doesn't end the scan; a quick scan skips the storage files. Found entries go into result
 * via onItem, and every listener callback is posted to the main looper in the order it was raised.
 * Progress is split into bands: running apps up to 10, app caches up to 40, and five file kinds
 * sharing 40 to 100. halt sets the cancel flag and stops the active scanner, after which no items,
 * sizes or finish callbacks are sent.
 */
package app.support;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.app.booster.utils.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One junk scan: running apps (memory), app caches (AppCacheCalculator) and junk files on storage
 * (JunkScanner: thumbnails, temp files, logs, empty folders, package files). It runs on its own thread;
 * listeners (ScanListener / ScanStateListener) are called on the main thread. clean() deletes what was ticked.
 */
public class ScanTask {
    private static final String TAG = "ScanTask";
    /**
     * The order here fixes each kind's progress slice: 40–52, 52–64, 64–76, 76–88 and 88–100.
     */
    private static final MediaKind[] FILE_KINDS = {
            MediaKind.THUMBNAIL, MediaKind.TEMP_FILE, MediaKind.LOG_FILE, MediaKind.EMPTY_FOLDER, MediaKind.APK_FILE
    };
    private static final int PROGRESS_APPS_END = 10;
    private static final int PROGRESS_CACHE_END = 40;
    private static final long PROGRESS_INTERVAL_MS = 50;

    private final Context context;
    private final boolean quick;
    private final ScanResult result = new ScanResult();
    /**
     * Listeners are typed Object and dispatched with instanceof, so one object may take both
     * listener kinds; the copy-on-write list lets the main thread iterate while others add or
     * remove.
     */
    private final List<Object> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;
    private volatile boolean finished;
    /**
     * Volatile so halt, called from another thread, sees the scanner that is active at that
     * moment.
     */
    private volatile ScanBase currentScanner;
    private volatile BaseScanner currentAppScanner;
    private Thread thread;
    /**
     * Throttle state for progress, read and written under the instance lock.
     */
    private long lastProgressAt;
    private int lastPercent = -1;

    ScanTask(Context context, boolean quick) {
        this.context = context;
        this.quick = quick;
    }

    void addListener(Object listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Object listener) {
        listeners.remove(listener);
    }

    public ScanResult getResult() {
        return result;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * A task runs at most once: a second call returns, also after a cancel.
     */
    synchronized void start() {
        if (thread != null) {
            return;
        }
        thread = new Thread(this::run, "junk-scan");
        thread.setDaemon(true);
        thread.start();
    }

    /** stops the scan; notify: the listeners are told it stopped */
    public void stop(boolean notify) {
        // stop and cancel halt the same way and differ only in which listener kind hears of it.
        halt();
        if (notify) {
            post(() -> {
                for (Object l : listeners) {
                    if (l instanceof ScanStateListener) {
                        ((ScanStateListener) l).onScanStopped();
                    }
                }
            });
        }
    }

    /** cancels the scan; notify: the listeners are told it was cancelled */
    public void cancel(boolean notify) {
        halt();
        if (notify) {
            post(() -> {
                for (Object l : listeners) {
                    if (l instanceof ScanListener) {
                        ((ScanListener) l).onScanCancel();
                    }
                }
            });
        }
    }

    private void halt() {
        cancelled = true;
        ScanBase s = currentScanner;
        if (s != null) {
            s.cancel();
        }
        BaseScanner a = currentAppScanner;
        if (a != null) {
            a.stop();
        }
    }

    private void run() {
        // Posted before any work, so it reaches the main thread ahead of every item and progress
        // callback.
        post(() -> {
            for (Object l : listeners) {
                if (l instanceof ScanListener) {
                    ((ScanListener) l).onScanStart();
                }
                if (l instanceof ScanStateListener) {
                    ((ScanStateListener) l).onScanStarted();
                }
            }
        });
        step(this::scanRunningApps);
        if (!cancelled) {
            step(this::scanAppCaches);
        }
        if (!cancelled && !quick) {
            step(this::scanFiles);
        }
        // A cancelled scan ends here without setting finished or sending the finish callback.
        if (cancelled) {
            return;
        }
        finished = true;
        progress(null, 100, true);
        post(() -> {
            // Checked again on the main thread, since a cancel can land between posting and
            // running.
            if (cancelled) {
                return;
            }
            for (Object l : listeners) {
                // Because of the else-if, an object that is both listener kinds hears only the
                // ScanListener finish.
                if (l instanceof ScanListener) {
                    ((ScanListener) l).onScanFinished();
                } else if (l instanceof ScanStateListener) {
                    ((ScanStateListener) l).onScanFinished();
                }
            }
        });
    }

    /** one part of the scan; a part that fails is logged and the scan goes on with the next */
    private void step(Runnable part) {
        // Only runtime exceptions are caught; an Error still ends the thread before finished is
        // set.
        try {
            part.run();
        } catch (RuntimeException e) {
            Log.w(TAG, "scan step failed", e);
        }
    }

    /** the user's ignore list; empty when it can't be read */
    private Set<String> readIgnoreList() {
        try {
            return new HashSet<>(AppPrefs.getInstance().getWhiteList());
        } catch (RuntimeException e) {
            Log.w(TAG, "ignore list can't be read", e);
            return new HashSet<>();
        }
    }

    private void scanRunningApps() {
        Set<String> ignored = readIgnoreList();
        List<AppEntry> apps = ProcessCleaner.getRunningApps(context, false);
        long total = 0;
        for (AppEntry app : apps) {
            if (cancelled) {
                return;
            }
            MediaItem item = new MediaItem();
            item.kind = MediaKind.APP_MEM;
            item.packageName = app.packageName;
            item.name = app.label;
            // The memory figure is multiplied by 1024, so 2048 becomes 2,097,152.
            item.size = app.memory * 1024L;
            item.fileCount = 1;
            // Apps on the ignore list start unticked.
            item.preselected = !ignored.contains(app.packageName);
            onItem(MediaKind.APP_MEM, item);
            total += item.size;
        }
        progress(null, PROGRESS_APPS_END, true);
        kindDone(MediaKind.APP_MEM, total);
    }

    private void scanAppCaches() {
        final long[] found = new long[1];
        AppCacheCalculator calculator = new AppCacheCalculator(context, new ScanCallback() {
            @Override
            public void onProgress(int progress, String name) {
                // The calculator's 0..100 is mapped into 10..40: a reported 50 gives 10 +
                // 50*30/100 = 25.
                progress(name, PROGRESS_APPS_END + progress * (PROGRESS_CACHE_END - PROGRESS_APPS_END) / 100, false);
            }

            @Override
            public void onFinished(MediaKind kind, long size) {
                found[0] = size;
            }
        });
        // Set only for the length of scan(0), so halt stops the calculator only while it runs.
        currentAppScanner = calculator;
        calculator.scan(0);
        currentAppScanner = null;
        if (cancelled) {
            return;
        }
        // Cache entries are taken from the calculator's store after it finishes rather than as
        // they are found, and then go through onItem like the others.
        List<MediaItem> caches = calculator.getResultStore().snapshot().get(MediaKind.APP_CACHE);
        if (caches != null) {
            for (MediaItem item : caches) {
                onItem(MediaKind.APP_CACHE, item);
            }
        }
        progress(null, PROGRESS_CACHE_END, true);
        kindDone(MediaKind.APP_CACHE, result.getSize(MediaKind.APP_CACHE));
    }

    private void scanFiles() {
        List<String> paths = StorageUtils.getWritableStoragePaths(context);
        final String[] roots = paths == null ? new String[0] : paths.toArray(new String[0]);
        // With no writable storage every file kind is still reported, with size 0, so listeners
        // see all kinds.
        if (roots.length == 0) {
            for (MediaKind kind : FILE_KINDS) {
                kindDone(kind, 0);
            }
            return;
        }
        for (int i = 0; i < FILE_KINDS.length && !cancelled; i++) {
            final MediaKind kind = FILE_KINDS[i];
            // Each kind gets a fifth of 40..100; for i = 2 that is start 64 and end 76.
            final int start = PROGRESS_CACHE_END + i * (100 - PROGRESS_CACHE_END) / FILE_KINDS.length;
            final int end = PROGRESS_CACHE_END + (i + 1) * (100 - PROGRESS_CACHE_END) / FILE_KINDS.length;
            ScanSession session = new ScanSession() {
                @Override
                public String[] getRoots() {
                    return roots;
                }

                @Override
                public void report(int progress, String path) {
                    // The scanner's own 0..100 is mapped into the kind's slice: 50 within 64..76
                    // gives 70.
                    progress(path, start + progress * (end - start) / 100, false);
                }

                @Override
                public void reportSize(MediaKind k, Long size) {
                }
            };
            JunkScanner scanner = new JunkScanner(context, session, kind);
            scanner.setItemSink(this::onItem);
            currentScanner = scanner;
            // A failing kind is swallowed here and still reported below with whatever it found
            // before failing.
            try {
                scanner.startScan(0);
            } catch (RuntimeException e) {
                // one kind failing leaves the others
            }
            currentScanner = null;
            if (!cancelled) {
                progress(null, end, true);
                kindDone(kind, result.getSize(kind));
            }
        }
    }

    private void onItem(MediaKind kind, MediaItem item) {
        // Items arriving after a cancel are dropped and not stored.
        if (cancelled || item == null) {
            return;
        }
        result.add(kind, item);
        final long size = item.size;
        post(() -> {
            for (Object l : listeners) {
                if (l instanceof ScanListener) {
                    ((ScanListener) l).onScanItem(kind.name(), 1, size);
                }
                if (l instanceof ScanStateListener) {
                    ((ScanStateListener) l).onItemScanned(1, size, kind);
                }
            }
        });
    }

    private void kindDone(final MediaKind kind, final long size) {
        if (cancelled) {
            return;
        }
        // The total is read on the worker thread when the kind finishes, not when the callback
        // runs.
        final long total = result.getTotalSize();
        post(() -> {
            for (Object l : listeners) {
                if (l instanceof ScanListener) {
                    ((ScanListener) l).onScanProgress(kind, total);
                }
                if (l instanceof ScanStateListener) {
                    ScanStateListener s = (ScanStateListener) l;
                    s.onTypeSizeFound(kind, size);
                    s.onSizeUpdated(total);
                }
            }
        });
    }

    /** tells the clean screen what is looked at; at most every 50 ms unless forced */
    private void progress(String name, int percent, boolean force) {
        long now = SystemClock.uptimeMillis();
        synchronized (this) {
            // A report is skipped only when the percent is unchanged and less than 50 ms have
            // passed; a new percent or force always gets through.
            if (!force && percent == lastPercent && now - lastProgressAt < PROGRESS_INTERVAL_MS) {
                return;
            }
            lastProgressAt = now;
            lastPercent = percent;
        }
        final String text = name == null ? "" : name;
        // Clamped to 0..100 before it reaches a listener.
        final int p = Math.max(0, Math.min(100, percent));
        final long total = result.getTotalSize();
        post(() -> {
            for (Object l : listeners) {
                if (l instanceof ScanStateListener) {
                    ((ScanStateListener) l).onScanProgress(text, p, total);
                }
            }
        });
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }

    /**
     * Deletes the ticked entries in the background: stops running apps, clears app caches where the system
     * allows it, deletes junk files and folders (never a storage root or anything outside the storage roots).
     * The cleaned entries leave the result.
     */
    public void clean(Context ctx, List<MediaItem> selected) {
        if (selected == null || selected.isEmpty()) {
            return;
        }
        final Context appContext = ctx.getApplicationContext();
        // Copied so changes to the caller's list after this call don't affect the cleaning thread.
        final List<MediaItem> items = new ArrayList<>(selected);
        Thread t = new Thread(() -> {
            List<String> packages = new ArrayList<>();
            boolean caches = false;
            // Roots are read again here, so deletion is limited to what is writable at clean time.
            List<String> roots = StorageUtils.getWritableStoragePaths(appContext);
            List<MediaItem> cleaned = new ArrayList<>();
            for (MediaItem item : items) {
                // Memory and cache entries count as cleaned without checking the outcome; file
                // entries count only when deletePath returns true.
                if (item.kind == MediaKind.APP_MEM) {
                    packages.add(item.packageName);
                    cleaned.add(item);
                } else if (item.kind == MediaKind.APP_CACHE) {
                    caches = true;
                    deleteExternalCache(roots, item.packageName);
                    cleaned.add(item);
                } else if (item.path != null && deletePath(roots, item.path)) {
                    cleaned.add(item);
                }
            }
            // All ticked packages are stopped in one call after the loop.
            ProcessCleaner.killApps(appContext, packages);
            if (caches) {
                StorageUtils.clearAppCache(appContext);
            }
            // Entries whose deletion failed stay in the result.
            result.remove(cleaned);
        }, "junk-clean");
        t.setDaemon(true);
        t.start();
    }

    private static void deleteExternalCache(List<String> roots, String packageName) {
        if (packageName == null || roots == null) {
            return;
        }
        for (String root : roots) {
            // Each root's Android/data/<package>/cache folder; deletion still goes through
            // deletePath's root check.
            File cache = new File(root, "Android/data/" + packageName + "/cache");
            if (cache.isDirectory()) {
                deletePath(roots, cache.getAbsolutePath());
            }
        }
    }

    /** deletes a file or folder that lies inside one of the storage roots (not a root itself) */
    static boolean deletePath(List<String> roots, String path) {
        File target;
        try {
            // The canonical form resolves ".." and symbolic links, so a path can't reach outside a
            // root by its spelling alone.
            target = new File(path).getCanonicalFile();
        } catch (IOException e) {
            return false;
        }
        boolean inside = false;
        if (roots != null) {
            for (String root : roots) {
                try {
                    String r = new File(root).getCanonicalPath();
                    String t = target.getPath();
                    // With root /storage/emulated/0, /storage/emulated/0/DCIM is inside, while the
                    // root itself and /storage/emulated/01 are not, thanks to the separator.
                    if (t.startsWith(r + File.separator) && t.length() > r.length() + 1) {
                        inside = true;
                        break;
                    }
                } catch (IOException ignored) {
                }
            }
        }
        // A path outside every root, or already gone, returns false without deleting.
        if (!inside || !target.exists()) {
            return false;
        }
        return deleteRecursively(target);
    }

    private static boolean deleteRecursively(File f) {
        // Children go first because File.delete fails on a non-empty folder; their results are
        // ignored, so one child that can't be deleted makes the folder's delete return false.
        if (f.isDirectory()) {
            // listFiles returns null for an unreadable folder; the folder then goes straight to
            // delete.
            File[] children = f.listFiles();
            if (children != null) {
                for (File c : children) {
                    deleteRecursively(c);
                }
            }
        }
        return f.delete();
    }
}
