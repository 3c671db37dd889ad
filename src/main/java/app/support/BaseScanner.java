/*
 * Shared state for app scanners. Subclasses implement scan and put what they find into a
 * ResultStore grouped by MediaKind. Other threads can stop a scan, ask whether one is running, or
 * read a snapshot of the results. shouldSkip filters out this app's own package and entries with a
 * negative uid.
 */
package app.support;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the app scanners (app caches): results are kept by kind in resultStore.
 */
public abstract class BaseScanner {
    /**
     * The synchronized methods share one lock, so add, snapshot and clear can be called from
     * scanner and UI threads alike.
     */
    public static class ResultStore {
        private final Map<MediaKind, List<MediaItem>> items = new HashMap<>();

        public synchronized void add(MediaKind kind, MediaItem item) {
            // The list for a kind is created on the first add, so a kind with no items has no key
            // at all.
            List<MediaItem> list = items.get(kind);
            if (list == null) {
                list = new ArrayList<>();
                items.put(kind, list);
            }
            list.add(item);
        }

        /**
         * Each list is copied, so the caller can iterate without the lock, and items added later
         * do not show up in the returned map.
         */
        public synchronized Map<MediaKind, List<MediaItem>> snapshot() {
            Map<MediaKind, List<MediaItem>> copy = new HashMap<>();
            for (Map.Entry<MediaKind, List<MediaItem>> e : items.entrySet()) {
                copy.put(e.getKey(), new ArrayList<>(e.getValue()));
            }
            return copy;
        }

        public synchronized void clear() {
            items.clear();
        }
    }

    protected final Context context;
    protected final ScanCallback callback;
    /**
     * Volatile, so a stop() from another thread is seen by the scanning thread.
     */
    protected volatile boolean stopped;
    protected volatile boolean scanning;
    protected final ResultStore resultStore = new ResultStore();
    private final String ownPackage;

    public BaseScanner(Context context, ScanCallback callback) {
        this.context = context;
        this.callback = callback;
        // Null when there is no context; then only a null package name or negative uid causes a
        // skip.
        this.ownPackage = context == null ? null : context.getPackageName();
    }

    public ResultStore getResultStore() {
        return resultStore;
    }

    public void stop() {
        stopped = true;
    }

    public boolean isScanning() {
        return scanning;
    }

    /** our own package and packages without an owner uid are left out */
    protected boolean shouldSkip(String packageName, int uid) {
        if (packageName == null || packageName.equals(ownPackage)) {
            return true;
        }
        return uid < 0;
    }

    public static int calculateProgress(int start, int index, int total) {
        return ScanBase.calculate(start, index, total);
    }

    public abstract void scan(int scanProcess);
}
