/*
 * Reads hardware facts on demand and caches none of the values: CPU fields come from
 * /proc/cpuinfo, the top clock from each core's cpufreq file, memory from ActivityManager and
 * storage from StatFs, plus root and sensor checks. One instance per process holds the context.
 * getCpuDetails chains getCpuDescription (built on getCpuInfo) and getCpuFrequency into one line.
 * Most unreadable sources give empty strings or zeros instead of exceptions.
 */
package app.support;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Hardware facts of the device: CPU (/proc/cpuinfo, cpufreq), memory, storage, sensors, root.
 * Sizes are in bytes.
 */
public class DeviceInfo {
    /**
     * Set by the first getInstance call; later calls return it and ignore their context argument.
     */
    private static DeviceInfo instance;
    private final Context context;

    private DeviceInfo(Context context) {
        // Keeps the application context when there is one, so the singleton does not hold on to an
        // activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized DeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo(context);
        }
        return instance;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /** the working folder handed to the native accelerator */
    public static String getExtraArgument(Context context) {
        return context.getApplicationInfo().dataDir;
    }

    /** the "key : value" lines of /proc/cpuinfo (first value of each key), plus "cores" */
    public Map<String, String> getCpuInfo() {
        Map<String, String> info = new LinkedHashMap<>();
        try (BufferedReader r = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = r.readLine()) != null) {
                int i = line.indexOf(':');
                // Skips lines without a colon and lines that start with one, which would give an
                // empty key.
                if (i <= 0) {
                    continue;
                }
                String key = line.substring(0, i).trim();
                String value = line.substring(i + 1).trim();
                // Only the first value per key is kept. Per-processor blocks repeat keys, so the
                // first block wins.
                if (!info.containsKey(key)) {
                    info.put(key, value);
                }
            }
        } catch (Exception ignored) {
        }
        // Set after the file is read, so it replaces any "cores" key from the file and is present
        // even when reading failed.
        info.put("cores", String.valueOf(Runtime.getRuntime().availableProcessors()));
        return info;
    }

    public String getCpuDescription() {
        Map<String, String> info = getCpuInfo();
        // Tries the keys in this order and returns the first non-empty value; with none found it
        // falls back to Build.HARDWARE.
        for (String key : new String[]{"Hardware", "model name", "Processor", "CPU implementer"}) {
            String v = info.get(key);
            if (v != null && v.length() > 0) {
                return v;
            }
        }
        return Build.HARDWARE;
    }

    /** the highest frequency of the CPUs, e.g. "2.0 GHz"; "" when it can't be read */
    public String getCpuFrequency() {
        long maxKHz = 0;
        int cores = Runtime.getRuntime().availableProcessors();
        for (int i = 0; i < cores; i++) {
            // The value is in kHz; a missing or unreadable file gives null and that core is
            // skipped.
            String v = readLine("/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq");
            if (v != null) {
                try {
                    maxKHz = Math.max(maxKHz, Long.parseLong(v.trim()));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        if (maxKHz <= 0) {
            return "";
        }
        // Example: 2016000 kHz gives "2.0 GHz"; 998400 kHz gives "998 MHz", because integer
        // division drops the fraction.
        if (maxKHz >= 1000000) {
            return String.format(java.util.Locale.US, "%.1f GHz", maxKHz / 1000000.0);
        }
        return (maxKHz / 1000) + " MHz";
    }

    public String getCpuDetails() {
        // When no frequency is readable, the empty string still leaves its comma separators in
        // place.
        return getCpuDescription() + ", " + Runtime.getRuntime().availableProcessors() + " cores, " + getCpuFrequency()
                + ", " + Build.SUPPORTED_ABIS[0];
    }

    public boolean isRooted() {
        String[] places = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk",
                "/data/local/xbin/su", "/data/local/bin/su"};
        for (String p : places) {
            if (new File(p).exists()) {
                return true;
            }
        }
        // Besides the su files, a build whose tags contain test-keys also counts as rooted.
        return Build.TAGS != null && Build.TAGS.contains("test-keys");
    }

    public boolean hasSensor(int type) {
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        return sm != null && sm.getDefaultSensor(type) != null;
    }

    private ActivityManager.MemoryInfo memoryInfo() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        if (am != null) {
            am.getMemoryInfo(mi);
        }
        return mi;
    }

    public long getTotalMemory() {
        return memoryInfo().totalMem;
    }

    public long getAvailableMemory() {
        return memoryInfo().availMem;
    }

    /** 0..1 */
    public float getMemoryUsageRatio() {
        ActivityManager.MemoryInfo mi = memoryInfo();
        // Avoids dividing by zero when the memory info was never filled, which happens when there
        // is no ActivityManager.
        if (mi.totalMem <= 0) {
            return 0f;
        }
        // Example: 4 GB total with 1 GB available gives 0.75.
        return (mi.totalMem - mi.availMem) / (float) mi.totalMem;
    }

    /** {total, available, used} of the shared storage */
    public long[] getStorageSizes() {
        File dir = Environment.getExternalStorageDirectory();
        // Falls back to the data partition when shared storage is missing.
        if (dir == null || !dir.exists()) {
            dir = Environment.getDataDirectory();
        }
        try {
            StatFs fs = new StatFs(dir.getAbsolutePath());
            long total = fs.getTotalBytes();
            long avail = fs.getAvailableBytes();
            return new long[]{total, avail, total - avail};
        } catch (Exception e) {
            // Any failure gives {0, 0, 0}.
            return new long[3];
        }
    }

    /**
     * Uses the context passed in, not the stored one.
     */
    public boolean supportsMultiTouch(Context context) {
        PackageManager pm = context.getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);
    }

    /**
     * Reads only the first line; any error gives null, which callers treat as unknown.
     */
    private static String readLine(String path) {
        try (BufferedReader r = new BufferedReader(new FileReader(path))) {
            return r.readLine();
        } catch (Exception e) {
            return null;
        }
    }
}
