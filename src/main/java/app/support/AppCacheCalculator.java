/*
 * Sums the cache size of installed applications using two worker tasks submitted through
 * MainThreadHelper.execute, then reports progress and the total to the callback. The workers share
 * one index counter, so each package is claimed once. Each package with a positive cache becomes a
 * MediaItem in the result store, and the store and the running total are updated under a shared
 * lock. scan sets the scanning flag around calculateAppCache, which waits on a latch until both
 * workers count down. The stopped flag ends work early and prevents onFinished from being called.
 */
package app.support;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.app.booster.utils.StorageUtils;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

public class AppCacheCalculator extends BaseScanner {

    private static final String TAG = "";

    /**
     * count of working threads
     */
    private static final int THREAD_COUNT = 2;

    public AppCacheCalculator(Context context,
                              ScanCallback callback) {
        super(context, callback);
    }

    /**
     * Static and separate from any scan state; it clears app cache through StorageUtils.
     */
    public static void initialize(Context context) {
        StorageUtils.clearAppCache(context);
    }

    /**
     * Returns the summed cache bytes, or 0 without scanning or calling the callback if stopped is
     * already set on entry.
     */
    private long calculateAppCache(int scanProcess) {
        System.currentTimeMillis();
        if (stopped)
            return 0;

        // A one-element array lets the worker lambdas add to the total; every write happens inside
        // the cloak lock.
        long[] cacheSize = new long[1];
        PackageManager pm = this.context.getPackageManager();
        List<ApplicationInfo> infos = null;
        // A failure while listing packages is swallowed and treated the same as an empty list.
        try {
            infos = pm.getInstalledApplications(0);
        } catch (Exception e) {
        }


        int count = infos == null ? 0 : infos.size();
        // With no packages, a single progress call with a null label is made. Each worker then
        // sees index 0 >= count 0 and exits, and onFinished still reports a total of 0.
        if (count == 0) {
            this.callback.onProgress(scanProcess, null);
        }

        final AtomicInteger index = new AtomicInteger(0);
        final Object cloak = new Object();
        final CountDownLatch counter = new CountDownLatch(THREAD_COUNT);

        for (int i = 0; i < THREAD_COUNT; ++i) {
            // infos is reassigned in the try block, so it is not effectively final and must be
            // copied into a final local before the lambda can capture it.
            final List<ApplicationInfo> threadInfos = infos;
            final int threadCount = count;
            final int threadProcess = scanProcess;
            MainThreadHelper.execute(() -> scanPackages(index, threadCount, threadInfos, threadProcess, pm, cloak, cacheSize, counter));
        }

        // Interruption is ignored, and the method goes on with whatever total has been gathered so
        // far.
        try {
            counter.await();
        } catch (InterruptedException e) {
        }

        // A stop during the scan returns the partial total without calling onFinished.
        if (stopped) {
            return cacheSize[0];
        }

        stopped = true;
        this.callback.onFinished(MediaKind.APP_CACHE, cacheSize[0]);

        return cacheSize[0];
    }

    /**
     * 获取应用缓存size
     */
    public static long getCacheSize(Context context, String packageName) {
        // Uses the same StorageUtils lookup and the same true flag as the workers, so a
        // single-package query matches what a scan records.
        return StorageUtils.getCacheSize(context, packageName, true);
    }

    /**
     * Loop shared by both worker tasks; after the loop ends, by any of its breaks, the worker
     * counts the latch down once.
     */
    private void scanPackages(AtomicInteger index,
                              int count,
                              List<ApplicationInfo> infos,
                              int scanProcess,
                              PackageManager pm,
                              final Object cloak,
                              long[] cacheSize,
                              CountDownLatch counter) {
        for (; ; ) {

            if (stopped) {
                break;
            }

            // getAndIncrement hands each index to exactly one worker. For example, with 5 apps the
            // two workers together take indexes 0 through 4, and each stops when it draws 5 or
            // higher.
            int currentIndex = index.getAndIncrement();

            if (currentIndex >= count) {
                break;
            }

            long itemCacheSize = 0;

            ApplicationInfo appInfo = infos.get(currentIndex);

            // A package whose name equals the decoded string is skipped before any progress is
            // reported.
            if (TextUtils.equals(StringDecoder.decode(""), appInfo.packageName)) {
                continue;
            }

            // Progress is reported before the shouldSkip check, so skipped packages still move the
            // progress value forward.
            int process = BaseScanner.calculateProgress(scanProcess, currentIndex, count);
            String appName = appInfo.loadLabel(pm).toString();
            this.callback.onProgress(process, appName);

            final String packageName = appInfo.packageName;

            if (shouldSkip(packageName, appInfo.uid)) {
                continue;
            }

            // stopped is checked again right after the slow lookup, so a size fetched after a stop
            // is discarded.
            itemCacheSize = StorageUtils.getCacheSize(this.context, packageName, true);
            if (stopped) {
                break;
            }

            // The lock serialises the store insert and the total update across both workers.
            // Negative and zero sizes are dropped, so only packages with a positive cache become
            // items.
            synchronized (cloak) {
                if (itemCacheSize < 0) {
                    continue;
                }
                if (itemCacheSize == 0) {
                    continue;
                }
                MediaItem item = new MediaItem();
                item.kind = MediaKind.APP_CACHE;
                item.packageName = appInfo.packageName;
                item.name = appName;
                item.path = appInfo.sourceDir;
                item.size = itemCacheSize;
                resultStore.add(MediaKind.APP_CACHE, item);

                cacheSize[0] += itemCacheSize;
            }
        }

        counter.countDown();
    }

    /**
     * Brackets the blocking calculation with the scanning flag; the returned total is discarded
     * because results reach the caller through the callback.
     */
    @Override
    public void scan(int scanProcess) {
        scanning = true;

        calculateAppCache(scanProcess);

        scanning = false;
    }
}
