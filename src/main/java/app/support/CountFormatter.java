package app.support;

import java.util.Calendar;
import java.util.Locale;

/**
 * Day arithmetic on millisecond timestamps, and durations as "mm:ss".
 */
public class CountFormatter {
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private static long startOfDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public static boolean isSameDay(long a, long b) {
        return startOfDay(a) == startOfDay(b);
    }

    /** True when {@code time} falls on a day before today. */
    public static boolean isBeforeToday(long time) {
        return time < startOfDay(System.currentTimeMillis());
    }

    /** True when {@code time} lies within the last 24 hours. */
    public static boolean isWithinDay(long time) {
        long diff = System.currentTimeMillis() - time;
        return diff >= 0 && diff < DAY_MS;
    }

    /** True when at least {@code days} calendar days have passed since {@code time}. */
    public static boolean isDaysPassed(long time, int days) {
        long today = startOfDay(System.currentTimeMillis());
        return Math.round((today - startOfDay(time)) / (double) DAY_MS) >= days;
    }

    /** A duration in seconds as "m:ss" (or "h:mm:ss"). */
    public static String format(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%d:%02d", m, s);
    }
}
