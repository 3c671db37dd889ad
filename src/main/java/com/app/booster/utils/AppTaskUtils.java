/*
 * Gathers installed and running third-party apps for a booster screen, keeps a task type per
 * package (protected, blocked or allowed) in memory and in SQLite, and formats sizes and icons for
 * display. A singleton, created on the first getInstance call, loads the stored types once in its
 * constructor. setType, delete and refreshTypeCache then keep the map and database in step, and
 * registered TaskListener objects are told of changes and deletions. Static helpers cache the
 * launcher, default and launchable package names, and the protection checks combine the type map,
 * ignored apps, keep list and whitelist. collectRunningProcesses merges processes and started
 * services into a caller-owned index cache, while buildAppList picks a scan by API level and fills
 * a shared static cache.
 */
package com.app.booster.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.RemoteException;
import android.os.SystemClock;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;

import androidx.annotation.RequiresApi;

import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.jaredrummler.android.processes.models.AndroidAppProcess;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.support.IgnoredApps;
import app.support.TaskListHelper;
import app.support.PackageHelper;
import app.support.TaskDbHelper;
import app.support.ProcessRecord;
import app.support.ProcessList;
import app.support.ListLoader;
import app.support.ProcessItem;
import app.support.DebugConfig;
import app.support.AppConstants;
import app.support.StringDecoder;
import app.support.AppEntry;
import app.support.LabelHelper;
import app.support.AppGroup;
import app.support.EventStore;
import app.support.UsageItem;
import app.support.SystemInfo;
import app.support.AppPrefs;
import app.support.ProcessCleaner;

/**
 * Utility methods for scanning and managing third-party app processes, task states, and package
 * metadata used throughout the app.
 */
public class AppTaskUtils {
    // Cached singleton instance of this class.
    private static AppTaskUtils instance;
    /**
     * Binary units for formatFileSize: each step multiplies by 1024, so MEGABYTE is 1,048,576
     * bytes and GIGABYTE is 1,073,741,824 bytes.
     */
    public static final long BYTE = 1;
    public static final long KILOBYTE = BYTE * 1024;
    public static final long MEGABYTE = KILOBYTE * 1024;
    public static final long GIGABYTE = MEGABYTE * 1024;

    // Task type values used to classify packages as protected, blocked, or unknown.
    public static final int TYPE_PROTECTED = +1;
    public static final int TYPE_BLOCKED = -1;
    public static final int TYPE_UNKNOWN = 0;
    /**
     * TYPE_NONE equals TYPE_UNKNOWN (0), which getType returns for a package with no stored entry.
     * TYPE_ALLOWED equals TYPE_PROTECTED (+1), so a package that update or resolveType marks
     * allowed also reads as protected in isProtected and is dropped by TYPE_ALLOWED-filtered
     * scans.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_ALLOWED = +1;
    private static final boolean DEBUG = false;
    // Short cache duration in milliseconds (30 seconds).
    private static final int SHORT_CACHE_MS = 30000;
    // Long cache duration in milliseconds (5 minutes).
    private static final int LONG_CACHE_MS = 60000 * 5;
    private static final String ENABLED_SERVICES_KEY = StringDecoder.decode("");
    /**
     * File names passed to ListLoader.load by loadWhitelist and loadKeepList; ENABLED_SERVICES_KEY
     * above is the Settings.Secure key that isAccessibilityEnabled reads.
     */
    public static final String WHITELIST_FILE = StringDecoder.decode("");
    public static final String KEEP_LIST_FILE = StringDecoder.decode("");
    // Log tag used for diagnostics in this class.
    private static final String TAG = AppTaskUtils.class.getSimpleName();
    // Internal cache used by this class.
    private static final List<AppEntry> CACHED_APPS =
            new ArrayList<AppEntry>();
    // Sort helper that orders entries from name.
    public static final Comparator<AppEntry> NAME_COMPARATOR =
            new Comparator<AppEntry>() {
                // Cached name comparator used to sort by display name.
                private final Collator collator =
                        Collator.getInstance();

                // The Collator for the default locale orders labels by that language's rules
                // rather than by raw char codes. An entry compared with itself returns 0 before
                // the labels are read.
                public int compare(AppEntry b1,
                                   AppEntry b2) {
                    if (b1 == b2) {
                        return 0;
                    }
                    return collator.compare(b1.label,
                            b2.label);
                }
            };
    // Sort helper that orders entries from memory.
    public static final Comparator<AppEntry> MEMORY_COMPARATOR =
            new Comparator<AppEntry>() {
                public int compare(AppEntry b1,
                                   AppEntry b2) {
                    if (b1 == b2) {
                        return 0;
                    }
                    // Descending by memory. With memories 300 and 120, the 300 entry gets -1 and
                    // sorts first. Equal memories return 0, and because Collections.sort is
                    // stable, such entries keep their earlier order.
                    return b1.memory == b2.memory ? 0 : b1.memory > b2.memory ? -1 : 1;
                }
            };
    // Sort helper that orders entries from usage.
    public static final Comparator<UsageItem> USAGE_COMPARATOR =
            new Comparator<UsageItem>() {
                public int compare(UsageItem b1,
                                   UsageItem b2) {
                    if (b1 == b2) {
                        return 0;
                    }
                    // Descending by getSortValue, which is called up to four times per comparison,
                    // so a larger sort value comes first. loadGroupedApps and loadSortedAppItems
                    // both sort with this.
                    return b1.getSortValue() == b2.getSortValue() ? 0 : b1.getSortValue() > b2.getSortValue() ? -1 : 1;
                }
            };
    // Sort helper that orders entries from install time.
    public static final Comparator<AppEntry> INSTALL_TIME_COMPARATOR =
            new Comparator<AppEntry>() {
                public int compare(AppEntry b1,
                                   AppEntry b2) {
                    if (b1 == b2) {
                        return 0;
                    }
                    // Newest install first: a larger firstInstallTime returns -1 and goes ahead.
                    return b1.installTime == b2.installTime ? 0 : b1.installTime > b2.installTime ? -1 : 1;
                }
            };
    /**
     * Orders AppEntry by size, largest first. Below API 26 size is filled in later by a
     * SizeCallback, so a list sorted before those callbacks arrive may not reflect the reported
     * sizes.
     */
    public static final Comparator<AppEntry> CACHE_SIZE_COMPARATOR =
            new Comparator<AppEntry>() {
                public int compare(AppEntry b1,
                                   AppEntry b2) {
                    if (b1 == b2) {
                        return 0;
                    }
                    return b1.size == b2.size ? 0 : b1.size > b2.size ? -1 : 1;
                }
            };
    // Exact package names or prefixes excluded from candidate apps.
    private static final String[] SYSTEM_PREFIXES = {
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("")
    };
    // Cached list of packages protected by default.
    private static String[] whitelist = new String[]{

    };
    // Cached list of packages loaded from KEEP_LIST_FILE.
    private static String[] keepList = new String[]{

    };
    // Cached default package name.
    private static String cachedDefaultPackage = null;
    // Time when the cached default package was last refreshed.
    private static long cachedDefaultTime = 0;
    // Cached launcher package name.
    private static String cachedLauncherPackage = null;
    // Time when the cached launcher package was last refreshed.
    private static long cachedLauncherTime = 0;
    // Cached launchable package names used for quick resolution checks.
    private static ArrayList<String> cachedLaunchablePackages = new ArrayList<String>();
    // Persistent package-to-task-type mappings backed by SQLite.
    private final HashMap<String, Integer> typeMap = new HashMap<>();
    // Registered task listeners waiting for cache or task updates.
    private final ArrayList<TaskListener> listeners = new ArrayList<>();
    // SQLite helper used to persist task type assignments.
    private final TaskDbHelper dbHelper;

    /**
     * Builds TaskDbHelper on the application context, so the singleton keeps no Activity alive,
     * and copies every stored row into typeMap as package to type. The cursor and database are
     * closed before returning, and later writes reopen the database each time.
     */
    private AppTaskUtils(Context context) {
        dbHelper = new TaskDbHelper(context.getApplicationContext());
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The two projected columns are read by position below (0 as package, 1 as type), so their
        // order in this array must match those reads.
        Cursor cursor = db.query(StringDecoder.decode(""), new String[]{
                StringDecoder.decode(""),
                StringDecoder.decode(""),}
                , null, null, null, null, null);
        while (cursor.moveToNext()) {
            // Load stored package-to-type mappings into memory.
            typeMap.put(cursor.getString(0),  // package
                    cursor.getInt(1));             // type
        }
        cursor.close();
        db.close();
    }

    /**
     * Needs API 26 for StorageStatsManager, and usage access to query another app's uid; the
     * callers check hasUsageAccess first. The result sums data, cache and app bytes on the volume
     * named by info.storageUuid, and a query failure surfaces as the declared IOException.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private long queryAppStorageBytes(Context context, ApplicationInfo info) throws IOException {
        StorageStatsManager storageStatsManager = (StorageStatsManager) context
                .getSystemService(StringDecoder.decode(""));
        StorageManager storageManager = (StorageManager) context
                .getSystemService(StringDecoder.decode(""));
        StorageStats storageStats = storageStatsManager.queryStatsForUid(info.storageUuid,
                info.uid);
        // Combine code, data, and cache bytes into a single storage-size estimate.

        return storageStats.getDataBytes() + storageStats.getCacheBytes() +
                storageStats.getAppBytes();
    }

    /**
     * Sets the task description of the activity to an empty label with the app's top icon.
     */
    public static void applyTaskDescription(Activity activity) {
        // TaskDescription exists from API 21; on older versions nothing is set. The label passed
        // is blank, and the icon bitmap is decoded from resources on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityManager.TaskDescription taskDescription =
                    new ActivityManager.TaskDescription("",
                            BitmapFactory.decodeResource(activity.getResources(),
                                    R.drawable.adtopicon),
                            0);
            activity.setTaskDescription(taskDescription);
        }
    }

    /** draws the screen under a see-through status bar */
    public static void initWindow(Activity activity) {
        // Requires API 21 or later, since setStatusBarColor and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        // do not exist earlier. LAYOUT_STABLE with LAYOUT_FULLSCREEN lets content extend under the
        // transparent status bar, so layouts must leave room for it themselves.
        android.view.Window window = activity.getWindow();
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /** a screen of the app's task: it takes the app's task description */
    public static void addActivity(Activity activity) {
        applyTaskDescription(activity);
    }

    /** the main screen starts: the protected and blocked package lists are read */
    public static void register(Activity activity) {
        // Each loader returns at once when its array is already non-empty, so later screens
        // calling register do not reload the lists.
        loadWhitelist(activity);
        loadKeepList(activity);
    }

    /** the notification cleaner may read notifications */
    public static boolean hasNotificationAccess(Context context) {
        // Checks the packages granted notification listener access in system settings. Any
        // listener service of this package counts, not one specific class.
        return androidx.core.app.NotificationManagerCompat.getEnabledListenerPackages(context)
                .contains(context.getPackageName());
    }

    /** the notifications caught by the notification cleaner and not cleaned yet */
    public static List<JSONObject> getPendingNotifications(Context context) {
        return EventStore.getInstance(context).queryRecords();
    }

    /** the apps whose notifications the notification cleaner caught */
    public static List<AppGroup> getNotificationApps(Context context) {
        return loadGroupedApps(context);
    }

    /** the user apps running now (system apps too when includeSystem), biggest memory first */
    public List<AppEntry> getRunningApps(Context context, boolean includeSystem) {
        return ProcessCleaner.getRunningApps(context, includeSystem);
    }

    /**
     * An entry matches when it equals target, or, when the entry ends with the decoded wildcard
     * suffix, when target starts with it. Returns false until loadWhitelist has filled the array,
     * and target must be non-null since equals is called on it.
     */
    public static boolean isInWhitelist(String target) {
        for (String s : whitelist) {
            if (target.equals(s)) {
                return true;
            }
            if (s.endsWith(StringDecoder.decode("")) && target.startsWith(s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A process is ignorable when its package is the current default or launcher package, when it
     * is flagged important, or when the package has a launchable activity. The default and
     * launcher lookups come from timed caches, so a call after expiry queries the system again.
     */
    public static boolean isIgnorableProcess(ProcessItem procInfo) {
        if (procInfo.packageName.equals(getDefaultPackage())) {
            return true;
        }
        if (procInfo.packageName.equals(getLauncherPackage())) {
            return true;
        }
        if (procInfo.important) {
            return true;
        }
        ArrayList<String> pkgs = getLaunchablePackages();
        return pkgs.contains(procInfo.packageName);
    }

    public static boolean isDefaultOrLauncher(String packageName) {
        return (packageName.equals(getDefaultPackage())
                || packageName.equals(getLauncherPackage()));
    }

    /**
     * Exact matches only, unlike the whitelist's prefix entries. A null name returns false instead
     * of throwing, and an unloaded keep list matches nothing.
     */
    public static boolean isInKeepList(String pkgName) {
        if (pkgName == null) {
            return false;
        }

        for (String s : keepList) {
            if (pkgName.equals(s)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Reads the secure setting that lists enabled accessibility services as flattened component
     * names. It returns true when any entry names a component in this package. A missing or empty
     * setting yields false, and entries that do not unflatten to a ComponentName are passed over.
     */
    public static boolean isAccessibilityEnabled(Context context) {
        String targetPkg = context.getPackageName();
        String accessibilityPrefs = Settings.Secure.getString(context.getContentResolver(),
                ENABLED_SERVICES_KEY);
        if (!TextUtils.isEmpty(accessibilityPrefs)) {
            // The setting stores a list of flattened component names.
            String[] accessibilityServices = accessibilityPrefs.split(StringDecoder.decode(""));
            for (int i = 0; i < accessibilityServices.length; i++) {
                ComponentName componentName = ComponentName.unflattenFromString(
                        accessibilityServices[i]);
                if (componentName != null && TextUtils.equals(targetPkg, componentName.
                        getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Used by isCandidateApp to reject platform packages; pkgName must be non-null. An entry
     * ending with the decoded suffix acts as a prefix, and any other entry must match exactly.
     */
    public static boolean isSystemPrefixed(String pkgName) {
        // Match either the full package name or a prefix entry.
        for (String prefix : SYSTEM_PREFIXES) {
            if (pkgName.equals(prefix) ||
                    prefix.endsWith(StringDecoder.decode("")) && pkgName.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Performs the same exact-or-prefix whitelist check as isInWhitelist.
     */
    public static boolean isInWhitelistFlagged(String target, boolean modifyFlag) {
        for (String s : whitelist) {
            if (target.equals(s)) {
                return true;
            }
            if (s.endsWith(StringDecoder.decode("")) && target.startsWith(s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks five sources in order and stops at the first hit: a stored type of +1 in the
     * singleton's map, the ignored-apps set, the keep list, the first keep list entry, and the
     * whitelist. It goes through BoostApplication's context, so the first call may create the
     * singleton and read the database on the calling thread.
     */
    public static boolean isProtected(String packageName) {
        Log.d(TAG, StringDecoder.decode("") + packageName);
        if (getInstance(BoostApplication.getContext())
                .getType(packageName) == AppTaskUtils.TYPE_PROTECTED) {
            return true;
        }
        if (IgnoredApps.get(BoostApplication.getContext())
                .contains(packageName)) {
            return true;
        }
        if (isInKeepList(packageName)) {
            return true;
        }
        if (AppTaskUtils.isPrimaryKept(packageName)) {
            return true;
        }
        if (AppTaskUtils.isInWhitelist(packageName)) {
            return true;
        }
        return false;
    }

    /**
     * True only when the keep list is loaded and packageName equals its first entry; packageName
     * must be non-null.
     */
    public static boolean isPrimaryKept(String packageName) {
        return keepList.length > 0 && packageName.equals(keepList[0]);
    }

    /**
     * A non-empty array counts as loaded, so if the list file yields no entries the load is tried
     * again on each call.
     */
    public static void loadWhitelist(Context context) {
        if (whitelist.length > 0) {
            return;
        }
        whitelist = ListLoader.load(context, WHITELIST_FILE);
    }

    public static void loadKeepList(Context context) {
        if (keepList.length > 0) {
            return;
        }
        keepList = ListLoader.load(context, KEEP_LIST_FILE);
    }

    /**
     * Creates the directory and any missing parents when the path does not exist; an existing path
     * is left untouched.
     */
    public static void ensureDirectory(File file) {
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Each callback runs while the listeners lock is held. Since the lock is reentrant, a listener
     * that adds or removes listeners from inside onTaskChanged would change the list during
     * iteration, so listeners must not do that.
     */
    private void notifyListeners(String packageName) {
        synchronized (listeners) {
            for (TaskListener listener : listeners) {
                listener.onTaskChanged(packageName);
            }
        }
    }

    /**
     * This method converts dp unit to equivalent pixels,
     * depending on device density.
     *
     * @param context Context to get resources and device specific display metrics
     * @param dp A value in dp (density independent pixels)
     *           unit. Which we need to convert into pixels
     * @return The pixel value equivalent to dp, rounded to the nearest integer
     */
    public static int dpToPx(Context context, float dp) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Scales by the display density. At density 2.0, 12.5 dp gives 25.0 px. At 1.5, 10.3 dp
        // gives 15.45, which rounds to 15.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
        return Math.round(px);
    }

    public static String formatNumber(double ratio) {
        // String.format without a Locale uses the device's default locale, so the decimal
        // separator follows the device language.
        return String.format(StringDecoder.decode(""), ratio);
    }

    /**
     * Does nothing until getInstance has created the singleton, so a change broadcast before then
     * reaches no listener.
     */
    public static void broadcastChange(String target) {
        if (instance != null) {
            instance.notifyListeners(target);
        }
    }

    /**
     * Android gives app uids values from 10000 up, so lower uids belong to the system and are
     * rejected before the name checks. For example, uid 1000 returns false at once, while uid
     * 10123 with a package that is neither prefixed nor the excluded one returns true.
     */
    public static boolean isCandidateApp(String packageName, int uid) {
        if (uid < 10000) {
            return false;
        }
        if (isSystemPrefixed(packageName)) {
            return false;
        }
        if (AppConstants.EXCLUDED_PACKAGE.equals(packageName)) {
            return false;
        }
        return true;
    }

    /**
     * A stored type wins. With none stored, keep-list, launcher and default packages become
     * TYPE_ALLOWED and every other package becomes TYPE_BLOCKED; the launcher and default lookups
     * may refresh their caches here.
     */
    private int resolveType(ProcessRecord process) {
        String pkg = process.packageName;
        int type = getType(pkg);
        if (type == TYPE_NONE) {
            if (AppTaskUtils.isInKeepList(pkg) || pkg.equals(AppTaskUtils.getLauncherPackage()) || pkg.equals(AppTaskUtils.getDefaultPackage())) {
                type = TYPE_ALLOWED;
            } else {
                type = TYPE_BLOCKED;
            }
        }
        return type;
    }

    /**
     * Returns true below API 26, where callers here do not query storage stats. When the app op
     * reports MODE_DEFAULT, the answer comes from the decoded permission's grant state. Otherwise
     * only MODE_ALLOWED counts as granted.
     */
    public static boolean hasUsageAccess(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true;
        }

        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(StringDecoder
                .decode(""));

        int mode = appOpsManager.checkOpNoThrow(StringDecoder
                .decode(""), android.os.Process.myUid(),
                context.getPackageName());

        boolean granted;

        if (mode == AppOpsManager.MODE_DEFAULT) {
            granted = (context.checkCallingOrSelfPermission(StringDecoder.decode(""))
                    == PackageManager.PERMISSION_GRANTED);
        } else {
            granted = (mode == AppOpsManager.MODE_ALLOWED);
        }

        return granted;
    }

    /**
     * Shares the class lock with getLaunchablePackages, so a clear cannot land in the middle of a
     * rebuild, and the next getLaunchablePackages call queries PackageManager again.
     */
    public static synchronized void clearLaunchableCache() {
        cachedLaunchablePackages.clear();
    }

    /**
     * A BitmapDrawable hands back its own backing bitmap rather than a copy, so callers must not
     * recycle it. A PictureDrawable is drawn at its intrinsic size. Any other drawable is drawn
     * into a new ARGB_8888 bitmap, where an intrinsic size of 0 or -1 becomes 1 so createBitmap
     * gets a positive size.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof PictureDrawable) {
            PictureDrawable vectorDrawable = (PictureDrawable) drawable;
            Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(),
                    vectorDrawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawPicture(vectorDrawable.getPicture());
            return bitmap;
        } else {
            int barWidth = drawable.getIntrinsicWidth();
            int barHeight = drawable.getIntrinsicHeight();
            Bitmap bitmap = Bitmap.createBitmap(barWidth <= 0 ? 1 : barWidth,
                    barHeight <= 0 ? 1 : barHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Bounds must be set before draw; a drawable with empty bounds draws nothing into the
            // bitmap.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        }
    }

    /**
     * Values below 1024, including negative ones, print as whole bytes followed by the byte
     * suffix. Larger values are divided by the largest unit not above them and formatted by
     * formatNumber. For example, 1536 falls between KILOBYTE and MEGABYTE, so ratio gives 1.5
     * before the kilobyte symbol; 3,221,225,472 divides by GIGABYTE to 3.0.
     */
    public static String formatFileSize(long length) {
        StringBuilder builder = new StringBuilder();

        if (length < KILOBYTE) {
            return builder
                    .append(length)
                    .append(StringDecoder.decode(""))
                    .toString();
        }

        double prefixValue;
        String prefixSymbol;

        if (length < MEGABYTE) {
            prefixValue = AppTaskUtils.ratio(length,
                    KILOBYTE);
            prefixSymbol = StringDecoder.decode("");
        } else if (length < GIGABYTE) {
            prefixValue = AppTaskUtils.ratio(length,
                    MEGABYTE);
            prefixSymbol = StringDecoder.decode("");
        } else {
            prefixValue = AppTaskUtils.ratio(length,
                    GIGABYTE);
            prefixSymbol = StringDecoder.decode("");
        }

        String numberString = AppTaskUtils.formatNumber(prefixValue);

        return builder.append(numberString)
                .append(prefixSymbol)
                .toString();
    }

    /**
     * Builds one AppGroup per package from the stored events, adding each event as a UsageItem and
     * re-sorting that group's items by USAGE_COMPARATOR after every insert. Groups keep the order
     * in which their package first appears. Events whose package PackageManager cannot find, even
     * with GET_UNINSTALLED_PACKAGES, are skipped. Any other exception ends the scan and returns
     * the groups built so far.
     */
    public static List<AppGroup> loadGroupedApps(Context context) {
        // result
        List<AppGroup> appGroupList = new ArrayList<AppGroup>();

        AppPrefs.getInstance().refresh();

        List<JSONObject> jsonDatas = EventStore
                .getInstance(context).getEvents();

        try {
            for (JSONObject jsonData : jsonDatas) {
                if (DebugConfig.enabled) {
                    Log.d(TAG, StringDecoder.decode("") + jsonData.toString());
                }
                // The opt getters never throw: a missing count becomes -1, missing text fields
                // become empty, and a missing time becomes 0.
                UsageItem appItem = new UsageItem();
                // set appItem
                appItem.setUsageCount(jsonData.optInt(StringDecoder.decode(""), -1));
                String currentApp = jsonData.optString(StringDecoder.decode(""));
                appItem.setPackageName(currentApp);
                appItem.setAppName(jsonData.optString(StringDecoder.decode("")));
                appItem.setUsageTime(jsonData.optLong(StringDecoder.decode("")));
                appItem.setClassName(jsonData.optString(StringDecoder.decode("")));

                // search

                int groupSize = appGroupList.size();
                PackageManager pm = context.getPackageManager();
                ApplicationInfo applicationInfo;
                try {
                    applicationInfo = pm.getApplicationInfo(currentApp,
                            PackageManager.GET_UNINSTALLED_PACKAGES);
                } catch (PackageManager.NameNotFoundException e) {
                    continue;
                }
                // The label and icon are set on a group only when it is created, so they come from
                // the first event seen for that package.
                CharSequence appNameStr = pm.getApplicationLabel(applicationInfo);
                Drawable appIconDtw = pm.getApplicationIcon(applicationInfo);
                // search
                if (groupSize > 0) {
                    boolean found = false;
                    // Linear search over the existing groups. The loop does not break on a match,
                    // but a group is added only when none matched, so package names are unique and
                    // at most one group can match.
                    for (int index2 = 0; index2 < groupSize; index2 ++) {
                        AppGroup groupItem = appGroupList.get(index2);
                        String pkgName = groupItem.getPackageName();

                        if (currentApp.equals(pkgName)) {
                            // flag for find
                            found = true;
                            // add appItem to appList
                            List<UsageItem> appList = groupItem
                                    .getItems();
                            appList.add(appItem);
                            // sort appList
                            Collections.sort(appList, USAGE_COMPARATOR);
                            // set group's appList
                            groupItem.setItems(appList);
                        }
                    }
                    // check flag for not found
                    if (!found) {
                        AppGroup groupItem = new AppGroup();
                        groupItem.setPackageName(currentApp);
                        List<UsageItem> appList = new ArrayList<UsageItem>();
                        appList.add(appItem);
                        // sort appList
                        Collections.sort(appList, USAGE_COMPARATOR);
                        // set appIcon, appName
                        groupItem.setIcon(appIconDtw);
                        groupItem.setName(appNameStr.toString());
                        // append
                        groupItem.setItems(appList);
                        appGroupList.add(groupItem);
                    }

                } else {
                    // First event overall: no groups exist yet, so a group is created directly
                    // with the same setup as the not-found branch above.
                    AppGroup groupItem = new AppGroup();
                    groupItem.setPackageName(currentApp);
                    List<UsageItem> appList = new ArrayList<UsageItem>();
                    appList.add(appItem);
                    // sort appList
                    Collections.sort(appList, USAGE_COMPARATOR);
                    // set appIcon, appName
                    groupItem.setIcon(appIconDtw);
                    groupItem.setName(appNameStr.toString());
                    // append
                    groupItem.setItems(appList);
                    appGroupList.add(groupItem);
                }
            }
        } catch (Exception e) {
            // The exception is only printed; whatever groups were built before it are still
            // returned.
            e.printStackTrace();
        }

        return appGroupList;
    }

    /**
     * Resolves again only when more than LONG_CACHE_MS (5 minutes) has passed since the last
     * attempt. Time is measured with elapsedRealtime, so wall-clock changes do not affect it. For
     * example, after an attempt at 1,000,000 ms, the next resolve happens only once
     * elapsedRealtime exceeds 1,300,000 ms.
     */
    public static String getLauncherPackage() {
        // Refresh the cached launcher package once the cache duration has passed.
        if (cachedLauncherTime + LONG_CACHE_MS < SystemClock.elapsedRealtime()) {
            final Intent launcherIntent = new Intent(StringDecoder.decode(""));
            launcherIntent.addCategory(StringDecoder.decode(""));
            launcherIntent.addCategory(StringDecoder.decode(""));
            final PackageManager pm =
                    BoostApplication.getContext().getPackageManager();

            ResolveInfo launcherInfo;
            try {
                launcherInfo = pm.resolveActivity(
                        launcherIntent, PackageManager.MATCH_DEFAULT_ONLY);
            } catch (SecurityException e) {
                // Treat a failed resolution like no match.
                launcherInfo = null;
            }

            if (launcherInfo != null && launcherInfo.activityInfo != null) {
                // The launcher package name.
                cachedLauncherPackage = launcherInfo.activityInfo.packageName;
            } else {
                // Fall back to checking 'launchable' apps;
                // if there is exactly one, we'll use it.
                ArrayList<String> candidates = getLaunchablePackages();
                if (candidates.size() == 1) {
                    cachedLauncherPackage = candidates.get(0);
                }
            }
            // The timestamp moves on even when nothing was found, and the old cached value stays.
            // A failed lookup is therefore not retried until the period ends.
            cachedLauncherTime = SystemClock.elapsedRealtime();
        }
        return cachedLauncherPackage;
    }

    /**
     * Refreshes from SystemInfo once more than SHORT_CACHE_MS (30 seconds) has passed. For
     * example, after a refresh at 50,000 ms, calls up to 80,000 ms reuse the value. A null result
     * simply fails the equals checks in isIgnorableProcess and isDefaultOrLauncher.
     */
    public static String getDefaultPackage() {
        // Cache the default package name for a short duration of time.
        if (cachedDefaultTime + SHORT_CACHE_MS < SystemClock.elapsedRealtime()) {
            cachedDefaultPackage = SystemInfo.getDefaultPackage(
                    BoostApplication.getContext());
            cachedDefaultTime = SystemClock.elapsedRealtime();
        }
        return cachedDefaultPackage;
    }

    /**
     * Lists the package of each activity that matches the decoded action and category, sorted
     * alphabetically; a package with several matching activities appears once per activity. The
     * shared cache list itself is returned, so callers must not modify it. If the query matches
     * nothing, the cache stays empty and the next call queries again.
     */
    public static synchronized ArrayList<String> getLaunchablePackages() {
        // Cached until cleared.
        if (cachedLaunchablePackages.isEmpty()) {
            Intent query = new Intent(StringDecoder.decode(""));
            query.addCategory(StringDecoder.decode(""));

            // Obtain a list of resolutions in arbitrary order.
            Context context = BoostApplication.getContext();
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> infos = pm.queryIntentActivities(query, 0);

            // Collect the package of each resolved activity.
            for (int i = 0; infos != null && i < infos.size(); i++) {
                ResolveInfo obj = infos.get(i);
                String packageName = obj.activityInfo.packageName;
                cachedLaunchablePackages.add(packageName);
            }

            // Order the list.
            Collections.sort(cachedLaunchablePackages);
        }
        return cachedLaunchablePackages;
    }

    /**
     * Only the first context passed is used, and the constructor reduces it to the application
     * context. The constructor's database read runs on whichever thread makes that first call.
     */
    public static synchronized AppTaskUtils getInstance(Context context) {
        if (instance == null) {
            instance = new AppTaskUtils(context);
        }
        return instance;
    }

    /**
     * Gets the PackageInfo for the process's package and passes it to LabelHelper.getLabel. If the
     * package cannot be found, the raw process name is returned.
     */
    public static String getProcessLabel(Context context, AndroidAppProcess process) {
        try {
            PackageManager pm = context.getPackageManager();
            return LabelHelper.getLabel(pm, process.getPackageInfo(context, 0));
        } catch (PackageManager.NameNotFoundException e) {
            // Could not find the name.
            return process.name;
        }
    }

    /**
     * One UsageItem per stored event, carrying the icon and label from PackageManager, then a
     * single sort by USAGE_COMPARATOR with the largest sort value first. Events for packages
     * PackageManager cannot find are skipped. Any other exception ends the loop before the sort,
     * so the items then come back in event order.
     */
    public static List<UsageItem> loadSortedAppItems(Context context) {
        List<UsageItem> appItemList = new ArrayList<UsageItem>();

        AppPrefs.getInstance().refresh();

        List<JSONObject> jsonDatas = EventStore
                .getInstance(context).getEvents();

        try {
            for (JSONObject jsonData : jsonDatas) {
                // set appItem
                UsageItem appItem = new UsageItem();
                int usageCount = jsonData.optInt(StringDecoder.decode(""), -1);
                String packageName = jsonData.optString(StringDecoder.decode(""));
                String appName = jsonData.optString(StringDecoder.decode(""));

                long usageTime = jsonData.optLong(StringDecoder.decode(""));
                String className = jsonData.optString(StringDecoder.decode(""));
                // icon
                PackageManager pm = context.getPackageManager();
                ApplicationInfo applicationInfo;
                try {
                    applicationInfo = pm.getApplicationInfo(packageName,
                            PackageManager.GET_UNINSTALLED_PACKAGES);
                } catch (PackageManager.NameNotFoundException e) {
                    continue;
                }
                Drawable appIconDtw = pm.getApplicationIcon(applicationInfo);
                CharSequence appNameStr = pm.getApplicationLabel(applicationInfo);
                // set
                appItem.setUsageCount(usageCount);
                appItem.setIcon(appIconDtw);
                appItem.setLabel(appNameStr.toString());
                appItem.setUsageTime(usageTime);
                appItem.setAppName(appName);
                appItem.setPackageName(packageName);
                appItem.setClassName(className);
                appItemList.add(appItem);
            }
            Collections.sort(appItemList, USAGE_COMPARATOR);
        } catch (Exception e) {
            e.printStackTrace();
            if (DebugConfig.enabled) {
                Log.d(TAG, StringDecoder.decode("")
                        + e.getMessage()); // get message
            }
        }

        return appItemList;
    }

    /**
     * Example: process com.a:remote with pkgList [com.b, com.c] yields com.c, the last entry.
     * Process com.a with [com.x, com.a, com.y] yields com.a, since the loop stops at the match. A
     * null or empty pkgList returns the process name unchanged.
     */
    public static String resolveProcessPackage(ActivityManager.RunningAppProcessInfo process) {
        String name = process.processName;
        String filter = null;
        // Prefer a package whose name matches the process name,
        // otherwise fall back to the last package in the list.
        if (process.pkgList != null) {
            for (String s : process.pkgList) {
                if (s.equals(name)) {
                    filter = name;
                    break;
                }
                filter = s;
            }
        }

        if (filter != null) {
            name = filter;
        }

        return name;
    }

    /**
     * Adds p only if the list does not already contain it, judged by ProcessItem.equals. It is
     * added when it is checked, or when TYPE_NONE asks for every item. contains is a linear scan,
     * so building a list of n items costs O(n²) comparisons.
     */
    private static void addIfEligible(ProcessItem p, List<ProcessItem> appItems, int filterType) {
        if (!appItems.contains(p)
                && (p.checked || filterType == TYPE_NONE)) {
            appItems.add(p);
        }
    }

    /**
     * Uses TYPE_ALLOWED as the filter, which drops packages stored with type +1 and lists only
     * checked items.
     */
    public static List<ProcessItem> getRunningProcesses(
            Context context,
            ActivityManager manager,
            HashMap<String, ProcessItem> indexCache, boolean last5Min,
            boolean heavyMode, AppTaskUtils.ProgressTask<Void, ProcessItem, Void> task) {
        return collectRunningProcesses(context, manager, indexCache, last5Min, heavyMode,
                task,
                TYPE_ALLOWED);
    }

    /**
     * Makes two passes sharing the caller's indexCache, keyed by package: first running app
     * processes, then started services that are not restarting. A package seen before reuses its
     * ProcessItem and gains the new pid, so several processes of one app merge into one item. New
     * items are made only for candidate apps, filled from a ProcessList record when last5Min is
     * set or from the package otherwise, and attached to the singleton.
     */
    public static List<ProcessItem> collectRunningProcesses(Context context, ActivityManager manager,
                                                   HashMap<String, ProcessItem> indexCache, boolean last5Min, boolean heavyMode,
                                                   AppTaskUtils.ProgressTask<Void, ProcessItem, Void> task,
                                                   int filterType) {
        SystemClock.elapsedRealtime();

        List<ProcessItem> appItems = new ArrayList<ProcessItem>();

        List<ActivityManager.RunningAppProcessInfo> procList = manager.getRunningAppProcesses();
        // getRunningAppProcesses can return null; then an empty list is returned and services are
        // not scanned either.
        if (procList == null) {
            return appItems;
        }
        if (task != null) {
            task.onTotalCount(procList.size());
        }

        // At most 100 running services are inspected in the second pass.
        List<ActivityManager.RunningServiceInfo> serviceList = manager.getRunningServices(100);
        final AppTaskUtils data = AppTaskUtils
                .getInstance(context);

        // loop to add procs in the procList to be displayed
        for (ActivityManager.RunningAppProcessInfo process : procList) {
            // 1. Resolve main package name from process name, which could be different.
            String pkgNameStr = AppTaskUtils.resolveProcessPackage(process);
            // Ignored apps are skipped before the cache lookup, so they do not enter indexCache in
            // this pass and publish no progress.
            if (IgnoredApps.get(context).contains(pkgNameStr)) {
                continue;
            }
            // Obtain a cache-able proc-info instance from cache.
            ProcessItem procInfo =
                    indexCache.get(pkgNameStr);
            if (procInfo == null) {
                if (!AppTaskUtils.isCandidateApp(pkgNameStr,
                        process.uid)) {
                    if (task != null) {
                        task.publishUpdate();
                    }
                    continue;
                }
                procInfo = new ProcessItem();
                if (last5Min) {
                    procInfo.initFromRecord(ProcessList.find(pkgNameStr), process);
                } else {
                    procInfo.initFromPackage(pkgNameStr,
                            process);
                    procInfo.label = PackageHelper
                            .getLabel(context,
                                    pkgNameStr);
                }
                procInfo.attach(data);
                if (AppConstants.EXCLUDED_PACKAGE.equals(pkgNameStr)) {
                    procInfo.checked = false;
                    procInfo.pinned = true;
                    procInfo.hidden = true;
                }
                // In heavy mode, default, launcher, important and launchable packages are
                // unchecked. They are then left out of TYPE_ALLOWED results but still appear when
                // filterType is TYPE_NONE.
                if (heavyMode && procInfo.checked && AppTaskUtils.isIgnorableProcess(procInfo)) {
                    procInfo.checked = false;
                }
            }
            // exclude type
            if (data.getType(pkgNameStr) == TYPE_PROTECTED && filterType
                    == TYPE_ALLOWED) {
                // This check also runs for items already in indexCache, so a package stored with
                // type +1 is dropped on every scan while TYPE_ALLOWED is the filter.
                continue;
            }
            // update pid
            procInfo.addPid(process.pid);
            // update the structure in the indexCache
            indexCache.put(pkgNameStr, procInfo);
            // The uid is overwritten with the latest process's uid. The item stays in indexCache
            // even when the last5Min validity check below drops it from this result.
            procInfo.uid = process.uid;
            if (last5Min) {
                // With last5Min, an item that fails isValid is cached but neither published as
                // progress nor listed.
                if (!procInfo.isValid()) {
                    continue;
                }
            }
            // update async progress
            if (task != null) {
                task.publishUpdate(procInfo);
            }
            // Add the process as a task item option if it is not there yet.

            AppTaskUtils.addIfEligible(procInfo, appItems,
                    filterType);
        }
        // loop to add started services in the serviceList to be displayed
        if (serviceList != null) {
            for (ActivityManager.RunningServiceInfo process : serviceList) {
                // To show started service only.
                if (process.started) {
                    // Only started services count, so purely bound services are ignored, and a
                    // service currently restarting is skipped.
                    if (process.restarting > 0) {
                        continue;
                    }
                    String pkgNameStr = process.service.getPackageName();
                    if (IgnoredApps.get(context).contains(pkgNameStr)) {
                        continue;
                    }
                    // A service whose package was already found as a process reuses that item and
                    // adds the service's pid to it.
                    ProcessItem procInfo = indexCache.get(pkgNameStr);
                    if (procInfo == null) {
                        // Unlike the process loop, a service rejected here publishes no progress,
                        // so the total from onTotalCount counts only processes.
                        if (!AppTaskUtils.isCandidateApp(pkgNameStr, process.uid)) {
                            continue;
                        }
                        procInfo = new ProcessItem();
                        if (last5Min) {
                            procInfo.initFromServiceRecord(ProcessList.find(pkgNameStr), process);
                        } else {
                            procInfo.initFromServicePackage(pkgNameStr, process);
                            procInfo.label = PackageHelper.getLabel(context,
                                    pkgNameStr);
                        }
                        procInfo.attach(data);
                        if (heavyMode && procInfo.checked && AppTaskUtils.isIgnorableProcess(procInfo)) {
                            procInfo.checked = false;
                        }
                    }
                    if (data.getType(pkgNameStr) == TYPE_PROTECTED && filterType
                            == TYPE_ALLOWED) {
                        continue;
                    }
                    // update pid
                    procInfo.addPid(process.pid);
                    procInfo.uid = process.uid;
                    // update the structure in the indexCache
                    indexCache.put(pkgNameStr, procInfo);
                    if (last5Min) {
                        if (!procInfo.isValid()) {
                            continue;
                        }
                    }
                    // update async progress
                    if (task != null) {
                        task.publishUpdate(procInfo);
                    }
                    // Add the process as a task item option if it is not there yet.

                    AppTaskUtils.addIfEligible(procInfo, appItems,
                            filterType);
                }
            }
        }
        return appItems;
    }

    /**
     * Unlike hasUsageAccess, MODE_DEFAULT counts as denied here. Below API 26 mode stays 0, which
     * is the value of MODE_ALLOWED, so older versions report true.
     */
    public boolean isUsageAccessAllowed(Context context) {
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(StringDecoder.decode(""));
        int mode = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mode = appOpsManager.checkOpNoThrow(StringDecoder.decode(""), android.os.Process.myUid(),
                    context.getPackageName());
        }

        return (mode == AppOpsManager.MODE_ALLOWED);
    }

    /**
     * True until some type has been stored or cached; the lock matches the one setType and delete
     * take.
     */
    public boolean isCacheEmpty() {
        synchronized (typeMap) {
            return typeMap.isEmpty();
        }
    }

    /**
     * Puts a guessed type into typeMap for each candidate package from ProcessList that has none,
     * without writing it to the database. Because the key was absent, resolveType finds TYPE_NONE,
     * so the keep-list, launcher and default rule decides. These guesses last only for the process
     * unless setType later stores them.
     */
    public void refreshTypeCache() {
        // Ensure that all candidate processes have a type cached.
        List<ProcessRecord> allProcesses = ProcessList.getAll();
        for (ProcessRecord procInfo : allProcesses) {
            if (!typeMap.containsKey(procInfo.packageName)
                    && AppTaskUtils.isCandidateApp(
                    procInfo.packageName, procInfo.uid)) {
                // Use the stored type, otherwise guess based on well-known criteria
                // (e.g. the process is the same as default or launcher, etc).
                int type = resolveType(procInfo);
                // Save new type.
                synchronized (typeMap) {
                    typeMap.put(procInfo.packageName, type);
                }
            }
        }
    }

    /**
     * Invokes a PackageManager method found by reflection under its decoded name, with a (String,
     * IPackageStatsObserver) signature. The size arrives later through PkgSizeObserver, not before
     * this method returns. A null package name returns silently, and any reflection or invocation
     * failure is logged and rethrown, which ends the caller's whole scan.
     */
    public void requestPackageSize(Context context, String packageName, SizeCallback sizeCallback) throws Exception {
        if (packageName == null) return;

        PackageManager pm = context.getPackageManager();
        try {
            Class<?> pmClass = pm.getClass();
            final Method getPackageSizeInfo = pmClass.getMethod(
                    StringDecoder.decode(""),
                    new Class[]{String.class, IPackageStatsObserver.class});

            PkgSizeObserver pkgSizeObserver = new PkgSizeObserver(sizeCallback);

            getPackageSizeInfo.invoke(pm, packageName, pkgSizeObserver);
        } catch (Exception e) {
            Log.e(TAG, StringDecoder
                    .decode(""));
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Duplicate registrations are ignored. The singleton keeps a strong reference to each
     * listener, so owners must call removeListener when they go away.
     */
    public void addListener(TaskListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(TaskListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Updates the map first, then upserts the row with SQLiteDatabase.replace. The new type is
     * returned only when the package already held that same type and the write succeeded; a
     * change, a first assignment or a database error returns 0. For example, with -1 stored,
     * setType(p, -1) returns -1 and setType(p, +1) returns 0. A database error is swallowed after
     * the map has changed.
     */
    public int setType(String target, int type) {
        Integer prev = null;

        synchronized (typeMap) {
            prev = typeMap.put(target, type);
        }
        try {
            // Mirror change into database.
            ContentValues values = new ContentValues();
            values.put(StringDecoder.decode(""),
                    target);
            values.put(StringDecoder.decode(""), type);

            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.replace(StringDecoder.decode(""),
                    null, values);
            db.close();

            // Return the type only if it was already stored with the same value.
            if (prev != null && type == prev) {
                return prev;
            }
        } catch (Exception e) {
            // Ignore DB errors.
        }

        return 0;
    }

    /**
     * Deletes the row, then calls the one-argument delete on the singleton. That call deletes the
     * row again, removes the in-memory entry and tells listeners through onTaskDeleted.
     */
    public void delete(Context context, String pkgName) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(StringDecoder.decode(""),
                StringDecoder.decode(""), new String[]{pkgName});
        db.close();
        AppTaskUtils current = instance;
        if (current != null) {
            current.delete(pkgName);
        }
    }

    /**
     * A missing package reads as TYPE_NONE (0). The get runs only after containsKey under the same
     * lock, so the unboxing does not see null.
     */
    public int getType(String target) {
        synchronized (typeMap) {
            if (typeMap.containsKey(target)) {
                return typeMap.get(target);
            }
        }
        return TYPE_NONE;
    }

    /**
     * Lists installed apps except this one, leaving out system apps unless asked, sorted by label.
     * From API 26 size comes at once from storage stats when usage access is granted; earlier it
     * is requested asynchronously and may arrive after this method returns. Any exception ends the
     * loop, skips the sort and returns the partial list.
     */
    public List<AppEntry> getInstalledApps(Context context, boolean includeSystemApps) {
        final List<AppEntry> list = new ArrayList<AppEntry>();
        try {

            final PackageManager pm = context.getPackageManager();
            List<ApplicationInfo> packages = pm.getInstalledApplications(0);

            for (ApplicationInfo applicationInfo : packages) {
                if (applicationInfo != null) {
                    if (!includeSystemApps && (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        continue;
                    }
                    if (applicationInfo.packageName.equals(context.getPackageName())) {
                        continue;
                    }

                    final AppEntry info = new AppEntry();
                    info.appInfo = applicationInfo;
                    info.icon = applicationInfo.loadIcon(pm);
                    info.packageName = applicationInfo.packageName;
                    info.label = applicationInfo.loadLabel(pm).toString();
                    info.installTime = pm.getPackageInfo(applicationInfo.packageName,
                            0).firstInstallTime;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (AppTaskUtils.hasUsageAccess(context)) {
                            info.size = queryAppStorageBytes(context, applicationInfo);
                        }
                    } else {
                        // info is the same object that is added to list, so the search below
                        // updates that same entry that info.size already set.
                        requestPackageSize(context, applicationInfo.packageName, new SizeCallback() {
                            @Override
                            public void onSizeReceived(long sizeInBytes) {
                                info.size = sizeInBytes;
                                for (AppEntry item : list) {
                                    if (item.packageName.equals(info.packageName)) {
                                        item.size = sizeInBytes;
                                        break;
                                    }
                                }
                            }
                        });
                    }

                    list.add(info);
                }
            }
            Collections.sort(list, NAME_COMPARATOR);
        } catch (Exception ignored) {

        }

        return list;
    }

    /**
     * Same scan and sizing as getInstalledApps, further limited to packages that
     * TaskListHelper.isAllowed accepts.
     */
    public List<AppEntry> getAllowedApps(Context context, boolean includeSystemApps) {
        final List<AppEntry> list = new ArrayList<AppEntry>();

        try {
            final PackageManager pm = context.getPackageManager();
            List<ApplicationInfo> packages = pm.getInstalledApplications(0);

            for (ApplicationInfo applicationInfo : packages) {
                if (applicationInfo != null) {
                    if (!includeSystemApps && (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        continue;
                    }
                    if (applicationInfo.packageName.equals(context.getPackageName())) {
                        continue;
                    }
                    if (!TaskListHelper.isAllowed(applicationInfo.packageName)) {
                        continue;
                    }

                    final AppEntry info = new AppEntry();
                    info.appInfo = applicationInfo;
                    info.icon = applicationInfo.loadIcon(pm);
                    info.packageName = applicationInfo.packageName;
                    info.label = applicationInfo.loadLabel(pm).toString();
                    info.installTime = pm.getPackageInfo(applicationInfo.packageName,
                            0).firstInstallTime;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (AppTaskUtils.hasUsageAccess(context)) {
                            info.size = queryAppStorageBytes(context, applicationInfo);
                        }
                    } else {
                        requestPackageSize(context, info.packageName, new SizeCallback() {
                            @Override
                            public void onSizeReceived(long sizeInBytes) {
                                info.size = sizeInBytes;
                                for (AppEntry item : list) {
                                    if (item.packageName.equals(info.packageName)) {
                                        item.size = sizeInBytes;
                                        break;
                                    }
                                }
                            }
                        });
                    }

                    list.add(info);
                }
            }
            Collections.sort(list, NAME_COMPARATOR);
        } catch (Exception ignored) {

        }

        return list;
    }

    /**
     * Same as getInstalledApps, but it also skips packages in the stopped state (FLAG_STOPPED),
     * such as ones never launched or force-stopped. System apps are still included when
     * includeSystemApps is true.
     */
    public List<AppEntry> getNonSystemApps(Context context, boolean includeSystemApps) {
        final List<AppEntry> list = new ArrayList<AppEntry>();

        try {
            final PackageManager pm = context.getPackageManager();
            List<ApplicationInfo> packages = pm.getInstalledApplications(0);

            for (ApplicationInfo applicationInfo : packages) {
                if (applicationInfo != null) {
                    // exclude system apps unless requested
                    if (!includeSystemApps && (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        continue;
                    }
                    if ((applicationInfo.flags & ApplicationInfo.FLAG_STOPPED) != 0) {
                        continue;
                    }

                    if (applicationInfo.packageName.equals(context.getPackageName())) {
                        continue;
                    }

                    final AppEntry info = new AppEntry();
                    info.appInfo = applicationInfo;
                    info.icon = applicationInfo.loadIcon(pm);
                    info.packageName = applicationInfo.packageName;
                    info.label = applicationInfo.loadLabel(pm).toString();
                    info.installTime = pm.getPackageInfo(applicationInfo.packageName,
                            0).firstInstallTime;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (AppTaskUtils.hasUsageAccess(context)) {
                            info.size = queryAppStorageBytes(context, applicationInfo);
                        }
                    } else {
                        requestPackageSize(context, applicationInfo.packageName,
                                sizeInBytes -> {
                                    info.size = sizeInBytes;
                                    for (AppEntry item : list) {
                                        if (item.packageName.equals(info.packageName)) {
                                            item.size = sizeInBytes;
                                            break;
                                        }
                                    }
                                });
                    }

                    list.add(info);
                }
            }
            Collections.sort(list, NAME_COMPARATOR);
        } catch (Exception ignored) {

        }

        return list;
    }

    /**
     * FLAG_SYSTEM is bit value 1, so comparing the masked flags with 1 works like a non-zero test.
     * Entries get only a label, package name and icon; installTime, size and appInfo stay unset,
     * and the list keeps PackageManager's order. An exception is logged and the entries gathered
     * so far are returned.
     */
    public List<AppEntry> getInstalledPackagesWithIcons(Context context) {
        List<AppEntry> apps = new ArrayList<>();
        List<PackageInfo> packs;

        try {
            PackageManager pm = context.getPackageManager();
            packs = pm.getInstalledPackages(0);

            for (int i = 0; i < packs.size(); i++) {
                PackageInfo p = packs.get(i);

                if (((p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) || p.packageName
                        .equals(context.getPackageName())) {
                    continue;
                }

                AppEntry appInfo = new AppEntry();
                appInfo.label = p.applicationInfo.loadLabel(pm).toString();

                Drawable icon = p.applicationInfo.loadIcon(pm);
                if (icon != null) {
                    appInfo.packageName = p.packageName;
                    appInfo.icon = p.applicationInfo.loadIcon(pm);
                    apps.add(appInfo);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, StringDecoder.decode(""));
        }

        return apps;
    }

    /**
     * Builds only when the cache is empty, so a built list is reused until the cache is cleared or
     * rebuilt. The shared list itself is returned, so callers must not modify it.
     */
    public List<AppEntry> getCachedApps(Context context) {
        if (CACHED_APPS == null || CACHED_APPS.size() <= 0) {
            // buildAppList returns the cache itself, so copy it before refilling.
            List<AppEntry> pendingList = new ArrayList<AppEntry>(buildAppList(context));

            CACHED_APPS.clear();
            CACHED_APPS.addAll(pendingList);
        }

        return CACHED_APPS;
    }

    /**
     * Returns the live map, not a copy; a caller reading it alongside other threads should
     * synchronize on it, as the instance methods do.
     */
    public HashMap<String, Integer> getTypeMap() {
        return typeMap;
    }

    /**
     * A checked item is stored as TYPE_BLOCKED and an unchecked one as TYPE_ALLOWED. Since
     * TYPE_ALLOWED shares its value with TYPE_PROTECTED, unchecking an app keeps it out of later
     * TYPE_ALLOWED-filtered scans.
     */
    public void update(ProcessItem info) {
        int type;

        if (info.checked) {
            type = TYPE_BLOCKED;
        } else {
            type = TYPE_ALLOWED;
        }

        setType(info.packageName, type);
    }

    /**
     * Picks a source by API level. From 26 it reads usage stats of the last ten seconds, with
     * storage size as memory. On 24 and 25 it reads running services, summing per-process memory
     * per package. Below 24 it scans numbered process directories through AndroidAppProcess. The
     * items are then sorted by memory and copied into CACHED_APPS, whose reference is returned.
     */
    public List<AppEntry> buildAppList(Context context) {
        final int apiVersion = Build.VERSION.SDK_INT;
        Context appContext = context.getApplicationContext();
        List<AppEntry> items = new ArrayList<AppEntry>();
        long totalMemory = 0;
        PackageManager packageManager = appContext.getPackageManager();

        // Collect recently used apps from usage stats
        if (apiVersion >= Build.VERSION_CODES.O) {
            long time = System.currentTimeMillis();

            Map<String, ApplicationInfo> appInfos =
                    new HashMap<>();

            UsageStatsManager usageManager = (UsageStatsManager) appContext
                    .getSystemService(StringDecoder.decode(""));

            // INTERVAL_BEST with a window from 10,000 ms ago to now; the result is empty when
            // usage access has not been granted.
            List<UsageStats> queryUsageStats = usageManager.queryUsageStats(
                    UsageStatsManager.INTERVAL_BEST, time - 10000, time);

            for (UsageStats usageStats : queryUsageStats) {
                AppEntry item = new AppEntry();

                item.packageName = usageStats.getPackageName();

                // Packages matching any decoded name filter, or containing this app's package
                // name, are skipped.
                if (item.packageName.contains(StringDecoder.decode(""))
                        || item.packageName.contains(StringDecoder.decode(""))
                        || item.packageName.startsWith(StringDecoder.decode(""))
                        || item.packageName.contains(appContext.getPackageName())) {
                    continue;
                }

                try {
                    ApplicationInfo appInfo = packageManager.getApplicationInfo(item.packageName, 0);
                    item.appInfo = appInfo;
                    item.icon = appInfo.loadIcon(packageManager);
                    ActivityManager am = (ActivityManager) appContext.getSystemService(StringDecoder.decode(""));
                    item.label = appInfo.loadLabel(packageManager) ==
                            null ? "" :
                            appInfo.loadLabel(packageManager).toString();

                    if (apiVersion >= Build.VERSION_CODES.O) {
                        if (AppTaskUtils.hasUsageAccess(appContext)) {
                            // Values above 1024 become kilobytes by integer division, and smaller
                            // ones are kept as they are. For example, 5,242,880 bytes gives 5120,
                            // while 900 stays 900. The int cast then truncates the long.
                            long storageSize = queryAppStorageBytes(appContext, appInfo);

                            // convert bytes to kilobytes.
                            if (Math.abs(storageSize) > 1024) {
                                long swapArg = Math.abs(storageSize);
                                item.memory = (int) (swapArg / 1024);
                            } else {
                                item.memory = Math.abs((int) Math.abs(storageSize));
                            }

                            // This sum is the denominator of the percentage rescale after the
                            // scan, and it only grows in this branch.
                            totalMemory += item.memory;
                        }
                    }

                    if (DebugConfig.enabled) {
                        Log.d(TAG, StringDecoder.decode("")
                                + item.toString());
                    }

                    items.add(item);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (DebugConfig.enabled) {
                        Log.d(TAG, StringDecoder.decode("")
                                + e.getMessage()); // get message
                    }
                }
            }
        } else if (apiVersion >= Build.VERSION_CODES.N) {
            int pid = 0;
            // Get running service manager
            ActivityManager am = (ActivityManager) appContext.getSystemService(StringDecoder.decode(""));
            List<ActivityManager.RunningServiceInfo> serviceInfos = am.getRunningServices(100);
            Map<String, Integer> appInfos = new HashMap<String, Integer>();

            // Retrieve application icon and label
            for (ActivityManager.RunningServiceInfo serviceInfo : serviceInfos) {
                AppEntry item = new AppEntry();
                item.packageName = serviceInfo.service.getPackageName();
                // pid
                pid = serviceInfo.pid;
                // Store pid
                item.pid = pid;
                // uid
                item.uid = serviceInfo.uid;

                try {
                    ApplicationInfo appInfo = packageManager.getApplicationInfo(item.packageName, 0);
                    item.icon = appInfo.loadIcon(packageManager);
                    item.label = appInfo.loadLabel(packageManager) ==
                            null ? "" :
                            appInfo.loadLabel(packageManager).toString();
                    item.appInfo = appInfo;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                // Do not include apps with uid in range [1000,9999] or no package name,
                // and require uid >= 10000
                if (item.uid < 1000 || item.uid > 9999) {
                    if (item.packageName != null && item.uid >= 10000) {
                        if (!item.packageName.contains(StringDecoder.decode("")) && !item.packageName.contains(StringDecoder.decode("")) && !item.packageName.startsWith(StringDecoder.decode("")) && !item.packageName
                                .equals(appContext.getPackageName())) {

                            int cacheSizeInKB = SystemInfo.getProcessMemory(appContext, pid);

                            int size = cacheSizeInKB;
                            // The first process of a package is added to items; later ones only
                            // add their memory to the total kept in appInfos. For example, two
                            // services of one package at 20,000 and 15,000 leave a single item
                            // whose memory becomes 35,000.
                            if (appInfos.containsKey(item.packageName)) {
                                // Summing memory for all processes of the same package
                                size += appInfos.get(item.packageName);
                            } else {
                                items.add(item);
                            }

                            // In case the memory size is zero, generate a random memory
                            // ranging from 5 MB to 15 MB
                            if (size == 0) {
                                size = (int) ((5 + Math.random() * 10) * 1024);
                            }

                            appInfos.put(item.packageName, size);
                        }
                    }
                }
            }

            // Apply the collected memory sizes to the items
            for (AppEntry item : items) {
                // Each item got an appInfos entry right after being added, so the unboxing here
                // does not see null.
                item.memory = appInfos.get(item.packageName);
            }

        } else { // Scan running processes
            // Each directory whose name parses as an integer is taken as a pid.
            final File pidPath = new File(StringDecoder.decode(""));
            File[] processes = pidPath.listFiles();
            Map<String, Integer> appInfos = new HashMap<String, Integer>();
            int pid = 0;

            for (File process : processes) {
                if (!process.isDirectory()) {
                    continue;
                }

                // Try parsing PID as integer from the directory name. If it throws exception,
                // it is not a process directory.
                try {
                    pid = Integer.parseInt(process.getName());
                } catch (NumberFormatException e) {
                    continue;
                }

                try {
                    if (DebugConfig.enabled) {
                        Log.d(TAG, StringDecoder.decode("")
                                + pid);
                    }
                    // AndroidAppProcess reads the process for this pid.
                    // NotAndroidAppProcessException skips processes that are not apps, and
                    // IOException is logged with the pid before the scan moves on.
                    AndroidAppProcess appProcess = new AndroidAppProcess(pid);

                    // Do not include apps with uid in range [1000,9999]
                    if (appProcess.uid >= 1000
                            && appProcess.uid <= 9999) {
                        continue;
                    }

                    if (appProcess.name.contains(StringDecoder.decode(""))) {
                        continue;
                    }

                    // Include only apps that have a launch intent.
                    if (packageManager.getLaunchIntentForPackage(appProcess.getPackageName()) == null) {
                        continue;
                    }

                    // Require uid >= 10000
                    if (appProcess.uid < 10000) {
                        continue;
                    }

                    if (appProcess.getPackageName()
                            .contains(StringDecoder.decode(""))) {
                        continue;
                    }

                    if (appProcess.getPackageName()
                            .contains(StringDecoder.decode(""))) {
                        continue;
                    }

                    if (appProcess.getPackageName()
                            .startsWith(StringDecoder.decode(""))) {
                        continue;
                    }

                    if (appProcess.getPackageName()
                            .equals(appContext.getPackageName())) {
                        // exclude self
                        continue;
                    }

                    // set
                    AppEntry item = new AppEntry();
                    // pid
                    item.pid = pid;
                    // pkg name
                    item.packageName = appProcess.getPackageName();

                    // uid
                    item.uid = appProcess.uid;

                    try {
                        ApplicationInfo appInfo = packageManager.getApplicationInfo(item.packageName, 0);
                        item.icon = appInfo.loadIcon(packageManager);
                        item.label = appInfo.loadLabel(packageManager) == null ? "" :
                                appInfo.loadLabel(packageManager).toString();
                        item.appInfo = appInfo;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                    // Summing memory for all processes of the same package
                    int cacheSizeInKB = SystemInfo.getProcessMemory(
                            appContext, appProcess.pid);
                    int size = cacheSizeInKB;

                    // Same per-package summing as the API 24–25 branch: only the first process of
                    // a package is added to items.
                    if (appInfos.containsKey(item.packageName)) {
                        size += appInfos.get(item.packageName);
                    } else {
                        items.add(item);
                    }

                    // In case the memory size is zero, generate a random memory
                    // ranging from 5 MB to 15 MB
                    if (size == 0) {
                        size = (int) ((5 + Math.random() * 10) * 1024);
                    }

                    appInfos.put(item.packageName, size);
                } catch (AndroidAppProcess.NotAndroidAppProcessException e) {
                    continue;
                } catch (IOException e) {
                    Log.e(TAG, String.format(StringDecoder.decode(""), pid));
                }
            }
            // Apply the collected memory sizes to the items
            for (AppEntry item : items) {
                item.memory = appInfos.get(item.packageName);
            }
        }

        // From API 26 each memory becomes its share of totalMemory times the first value from
        // SystemInfo.getMemoryInfo. For example, memories 3000 and 1000 give shares 0.75 and 0.25;
        // with a first value of 4,000,000 they become 3,000,000 and 1,000,000. Below 26 the summed
        // values are kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            for (int index = 0; index < items.size(); index ++) {
                AppEntry appItem = items.get(index);
                int percent = (int) ((float) appItem.memory / totalMemory *
                        SystemInfo.getMemoryInfo()[0]);
                appItem.memory = percent;
            }
        }
        // Sort all collected items by memory size.
        Collections.sort(items, MEMORY_COMPARATOR);
        // The cache is cleared and refilled in place, so the returned reference is the same list
        // getCachedApps serves.
        CACHED_APPS.clear();
        CACHED_APPS.addAll(items);
        return CACHED_APPS;
    }

    /**
     * The map entry and the database row are removed under the typeMap lock, so getType on another
     * thread waits for the database delete. A database error is printed, but the in-memory removal
     * stands. Listeners are told afterwards, outside that lock.
     */
    public void delete(String pkgName) {
        synchronized (typeMap) {
            // remove the stored type for the package.
            typeMap.remove(pkgName);
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();

                db.delete(StringDecoder.decode(""),
                        StringDecoder.decode(""), new String[]{pkgName});

                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        synchronized (listeners) {
            for (TaskListener listener : listeners) {
                listener.onTaskDeleted(pkgName);
            }
        }
    }

    /**
     * Floating division, so 1536 over 1024 gives 1.5 rather than the integer 1; a base of 0 gives
     * Infinity or NaN instead of throwing.
     */
    public static double ratio(long value, long base) {
        return value / (double) base;
    }

    /**
     * Callbacks run synchronously on the thread that calls broadcastChange or delete, while the
     * listeners lock is held.
     */
    public interface TaskListener {
        /**
         * Invoked when a change for a package is broadcast.
         *
         * @param packageName the name of the package changed
         */
        void onTaskChanged(String packageName);

        /**
         * Invoked when the stored type of a package is deleted.
         *
         * @param packageName the name of the package deleted
         */
        void onTaskDeleted(String packageName);
    }

    /***
     * A class to run an asynchronous task.
     * @param <T>  Parameter type of background task execution
     * @param <V>  Parameter type of progress update(s) published during task execution
     * @param <S>  Value type of result of background task execution
     */
    public static abstract class ProgressTask<T, V, S>
            extends AsyncTask<T, V, S> {
        /**
         * Publishes progress values.
         *
         * @param progresses the data objects for progress update display
         */
        public void publishUpdate(V... progresses) {
            // AsyncTask.publishProgress is protected and final, so this wrapper lets static
            // helpers such as collectRunningProcesses post progress; onProgressUpdate then runs on
            // the main thread.
            publishProgress(progresses);
        }

        /**
         * Given maximum progress, save it.
         * @param max the maximum number of progress levels for this task
         */
        public abstract void onTotalCount(int max);
    }

    /**
     * Receives the summed cache, data and code bytes from PkgSizeObserver. The call comes from the
     * observer's callback, not from the thread that requested the size.
     */
    public interface SizeCallback {

        public void onSizeReceived(long sizeInBytes);
    }

    /**
     * A non-static inner class, so each observer holds a reference to the AppTaskUtils instance
     * that created it.
     */
    public class PkgSizeObserver extends IPackageStatsObserver.Stub {
        public SizeCallback sizeGotCallback;

        public PkgSizeObserver(SizeCallback getSizeCodeBak) {
            sizeGotCallback = getSizeCodeBak;
        }

        /**
         * Reports cacheSize + dataSize + codeSize, the same three parts queryAppStorageBytes adds
         * on newer APIs. For example, 2,000 + 10,000 + 30,000 bytes reports 42,000.
         */
        @Override
        public void onGetStatsCompleted(PackageStats pStats, boolean succeeded)
                throws RemoteException {
            if (sizeGotCallback != null) {
                sizeGotCallback
                        .onSizeReceived(pStats.cacheSize + pStats.dataSize + pStats.codeSize);
            }
        }
    }
}
