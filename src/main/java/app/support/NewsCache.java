/*
 * Process-wide singleton that maps a key to a list of Baidu content items, guarded by its own
 * monitor. Lists are copied both on put and on get, so callers can change what they pass in or get
 * back without touching the cache.
 */
package app.support;

import com.baidu.mobads.sdk.api.IBasicCPUData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新闻列表内存缓存：key -> 最近一次加载的新闻
 */
public class NewsCache {
    private static final NewsCache INSTANCE = new NewsCache();
    private final Map<String, List<IBasicCPUData>> cache = new HashMap<>();

    private NewsCache() {
    }

    public static NewsCache getInstance() {
        return INSTANCE;
    }

    public synchronized List<IBasicCPUData> get(String key) {
        List<IBasicCPUData> list = cache.get(key);
        // An unknown key gives a new empty list, not null.
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public synchronized void put(String key, List<IBasicCPUData> list) {
        // Putting null deletes the entry, the same as remove.
        if (list == null) {
            cache.remove(key);
        } else {
            cache.put(key, new ArrayList<>(list));
        }
    }

    public synchronized void remove(String key) {
        cache.remove(key);
    }
}
