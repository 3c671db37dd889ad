/*
 * Reads a Celsius value into a cached field: refresh first tries the CPU thermal zones under sysfs
 * and falls back to the battery broadcast, and getTemperature returns the last value. Until
 * refresh runs, the value is 0.
 */
package app.support;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.app.booster.app.BoostApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * Reads the device temperature (°C): the CPU thermal zone when it can be read, else the battery's.
 * 0 when nothing can be read.
 */
public class TemperatureProvider {
    private double temperature;

    public void refresh() {
        double t = readThermalZone();
        // Zero or below from the thermal zones means no usable reading was found, so the battery
        // reading is tried.
        if (t <= 0) {
            t = readBattery();
        }
        temperature = t;
    }

    public double getTemperature() {
        return temperature;
    }

    private static double readThermalZone() {
        File base = new File("/sys/class/thermal");
        File[] zones = base.listFiles((dir, name) -> name.startsWith("thermal_zone"));
        if (zones == null) {
            return 0;
        }
        for (File zone : zones) {
            String type = readLine(new File(zone, "type"));
            // Only zones whose type contains "cpu" count, and the first one with a usable reading
            // wins.
            if (type == null || !type.toLowerCase().contains("cpu")) {
                continue;
            }
            String value = readLine(new File(zone, "temp"));
            if (value == null) {
                continue;
            }
            try {
                double v = Double.parseDouble(value.trim());
                // some kernels report millidegrees
                if (v > 1000) {
                    // A file value of 45000 becomes 45.0 here.
                    v = v / 1000.0;
                }
                // Values outside 0 to 150 are skipped and the next zone is tried.
                if (v > 0 && v < 150) {
                    return v;
                }
            } catch (NumberFormatException ignored) {
            }
        }
        return 0;
    }

    private static double readBattery() {
        Context context = BoostApplication.getAppContext();
        if (context == null) {
            return 0;
        }
        // With a null receiver this only returns the last sticky battery intent; nothing stays
        // registered.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return 0;
        }
        int tenths = battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        // The extra is in tenths of a degree: 312 gives 31.2, and a missing extra gives 0.
        return tenths / 10.0;
    }

    private static String readLine(File f) {
        try (BufferedReader r = new BufferedReader(new FileReader(f))) {
            return r.readLine();
        } catch (Exception e) {
            return null;
        }
    }
}
