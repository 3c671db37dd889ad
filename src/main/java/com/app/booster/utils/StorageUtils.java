/*
 * Static helpers that measure and clear device storage: byte counts and percentages for the data
 * partition, for the primary external storage and for every storage volume found, plus per-package
 * cache, code and total sizes. The package-size and cache-clearing calls go through
 * PackageManagerHelper with a binder observer stub and a CountDownLatch. Each of those calls
 * blocks the caller until the observer fires, but only when the helper reports that the request
 * started. Sizes come from StatFs as block size times block count. The multi-volume totals reuse
 * getStoragePaths and fall back to the data partition when it finds nothing.
 */
package com.app.booster.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.util.Log;

import androidx.annotation.WorkerThread;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import app.support.PackageManagerHelper;
import app.support.PathChecker;
import app.support.StoragePathProvider;
import app.support.StringDecoder;

public class StorageUtils {
    private static final String LOG_TAG = "StorageUtils";
    /**
     * Package names for which getCacheSize returns 0 without querying; it holds one decoded entry.
     */
    private final static String[] IGNORED_PACKAGES = {StringDecoder.decode("")};
    /**
     * external path
     */
    private static final String EXTERNAL_STORAGE_PATH = getExternalStoragePath() + StringDecoder.decode("");


    public static void clearAppCache(Context context) {
        context.getPackageManager();
        // Requests one byte less than the data partition's total size; e.g. a 32,000,000,000-byte
        // partition asks for 31,999,999,999 free bytes.
        long free = getDataTotalBytes() - 1;

        // The observer counts this latch down when removal completes, which lets the caller block
        // until then.
        final CountDownLatch latch = new CountDownLatch(1);
        IPackageDataObserver localIPackageDataObserver = new IPackageDataObserver.Stub() {

            @Override
            public void onRemoveCompleted(String packageName, boolean isSucceed) {
                latch.countDown();
            }
        };
        // Waits only when the helper reports that it issued the request; on false the method
        // returns at once.
        if (PackageManagerHelper.freeStorageAndNotify(context, free, localIPackageDataObserver)) {
            try {
                latch.await();
            } catch (InterruptedException e) {
                // An interrupt ends the wait early and is only logged as a warning.
                Log.w(LOG_TAG, StringDecoder.decode(""), e);
            }
        }
    }

    /**
     * True when the external storage state equals a decoded constant.
     */
    public static boolean isExternalStorageAvailable() {
        return Environment.getExternalStorageState().equals(StringDecoder.decode(""));
    }

    public static boolean externalStorageExists() {
        // EXTERNAL_STORAGE_PATH is built once at class load from the external storage directory
        // plus a decoded suffix, so later changes to that directory are not seen here.
        return new File(EXTERNAL_STORAGE_PATH).exists();
    }

    /**
     * get storage paths that are non-empty directories
     *
     * @param mContext
     * @return the paths, or null if none was found
     */
    @SuppressLint("NewApi")
    public static String[] getStoragePaths(Context mContext) {
        String[] storagePaths = null;
        // On GINGERBREAD and later, the volume list comes from a StorageManager method looked up
        // by a decoded name and called reflectively; any of the caught reflection failures leaves
        // storagePaths null so the fallback below runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            try {
                StorageManager sm = (StorageManager) mContext
                        .getSystemService(StringDecoder.decode(""));
                Method m = StorageManager.class.getMethod(StringDecoder.decode(""));
                m.setAccessible(true);
                String[] paths = (String[]) m.invoke(sm);
                storagePaths = paths;
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        // Fallback: uses the primary external storage directory if its state matches a decoded
        // constant and the directory exists.
        if (storagePaths == null) {
            String extsd = Environment.getExternalStorageState();
            if (StringDecoder.decode("").equals(extsd)) {
                File file = Environment.getExternalStorageDirectory();
                if (file.exists()) {
                    storagePaths = new String[]{file.getAbsolutePath()};
                }
            }
        }
        // Keeps only directories with at least one entry; an empty directory, or one whose list()
        // returns null, is dropped.
        ArrayList<String> validStorages = new ArrayList<String>();
        if (storagePaths != null && storagePaths.length > 0) {
            for (String path : storagePaths) {
                File f = new File(path);
                if (f.isDirectory()) {
                    String[] paths = f.list();
                    if (paths != null && paths.length > 0) {
                        validStorages.add(path);
                    }
                }
            }

        }
        // Returns null rather than an empty array, so callers must check for null.
        if (validStorages.isEmpty()) {
            return null;
        }
        String[] vpaths = new String[validStorages.size()];
        validStorages.toArray(vpaths);
        return vpaths;
    }

    /**
     * Blocks until the stats observer reports, so it must run off the main thread. It returns 0
     * for ignored packages, for failed stats, or when the helper does not start the query.
     */
    @WorkerThread
    public static long getCacheSize(final Context context, final String pkgName, final boolean
            hasSystemPerm) {
        final CountDownLatch latch = new CountDownLatch(1);
        // A one-element array lets the anonymous observer write the value that the enclosing
        // method returns.
        final long[] cacheSize = {0};
        for (String ignoredPackage : IGNORED_PACKAGES) {
            if (ignoredPackage.equals(pkgName)) {
                return cacheSize[0];
            }
        }
        IPackageStatsObserver localIPackageStatsObserver = new IPackageStatsObserver.Stub() {
            @SuppressLint("NewApi")
            @Override
            public void onGetStatsCompleted(PackageStats packageStats, boolean succeeded) {
                if (succeeded && packageStats != null) {
                    cacheSize[0] = packageStats.cacheSize;
                    // External cache is added only on HONEYCOMB and later, and only when the
                    // caller passes hasSystemPerm.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && hasSystemPerm) {
                        cacheSize[0] += packageStats.externalCacheSize;
                    }
                    // On JELLY_BEAN_MR1 and later, a total of exactly 4096, 8192 or 12288 bytes is
                    // reported as 0; e.g. 12288 becomes 0 while 12289 is kept.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (12288 == cacheSize[0]) {
                            cacheSize[0] = 0;
                        } else if (4096 == cacheSize[0]) {
                            cacheSize[0] = 0;
                        } else if (8192 == cacheSize[0]) {
                            cacheSize[0] = 0;
                        }
                    }
                }
                // Counted down even on failure, so the waiting caller is always released once the
                // callback arrives.
                latch.countDown();
            }
        };
        if (PackageManagerHelper.getPackageSizeInfo(context, pkgName,
                localIPackageStatsObserver)) {
            try {
                latch.await();
            } catch (InterruptedException e) {
                Log.w(LOG_TAG, StringDecoder.decode(""), e);
            }
        }
        return cacheSize[0];
    }

    /**
     * Uses the same latch pattern as getCacheSize but with no ignore list. Returns the package's
     * codeSize, or 0 on failure or when the query is not started.
     */
    public static final long getCodeSize(Context context, String pkgName) {
        final long[] totalSize = {0};
        context.getPackageManager();
        final CountDownLatch latch = new CountDownLatch(1);
        IPackageStatsObserver localIPackageStatsObserver = new IPackageStatsObserver.Stub() {
            @Override
            public void onGetStatsCompleted(PackageStats paramPackgeStats, boolean isSucceed) {
                if (isSucceed && paramPackgeStats != null) {
                    totalSize[0] = paramPackgeStats.codeSize;
                }
                latch.countDown();
            }
        };
        if (PackageManagerHelper.getPackageSizeInfo(context, pkgName, localIPackageStatsObserver)) {
            try {
                latch.await();
            } catch (InterruptedException e) {
                Log.w(LOG_TAG, StringDecoder.decode(""), e);
            }
        }
        return totalSize[0];
    }

    public static final long getAppSize(Context context, String pkgName) {
        final long[] totalSize = {0};
        context.getPackageManager();
        final CountDownLatch latch = new CountDownLatch(1);
        IPackageStatsObserver localIPackageStatsObserver = new IPackageStatsObserver.Stub() {
            @Override
            public void onGetStatsCompleted(PackageStats paramPackgeStats, boolean isSucceed) {
                if (isSucceed && paramPackgeStats != null) {
                    // The sum of code, data and cache; e.g. 10,000,000 + 5,000,000 + 2,000,000 =
                    // 17,000,000 bytes. External sizes are not included.
                    totalSize[0] = paramPackgeStats.codeSize + paramPackgeStats
                            .dataSize + paramPackgeStats.cacheSize;
                }
                latch.countDown();
            }
        };
        if (PackageManagerHelper.getPackageSizeInfo(context, pkgName, localIPackageStatsObserver)) {
            try {
                latch.await();
            } catch (InterruptedException e) {
                Log.w(LOG_TAG, StringDecoder.decode(""), e);
            }
        }
        return totalSize[0];
    }

    public static long getExternalAvailableBytes() {
        // -1 means external storage is unavailable or StatFs threw; blockSize is already a long,
        // so the product is computed in long.
        long size = -1;
        try {
            if (isExternalStorageAvailable()) {
                StatFs stat = new StatFs(getExternalStoragePath());
                long blockSize = stat.getBlockSize();
                long availableBlocks = stat.getAvailableBlocks();
                size = blockSize * availableBlocks;
            }
        } catch (Throwable e) {
        }
        return size;
    }

    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Free external space as a truncated integer percentage; e.g. 33,333 free of 100,000 gives 33.
     * Returns 0 when storage is unavailable.
     */
    public static int getExternalFreePercent() {
        long size = 0;
        if (isExternalStorageAvailable()) {
            long total = getExternalTotalBytes();
            long free = getExternalAvailableBytes();
            size = (free * 100 / total);
        }
        return (int) size;
    }

    /**
     * Builds an absolute path under the external storage directory without checking that the file
     * exists.
     */
    public static String getExternalFile(final String fileName) {
        File d = Environment.getExternalStorageDirectory();
        File f = new File(d, fileName);
        return f.getAbsolutePath();
    }

    public static long getExternalTotalBytes() {
        long size = -1;
        try {
            if (isExternalStorageAvailable()) {
                StatFs stat = new StatFs(getExternalStoragePath());
                int blocks = stat.getBlockCount();
                int blockSize = stat.getBlockSize();
                // Widens the int block count to long before multiplying so large volumes fit; e.g.
                // 2,000,000 blocks of 4096 bytes is 8,192,000,000.
                size = (long) blocks * blockSize;
            }
            // A zero total is reported as -1, the same value used for an unavailable volume or a
            // thrown error.
            if (size == 0) {
                size = -1;
            }
        } catch (Throwable e) {
        }
        return size;
    }

    public static int getExternalUsedPercent() {
        long size = 0;

        if (isExternalStorageAvailable()) {
            long total = getExternalTotalBytes();
            long free = getExternalAvailableBytes();
            long used = total - free;
            // Used share is (total - free) * 100 / total, truncated; e.g. 100,000 total and 25,000
            // free gives 75.
            size = (used * 100 / total);
        }
        return (int) size;
    }

    @Deprecated
    public static long getLegacyAvailableBytes() {
        long size = -1;

        if (isExternalStorageAvailable()) {
            // Measures EXTERNAL_STORAGE_PATH (directory plus decoded suffix) rather than the
            // directory itself; StatFs errors propagate to the caller here.
            StatFs stat = new StatFs(EXTERNAL_STORAGE_PATH);
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            size = blockSize * availableBlocks;
        }
        return size;
    }

    @Deprecated
    public static long getLegacyTotalBytes() {
        long size = -1;
        if (isExternalStorageAvailable()) {
            StatFs stat = new StatFs(EXTERNAL_STORAGE_PATH);
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            // Same as getLegacyAvailableBytes but uses the total block count; -1 when external
            // storage is unavailable.
            size = totalBlocks * blockSize;
        }
        return size;
    }

    public static int getDataFreePercent() {
        long total = getDataTotalBytes();
        long free = getDataAvailableBytes();
        // Truncated percentage; e.g. 12,000 free of 64,000 total gives 18.
        long size = (free * 100 / total);// percent
        return (int) size;
    }

    public static int getDataUsedPercent() {
        long total = getDataTotalBytes();
        long free = getDataAvailableBytes();
        long used = total - free;
        long size = (used * 100 / total);// percent
        return (int) size;

    }

    /**
     * Available bytes on the data partition; unlike the external getters, this method has no
     * exception handling.
     */
    public static long getDataAvailableBytes() {
        String path = getDataPath();
        StatFs stat = new StatFs(path);
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return blockSize * availableBlocks;
    }

    public static String getDataPath() {
        return Environment.getDataDirectory().getAbsolutePath();
    }

    public static long getDataTotalBytes() {
        String path = getDataPath();
        StatFs stat = new StatFs(path);
        long blockSize = stat.getBlockSize();
        // Despite the local's name, this is the total block count, so the method returns the
        // partition's total size.
        long availableBlocks = stat.getBlockCount();
        return blockSize * availableBlocks;
    }

    /**
     * Sums available bytes over the getStoragePaths results, skipping null entries and volumes
     * whose StatFs throws. Falls back to the data partition only when no path is returned.
     */
    public static long getAllAvailableBytes(Context context) {
        String[] paths = getStoragePaths(context);
        if (paths != null && paths.length != 0) {
            long size = 0;
            for (String path : paths) {
                if (path == null) {
                    continue;
                }
                try {
                    StatFs stat = new StatFs(path);
                    long blockSize = stat.getBlockSize();
                    long availableBlocks = stat.getAvailableBlocks();
                    size += blockSize * availableBlocks;
                } catch (Throwable e) {
                }
            }
            return size;
        }
        return getDataAvailableBytes();
    }

    public static long getAllTotalBytes(Context context) {
        long size = 0;
        String[] storagePaths = StorageUtils.getStoragePaths(context);
        // The data partition is used only when getStoragePaths returns null or an empty array, so
        // a list whose paths all fail or are missing yields 0.
        if (storagePaths != null && storagePaths.length != 0) {
            for (String path : storagePaths) {
                if (path != null && new File(path).exists()) {
                    try {
                        StatFs statFs = new StatFs(path);
                        long blockSize = statFs.getBlockSize();
                        size += blockSize * statFs.getBlockCount();
                    } catch (Throwable e) {
                    }
                }
            }
        } else {
            size = StorageUtils.getDataTotalBytes();
        }
        return size;
    }

    /**
     * 获取手机存储地址
     */
    public static List<String> getWritableStoragePaths(Context context) {
        ArrayList list = new ArrayList();
        List paths = new StoragePathProvider(context).getPaths();
        // A null result from the provider is treated as an empty list.
        if (paths == null) {
            paths = new ArrayList(1);
        }
        for (int i = 0; i < paths.size(); i++) {
            String path = (String) paths.get(i);
            // Paths equal to any of these five decoded strings are skipped.
            if (!(path.equals(StringDecoder.decode(""))
                    || path.equals(StringDecoder.decode(""))
                    || path.equals(StringDecoder.decode(""))
                    || path.equals(StringDecoder.decode(""))
                    || path.equals(StringDecoder.decode(""))
            )) {
                File file = new File(path);
                File[] listFiles = file.listFiles();
                // Kept only if listFiles returns at least one entry and PathChecker.isWritable
                // accepts the path.
                if (!(listFiles == null || listFiles.length <= 0 || !PathChecker.isWritable(path))) {
                    list.add(path);
                }
            }
        }
        // Fallback adds the external storage directory when it has entries, without the
        // writability check.
        if (list.size() == 0) {
            File d = Environment.getExternalStorageDirectory();
            if (!(d.listFiles() == null || d.listFiles().length <= 0)) {
                list.add(d.getPath());
            }
        }
        return list;
    }
}
