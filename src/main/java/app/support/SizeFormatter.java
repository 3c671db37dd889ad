/*
 * Turns a byte count into a number and a binary unit (B, KB, MB or GB, steps of 1024), with fewer
 * decimals as the number grows; formatPair does the work, format joins its two parts with a space,
 * and formatSize just returns format's result.
 */
package app.support;

import android.util.Pair;

import java.util.Locale;

/**
 * Byte counts as short text: "512 B", "1.5 KB", "23.4 MB", "1.02 GB".
 */
public class SizeFormatter {
    private static final long KB = 1024;
    private static final long MB = KB * 1024;
    private static final long GB = MB * 1024;

    /** Number and unit apart: first the number, second the unit. */
    public static Pair<String, String> formatPair(long bytes) {
        // Negative counts are treated as zero, so -5 gives "0 B".
        if (bytes < 0) {
            bytes = 0;
        }
        if (bytes < KB) {
            return new Pair<>(String.valueOf(bytes), "B");
        }
        double value;
        String unit;
        if (bytes < MB) {
            value = bytes / (double) KB;
            unit = "KB";
        } else if (bytes < GB) {
            value = bytes / (double) MB;
            unit = "MB";
        } else {
            value = bytes / (double) GB;
            unit = "GB";
        }
        String number;
        // Example: 1,572,864 bytes is 1.5 MB, under 10, so it shows "1.50 MB"; 150 MB shows "150".
        // Locale.US keeps the decimal point a dot on any device.
        if (value >= 100) {
            number = String.format(Locale.US, "%.0f", value);
        } else if (value >= 10) {
            number = String.format(Locale.US, "%.1f", value);
        } else {
            number = String.format(Locale.US, "%.2f", value);
        }
        return new Pair<>(number, unit);
    }

    public static String format(long bytes) {
        Pair<String, String> pair = formatPair(bytes);
        return pair.first + " " + pair.second;
    }

    public static String formatSize(long bytes) {
        return format(bytes);
    }
}
