/*
 * Collects scan entries per kind, keeping beside each list a set of path|package keys so an entry
 * reported twice is stored once. Every method locks the instance, so scanner threads can add while
 * other threads read; getData hands out copied lists, though the entries in them are shared.
 */
package app.support;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What a junk scan found, by kind.
 */
public class ScanResult {
    private final Map<MediaKind, List<MediaItem>> data = new HashMap<>();
    /**
     * A kind has a key set exactly when it has a list; add creates both together and clear empties
     * both.
     */
    private final Map<MediaKind, Set<String>> keys = new HashMap<>();

    public synchronized void add(MediaKind kind, MediaItem item) {
        if (kind == null || item == null) {
            return;
        }
        List<MediaItem> list = data.get(kind);
        if (list == null) {
            list = new ArrayList<>();
            data.put(kind, list);
            keys.put(kind, new HashSet<>());
        }
        // the same entry reported twice (same path and package) is kept once
        if (keys.get(kind).add(keyOf(item))) {
            list.add(item);
        }
    }

    private static String keyOf(MediaItem item) {
        // A missing field appears as "null" in the key: an entry with no path and package p
        // becomes "null|p", so path-less entries of one package collapse into one.
        return item.path + "|" + item.packageName;
    }

    /**
     * Goes through add, so null kinds, null items and duplicates are dropped here too; the lock is
     * re-entrant, so the nested call doesn't block.
     */
    public synchronized void addAll(Map<MediaKind, List<MediaItem>> items) {
        for (Map.Entry<MediaKind, List<MediaItem>> e : items.entrySet()) {
            for (MediaItem mi : e.getValue()) {
                add(e.getKey(), mi);
            }
        }
    }

    public synchronized long getSize(MediaKind kind) {
        long total = 0;
        List<MediaItem> list = data.get(kind);
        if (list != null) {
            for (MediaItem mi : list) {
                total += mi.size;
            }
        }
        return total;
    }

    public synchronized long getTotalSize() {
        long total = 0;
        for (List<MediaItem> list : data.values()) {
            for (MediaItem mi : list) {
                total += mi.size;
            }
        }
        return total;
    }

    public synchronized int getCount() {
        int n = 0;
        for (List<MediaItem> list : data.values()) {
            n += list.size();
        }
        return n;
    }

    /** sorts each kind by size, biggest first */
    public synchronized void prepare() {
        for (List<MediaItem> list : data.values()) {
            Collections.sort(list);
        }
    }

    public synchronized Map<MediaKind, List<MediaItem>> getData() {
        Map<MediaKind, List<MediaItem>> copy = new HashMap<>();
        for (Map.Entry<MediaKind, List<MediaItem>> e : data.entrySet()) {
            copy.put(e.getKey(), new ArrayList<>(e.getValue()));
        }
        return copy;
    }

    public synchronized void remove(List<MediaItem> items) {
        for (Map.Entry<MediaKind, List<MediaItem>> e : data.entrySet()) {
            // removeAll matches by MediaItem.equals; a removed entry's key is freed only when its
            // kind matches this list or is null, and only then can that entry be added again
            // later.
            if (e.getValue().removeAll(items)) {
                Set<String> k = keys.get(e.getKey());
                for (MediaItem mi : items) {
                    if (mi.kind == e.getKey() || mi.kind == null) {
                        k.remove(keyOf(mi));
                    }
                }
            }
        }
    }

    public synchronized void clear() {
        data.clear();
        keys.clear();
    }
}
