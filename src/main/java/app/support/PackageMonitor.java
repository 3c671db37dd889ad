/*
 * Keeps an in-memory cache of installed packages, keyed by package name and indexed by uid, and
 * keeps it current from package broadcasts. The registered receiver routes each broadcast through
 * handleIntent to a handler that reloads, disables or drops cache entries under the
 * PackageMonitor.class lock. That handler then posts an Event to a worker HandlerThread, where
 * notifyListeners delivers it to weakly held listeners. The cache fills lazily: cache lookups and
 * most handlers call ensureLoaded, which scans the package manager whenever the map is empty.
 * register must be called for updates to arrive; without it, lookups see only the state at the
 * last scan.
 */
package app.support;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.SparseArray;

import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 监听包管理器发出的广播，维护包缓存
 *
 */
public final class PackageMonitor {

    private static final String TAG = StringDecoder.decode("");
    private static final boolean DEBUG = false;

    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile PackageMonitor instance;

    private Context context;
    private PackageManager packageManager;
    private String packageName;
    /**
     * Flips from false to true on the first register call, so the receivers are registered once
     * per instance.
     */
    private AtomicBoolean registered;
    /**
     * Name-to-entry cache, read and written only while holding the PackageMonitor.class lock; an
     * empty map makes ensureLoaded run a full rescan.
     */
    private HashMap<String, AppEntry> packages;
    private ArrayList<ListenerRef> listeners;
    /**
     * Package name to uid, the inverse of uidPackages; indexPackage and removeFromUid keep the two
     * in step.
     */
    private HashMap<String, Integer> packageUids;
    /**
     * Uid to the set of package names sharing it; sets are added but never taken out, so a set can
     * be empty after removals.
     */
    private SparseArray<HashSet<String>> uidPackages;
    /**
     * Uids of system apps, filled only while ensureLoaded scans; later broadcasts do not add to
     * it.
     */
    private HashSet<Integer> systemUids;
    /**
     * String form of the locale last seen, so onLocaleChanged can ignore a repeated notification
     * of the same locale.
     */
    private String locale;
    /**
     * Optional hook, called synchronously for removals and changes on the thread that delivers the
     * broadcast, while the class lock is held.
     */
    private PackageCallback callback;
    private Drawable defaultIcon;
    private HandlerThread workerThread;
    /**
     * Bound to workerThread's looper, so posted events run one at a time, in posting order, off
     * the broadcast thread.
     */
    private Handler handler;

    /**
     * A single receiver is shared by both filters set up in register; every broadcast goes through
     * handleReceive.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleReceive(PackageMonitor.this, context, intent);
        }
    };

    /**
     * Private; instances come from getInstance. The worker thread is started here, before any
     * event can be posted to it.
     */
    private PackageMonitor(Context context) {
        this.context = context;
        this.packageManager = context.getPackageManager();
        this.packageName = this.context.getPackageName();
        this.registered = new AtomicBoolean(false);
        this.packages = new HashMap();
        this.uidPackages = new SparseArray();
        this.packageUids = new HashMap();
        this.systemUids = new HashSet();
        this.listeners = new ArrayList();
        this.workerThread = new HandlerThread(StringDecoder.decode(""));
        this.workerThread.start();
        this.handler = new Handler(this.workerThread.getLooper());
    }

    /**
     * Delivery is asynchronous: the cache has already been updated when the runnable runs, and
     * with several events queued a listener may see later state than the event describes.
     */
    private void postEvent(final Event event) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                dispatchEvent(PackageMonitor.this, event);
            }
        });
    }

    /**
     * Handles a batch broadcast that carries parallel arrays of package names and uids. When
     * available is true, each name is reloaded from the package manager and reindexed. Otherwise
     * each cached entry is only marked disabled and kept in the map, so enabledOnly lookups skip
     * it. Names that fail to load or are not cached are left as they were.
     */
    @TargetApi(8)
    private void handlePackageAvailability(Context context, Intent intent) {
        String[] packageNames = intent.getStringArrayExtra(StringDecoder.decode(""));
        int[] uids = intent.getIntArrayExtra(StringDecoder.decode(""));
        // Both arrays must be present and non-empty; otherwise only a warning is logged and no
        // event is posted.
        if (packageNames != null && packageNames.length != 0 && uids != null && uids.length != 0) {
            boolean available = StringDecoder.decode("").equals(intent.getAction());
            synchronized (PackageMonitor.class) {
                // Loading first means a batch that arrives before any query updates a fully
                // scanned cache. Otherwise the put below would seed a map that ensureLoaded then
                // treats as non-empty and never scans.
                this.ensureLoaded();
                String[] names = packageNames;
                int count = packageNames.length;

                for (int index = 0; index < count; ++index) {
                    String name = names[index];
                    if (available) {
                        AppEntry loaded = this.loadPackage(name);
                        if (loaded != null) {
                            this.packages.put(name, loaded);
                            // initialScan is false, so a reloaded system app does not add its uid
                            // to systemUids.
                            this.indexPackage(name, loaded, false);
                        }
                    } else {
                        AppEntry cached = this.packages.get(name);
                        if (cached != null) {
                            cached.enabled = false;
                        }
                    }
                }
            }

            // Posted outside the lock with the original arrays, even for names that failed to load
            // or were not cached.
            PackageMonitor.BatchEvent batchEvent = new PackageMonitor.BatchEvent();
            batchEvent.type = Event.TYPE_AVAILABILITY;
            batchEvent.added = available;
            batchEvent.packageNames = packageNames;
            batchEvent.uids = uids;
            this.postEvent(batchEvent);
        } else {
            Logger.warn(TAG, StringDecoder.decode("") + Arrays.toString(packageNames) + StringDecoder.decode("") + Arrays.toString(uids));
        }
    }

    /**
     * Loads the package info before taking the lock, so the package manager call does not block
     * other cache users. A name that neither lookup in loadPackage finds is logged, and no event
     * is posted.
     */
    private void onPackageAdded(String packageName, int uid) {
        AppEntry entry = this.loadPackage(packageName);
        if (entry == null) {
            Logger.debug(TAG, StringDecoder.decode("") + packageName);
        } else {
            synchronized (PackageMonitor.class) {
                this.ensureLoaded();
                this.packages.put(packageName, entry);
                this.indexPackage(packageName, entry, false);
            }

            this.postEvent(SingleEvent.create(Event.TYPE_ADDED, packageName, uid));
        }
    }

    /**
     * Drops the entry and its uid link, then calls the callback inside the lock before the
     * TYPE_REMOVED event is posted, so the callback runs ahead of the listeners for the same
     * removal.
     */
    private void onPackageRemoved(String packageName, int uid) {
        synchronized (PackageMonitor.class) {
            this.ensureLoaded();
            this.packages.remove(packageName);
            this.removeFromUid(packageName, uid);
            PackageCallback callback = this.callback;
            if (callback != null) {
                callback.onPackageRemoved(packageName);
            }
        }

        this.postEvent(SingleEvent.create(Event.TYPE_REMOVED, packageName, uid));
    }

    /**
     * Replaces the cached entry with freshly loaded info; the uid maps and systemUids keep their
     * previous values. A lookup failure is logged and nothing is posted.
     */
    private void onPackageChanged(String packageName, int uid) {
        AppEntry entry = this.loadPackage(packageName);
        if (entry == null) {
            Logger.debug(TAG, StringDecoder.decode("") + packageName);
        } else {
            synchronized (PackageMonitor.class) {
                this.ensureLoaded();
                this.packages.put(packageName, entry);
                PackageCallback callback = this.callback;
                if (callback != null) {
                    callback.onPackageChanged(packageName);
                }
            }

            this.postEvent(SingleEvent.create(Event.TYPE_CHANGED, packageName, uid));
        }
    }

    /**
     * Looks only at the cache as it stands, without calling ensureLoaded, so a package not yet
     * cached is logged and skipped. onRestarted runs outside the lock on the shared entry.
     */
    private void onPackageRestarted(String packageName, int uid) {
        AppEntry entry;
        synchronized (PackageMonitor.class) {
            entry = this.packages.get(packageName);
        }

        if (entry == null) {
            Logger.debug(TAG, StringDecoder.decode("") + packageName);
        } else {
            entry.onRestarted();
            this.postEvent(SingleEvent.create(Event.TYPE_RESTARTED, packageName, uid));
        }
    }

    /**
     * Routes one broadcast. The two actions checked first carry package arrays and go to
     * handlePackageAvailability; any other action names a single package in its data URI.
     */
    private void handleIntent(Context context, Intent intent) {
        String action = intent.getAction();
        if (!StringDecoder.decode("").equals(action) && !StringDecoder.decode("").equals(action)) {
            // For data such as package:com.example.app, getSchemeSpecificPart returns
            // com.example.app, the package name.
            URI uri = URI.create(intent.getDataString());
            String changedPackage = uri.getSchemeSpecificPart();
            // Missing extras default to false and -1, so listeners receive uid -1 when the
            // broadcast carries no uid.
            boolean replacing = intent.getBooleanExtra(StringDecoder.decode(""), false);
            int uid = intent.getIntExtra(StringDecoder.decode(""), -1);
            // The first two branches are skipped while replacing is true; such a broadcast falls
            // through to the remaining comparisons and is dropped if none match.
            if (StringDecoder.decode("").equals(action) && !replacing) {
                this.onPackageAdded(changedPackage, uid);
            } else if (StringDecoder.decode("").equals(action) && !replacing) {
                this.onPackageRemoved(changedPackage, uid);
            } else if (StringDecoder.decode("").equals(action)) {
                this.onPackageChanged(changedPackage, uid);
            } else if (StringDecoder.decode("").equals(action)) {
                this.onPackageRestarted(changedPackage, uid);
            }
        } else {
            this.handlePackageAvailability(context, intent);
        }

    }

    /**
     * Leaves the uid's set in place even when it becomes empty; getPackagesForUid treats an empty
     * set as no packages.
     */
    private void removeFromUid(String packageName, int uid) {
        HashSet<String> set = this.uidPackages.get(uid);
        if (set != null) {
            set.remove(packageName);
        }
        this.packageUids.remove(packageName);

    }

    /**
     * Static bridges let the anonymous receiver and runnable reach the private handlers;
     * dispatchEvent runs on the worker thread.
     */
    public static void handleReceive(PackageMonitor packageMonitor, Context context, Intent intent) {
        packageMonitor.handleIntent(context, intent);
    }

    public static void dispatchEvent(PackageMonitor packageMonitor, PackageMonitor.Event event) {
        packageMonitor.notifyListeners(event);
    }

    /**
     * Records the uid links for an entry. An entry whose uid is -1 stays out of both maps, so
     * getUid reports -1 for it and getPackagesForUid never lists it. Indexing the same name twice
     * is harmless because the set and the map simply overwrite.
     */
    private void indexPackage(String packageName, AppEntry entry, boolean initialScan) {
        int uid = entry.getUid();
        if (uid != -1) {
            HashSet<String> set = this.uidPackages.get(uid);
            if (set == null) {
                set = new HashSet<>();
                this.uidPackages.append(uid, set);
            }

            set.add(packageName);
            this.packageUids.put(packageName, Integer.valueOf(uid));
            if (initialScan && entry.isSystemApp()) {
                this.systemUids.add(Integer.valueOf(uid));
            }
        }

    }

    /**
     * Runs on the worker thread. The first pass, under the listeners lock, drops references whose
     * listener was garbage collected and copies the live ones. Listeners are then called without
     * the lock, so they can add or remove listeners during delivery.
     */
    private void notifyListeners(Event event) {
        ArrayList snapshot = new ArrayList();
        synchronized (this.listeners) {
            int index = 0;

            while (true) {
                if (index >= this.listeners.size()) {
                    break;
                }

                PackageMonitor.ListenerRef ref = (PackageMonitor.ListenerRef) this.listeners.get(index);
                PackageMonitor.Listener listener = ref.listenerRef.get();
                // index is not advanced after a removal, because the next element shifts into the
                // current slot.
                if (listener == null) {
                    this.listeners.remove(index);
                } else {
                    snapshot.add(ref);
                    ++index;
                }
            }
        }

        Iterator iterator = snapshot.iterator();

        while (iterator.hasNext()) {
            PackageMonitor.ListenerRef ref = (PackageMonitor.ListenerRef) iterator.next();
            // removeListener sets removed, so a listener removed after the snapshot was taken but
            // before its turn is skipped.
            if (!ref.removed) {
                PackageMonitor.Listener listener = ref.listenerRef.get();
                if (listener != null) {
                    listener.onEvent(event);
                }
            }
        }

    }

    /**
     * Tries a normal lookup first and falls back to MATCH_UNINSTALLED_PACKAGES, which also finds
     * packages that were uninstalled but kept their data. Null means that neither lookup found the
     * name.
     */
    private AppEntry loadPackage(String packageName) {
        try {
            PackageInfo info = this.packageManager.getPackageInfo(packageName, 0);
            return new AppEntry(this.context, info);
        } catch (PackageManager.NameNotFoundException exception1) {
            try {
                PackageInfo info = this.packageManager.getPackageInfo(packageName, PackageManager.MATCH_UNINSTALLED_PACKAGES);
                return new AppEntry(this.context, info);
            } catch (PackageManager.NameNotFoundException exception2) {
                return null;
            }
        }
    }

    /**
     * Double-checked locking on the class lock, the same lock that guards the cache. The
     * application context is stored, so the singleton does not keep the caller's context; a
     * context passed in a later call is ignored.
     */
    public static PackageMonitor getInstance(Context context) {
        if (instance == null) {
            synchronized (PackageMonitor.class) {
                if (instance == null) {
                    instance = new PackageMonitor(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    /**
     * The caller must hold the PackageMonitor.class lock. A scan runs only when the map is empty,
     * which includes the case where removals have emptied it.
     */
    private void ensureLoaded() {
        if (this.packages.size() == 0) {
            // Records the locale on the first load, so a first onLocaleChanged call with the same
            // locale does nothing.
            if (this.locale == null) {
                this.locale = this.context.getResources().getConfiguration().locale.toString();
            }

            List installed = this.packageManager.getInstalledPackages(0);
            Iterator iterator = installed.iterator();

            while (true) {
                while (iterator.hasNext()) {
                    PackageInfo info = (PackageInfo) iterator.next();
                    AppEntry entry = new AppEntry(this.context, info);
                    this.packages.put(info.packageName, entry);
                    // initialScan is true here and in the second pass below, the only places where
                    // system apps' uids enter systemUids.
                    this.indexPackage(info.packageName, entry, true);
                }

                // The second pass, with MATCH_UNINSTALLED_PACKAGES, adds only names that the first
                // pass did not return, so entries for installed packages are not replaced.
                installed = this.packageManager.getInstalledPackages(PackageManager.MATCH_UNINSTALLED_PACKAGES);
                iterator = installed.iterator();

                while (iterator.hasNext()) {
                    PackageInfo info = (PackageInfo) iterator.next();
                    if (!this.packages.containsKey(info.packageName)) {
                        AppEntry entry = new AppEntry(this.context, info);
                        this.packages.put(info.packageName, entry);
                        this.indexPackage(info.packageName, entry, true);
                    }
                }

                return;
            }
        }

    }

    /**
     * compareAndSet lets only the first caller register, so repeated calls are harmless.
     */
    @TargetApi(8)
    public void register() {
        boolean firstCall = this.registered.compareAndSet(false, true);
        if (firstCall) {
            IntentFilter availabilityFilter = new IntentFilter();
            availabilityFilter.addAction(StringDecoder.decode(""));
            availabilityFilter.addAction(StringDecoder.decode(""));

            this.context.registerReceiver(this.receiver, availabilityFilter);
            // The four package actions need their own filter: a filter that declares a data scheme
            // matches only intents whose data uses that scheme, while the batch actions in the
            // first filter carry their payload in extras.
            IntentFilter packageFilter = new IntentFilter();
            packageFilter.addAction(StringDecoder.decode(""));
            packageFilter.addAction(StringDecoder.decode(""));
            packageFilter.addAction(StringDecoder.decode(""));
            packageFilter.addAction(StringDecoder.decode(""));
            packageFilter.addDataScheme(StringDecoder.decode(""));
            this.context.registerReceiver(this.receiver, packageFilter);
        }
    }

    /**
     * Compares string forms, so a repeated call with an equal locale posts nothing. On a change,
     * each cached entry is told under the lock and then a TYPE_LOCALE_CHANGED event is posted. The
     * cache is not loaded first, so with an empty cache only the event is posted.
     */
    public void onLocaleChanged(Locale locale) {
        String localeStr = locale.toString();
        if (!localeStr.equals(this.locale)) {
            this.locale = localeStr;
            synchronized (PackageMonitor.class) {
                Iterator iterator = this.packages.values().iterator();

                while (iterator.hasNext()) {
                    AppEntry entry = (AppEntry) iterator.next();
                    entry.onLocaleChanged();
                }
            }

            PackageMonitor.Event event = new PackageMonitor.Event();
            event.type = Event.TYPE_LOCALE_CHANGED;
            this.postEvent(event);
        }

    }

    /**
     * Null is logged and ignored. Listeners are held weakly, so the caller must keep a strong
     * reference or the listener is dropped at the next notification. A listener already present,
     * compared by identity, is not added again.
     */
    public void addListener(PackageMonitor.Listener listener) {
        if (listener == null) {
            Logger.warn(TAG, StringDecoder.decode(""));
        } else {
            synchronized (this.listeners) {
                Iterator iterator = this.listeners.iterator();

                PackageMonitor.ListenerRef ref;
                // The loop ends in one of two ways: the iterator runs out, and the listener is
                // added and the method returns; or a matching reference ends the do-while, and
                // nothing is added.
                do {
                    if (!iterator.hasNext()) {
                        this.listeners.add(new PackageMonitor.ListenerRef(listener));
                        return;
                    }

                    ref = (PackageMonitor.ListenerRef) iterator.next();
                } while (ref.listenerRef.get() != listener);

            }
        }
    }

    /**
     * Not synchronized; the handlers copy it into a local before calling it, so it is read once
     * per event.
     */
    public void setCallback(PackageCallback callback) {
        this.callback = callback;
    }

    /**
     * Removes the first reference to this exact listener and sets its removed flag, so a
     * notifyListeners pass that has already copied it will skip it. Null is logged and ignored.
     */
    public void removeListener(PackageMonitor.Listener listener) {
        if (listener == null) {
            Logger.warn(TAG, StringDecoder.decode(""));
        } else {
            synchronized (this.listeners) {
                int size = this.listeners.size();

                for (int index = 0; index < size; ++index) {
                    PackageMonitor.ListenerRef ref = (PackageMonitor.ListenerRef) this.listeners.get(index);
                    if (ref.listenerRef.get() == listener) {
                        ref.removed = true;
                        this.listeners.remove(index);
                        return;
                    }
                }

            }
        }
    }

    /**
     * All cached entries, whatever their enabled or launchable state.
     */
    public ArrayList<AppEntry> getAllPackages() {
        return this.getPackages(false, false);
    }

    public AppEntry getPackage(String packageName) {
        return this.findPackage(packageName, false, false);
    }

    /**
     * Returns the cached object itself, not a copy. It returns null when the name is missing, when
     * the entry is disabled and enabledOnly is set, or when it is not launchable and
     * launchableOnly is set.
     */
    public AppEntry findPackage(String packageName, boolean enabledOnly, boolean launchableOnly) {
        synchronized (PackageMonitor.class) {
            this.ensureLoaded();
            AppEntry entry = this.packages.get(packageName);
            if (entry != null) {
                if (enabledOnly && !entry.enabled) {
                    return null;
                } else {
                    return launchableOnly && !entry.isLaunchable() ? null : entry;
                }
            } else {
                return null;
            }
        }
    }

    public AppEntry getPackageOrStub(String packageName) {
        return this.getOrCreatePackage(packageName, false);
    }

    /**
     * On a cache miss a stub built from the name is returned instead of null, and the stub is not
     * added to the cache.
     */
    public AppEntry getOrCreatePackage(String packageName, boolean enabledOnly) {
        AppEntry entry = this.findPackage(packageName, enabledOnly, false);
        if (entry == null) {
            entry = AppEntry.createStub(this.context, packageName);
        }

        return entry;
    }

    public AppEntry requirePackage(String packageName) throws PackageManager.NameNotFoundException {
        return this.requirePackageFiltered(packageName, false, false);
    }

    /**
     * Same tests as findPackage, but a miss throws NameNotFoundException whose message starts with
     * the package name.
     */
    public AppEntry requirePackageFiltered(String packageName, boolean enabledOnly, boolean launchableOnly) throws PackageManager.NameNotFoundException {
        AppEntry entry = this.findPackage(packageName, enabledOnly, launchableOnly);
        if (entry == null) {
            throw new PackageManager.NameNotFoundException(packageName + StringDecoder.decode(""));
        } else {
            return entry;
        }
    }

    /**
     * Builds a new list under the lock. An entry is kept only if it passes four tests in order:
     * enabled (when enabledOnly is set), launchable (when launchableOnly is set), system, and
     * self.
     */
    public ArrayList<AppEntry> getPackagesFiltered(PackageMonitor.QueryFilter filter) {
        ArrayList result = new ArrayList();
        synchronized (PackageMonitor.class) {
            this.ensureLoaded();
            Iterator iterator = this.packages.values().iterator();

            while (true) {
                while (true) {
                    AppEntry entry;
                    do {
                        if (!iterator.hasNext()) {
                            return result;
                        }

                        entry = (AppEntry) iterator.next();
                    } while (filter.enabledOnly && !entry.enabled);

                    if (!filter.launchableOnly || entry.isLaunchable()) {
                        // A non-system entry always passes. A system entry passes when
                        // includeSystem is true, or when systemPredicate is true and
                        // isSystemAllowed returns true. With both flags false, every system app is
                        // dropped.
                        if (filter.includeSystem || !entry.isSystemApp() || filter.systemPredicate && entry.isSystemAllowed()) {
                            // Drops this app's own package unless includeSelf is set.
                            if (filter.includeSelf || !entry.packageName.equals(this.packageName)) {
                                result.add(entry);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Like getPackagesFiltered with only the enabled and launchable tests. The list is new on each
     * call but holds the shared cached entries.
     */
    public ArrayList<AppEntry> getPackages(boolean enabledOnly, boolean launchableOnly) {
        ArrayList result = new ArrayList();
        synchronized (PackageMonitor.class) {
            this.ensureLoaded();
            Iterator iterator = this.packages.values().iterator();

            while (true) {
                while (true) {
                    AppEntry entry;
                    do {
                        if (!iterator.hasNext()) {
                            return result;
                        }

                        entry = (AppEntry) iterator.next();
                    } while (enabledOnly && !entry.enabled);

                    if (!launchableOnly || entry.isLaunchable()) {
                        result.add(entry);
                    }
                }
            }
        }
    }

    public PackageCallback getCallback() {
        return this.callback;
    }

    /**
     * Loaded on first use from the platform default app icon, then reused.
     */
    public Drawable getDefaultIcon() {
        if (this.defaultIcon == null) {
            this.defaultIcon = this.context.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
        }

        return this.defaultIcon;
    }

    /**
     * The following lookups are the enabled-only variants of the ones above.
     */
    public AppEntry getEnabledPackage(String packageName) {
        return this.findPackage(packageName, true, false);
    }

    public AppEntry findEnabledPackage(String packageName, boolean launchableOnly) {
        return this.findPackage(packageName, true, launchableOnly);
    }

    public AppEntry requireEnabledPackage(String packageName) throws PackageManager.NameNotFoundException {
        return this.requirePackageFiltered(packageName, true, false);
    }

    public ArrayList<AppEntry> getEnabledPackages() {
        return this.getEnabledPackages(false);
    }

    public ArrayList<AppEntry> getEnabledPackages(boolean launchableOnly) {
        return this.getPackages(true, launchableOnly);
    }

    /**
     * Returns a fresh array, or null when the uid has no set or only a set emptied by removals.
     */
    public String[] getPackagesForUid(int uid) {
        synchronized (PackageMonitor.class) {
            this.ensureLoaded();
            HashSet<String> set = this.uidPackages.get(uid);
            return set != null && set.size() > 0 ? set.toArray(new String[set.size()]) : null;
        }
    }

    /**
     * -1 when the package is unknown or was cached without a uid.
     */
    public int getUid(String packageName) {
        synchronized (PackageMonitor.class) {
            this.ensureLoaded();
            Integer uid = this.packageUids.get(packageName);
            return uid == null ? -1 : uid.intValue();
        }
    }

    /**
     * A uid of 10000 or above counts as system only if the scan in ensureLoaded recorded it in
     * systemUids.
     */
    public boolean isSystemUid(int uid) {
        // uids below 10000 belong to the system
        if (uid < 10000) {
            return true;
        } else {
            synchronized (PackageMonitor.class) {
                this.ensureLoaded();
                return this.systemUids.contains(Integer.valueOf(uid));
            }
        }
    }

    /**
     * type holds one of the TYPE_ constants. SingleEvent and BatchEvent add the affected package
     * data, while TYPE_LOCALE_CHANGED uses this base class.
     */
    public static class Event {
        public static final int TYPE_NONE = 0;
        public static final int TYPE_LOCALE_CHANGED = 1;
        public static final int TYPE_ADDED = 2;
        public static final int TYPE_REMOVED = 3;
        public static final int TYPE_CHANGED = 4;
        public static final int TYPE_RESTARTED = 5;
        public static final int TYPE_AVAILABILITY = 6;
        public int type;

        public Event() {
        }

        @Override
        public String toString() {
            return StringDecoder.decode("") + this.type;
        }
    }

    /**
     * Pairs a weak reference to a listener with the removed flag that notifyListeners reads.
     */
    public static class ListenerRef {
        public WeakReference<PackageMonitor.Listener> listenerRef;
        public boolean removed = false;
        public String className;

        public ListenerRef(PackageMonitor.Listener listener) {
            this.className = listener.getClass().getName();
            this.listenerRef = new WeakReference(listener);
        }
    }

    /**
     * Used for the added, removed, changed and restarted events; uid is -1 when the broadcast had
     * no uid extra.
     */
    public static class SingleEvent extends PackageMonitor.Event {
        public String packageName;
        public int uid;

        public SingleEvent() {
        }

        public static PackageMonitor.SingleEvent create(int type, String packageName, int uid) {
            PackageMonitor.SingleEvent event = new PackageMonitor.SingleEvent();
            event.type = type;
            event.packageName = packageName;
            event.uid = uid;
            return event;
        }

        @Override
        public String toString() {
            return super.toString();
        }
    }

    public static class BatchEvent extends PackageMonitor.Event {
        public String[] packageNames;
        public int[] uids;
        /**
         * Mirrors available in handlePackageAvailability: true when the packages were reloaded,
         * false when they were marked disabled.
         */
        public boolean added;

        public BatchEvent() {
        }

        @Override
        public String toString() {
            return super.toString();
        }
    }

    /**
     * The defaults keep enabled packages of any launch state, system apps included, and exclude
     * this app's own package.
     */
    public static class QueryFilter {
        public boolean enabledOnly = true;
        public boolean launchableOnly = false;
        public boolean systemPredicate = true;
        public boolean includeSystem = true;
        public boolean includeSelf = false;

        public QueryFilter() {
        }
    }

    /**
     * Called on the worker thread, one event at a time.
     */
    public interface Listener {
        void onEvent(Event event);
    }
}
