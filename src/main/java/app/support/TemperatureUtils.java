package app.support;

import android.content.Context;

import java.util.Locale;

/**
 * Shows a temperature (given in °C) in the unit the user chose.
 */
public final class TemperatureUtils {
    private TemperatureUtils() {
    }

    /** the number in the chosen unit, one decimal, "." as separator (Float.parseFloat reads it) */
    public static String format(Context context, double celsius) {
        double v = AppPrefs.getInstance().isCelsius() ? celsius : celsius * 9.0 / 5.0 + 32.0;
        return String.format(Locale.US, "%.1f", v);
    }

    public static String format(Context context, float celsius) {
        return format(context, (double) celsius);
    }

    public static String getUnit(Context context) {
        return AppPrefs.getInstance().isCelsius() ? "°C" : "°F";
    }
}
