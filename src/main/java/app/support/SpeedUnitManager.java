package app.support;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The unit speeds are shown in. {@link SpeedUnit#format(long)} turns bytes per second into a map with the
 * shown number under {@link #KEY_VALUE} and its unit under {@link #KEY_UNIT}.
 */
public final class SpeedUnitManager {
    public static final String KEY_VALUE = "value";
    public static final String KEY_UNIT = "unit";

    private static final SpeedUnitManager INSTANCE = new SpeedUnitManager();

    private volatile SpeedUnit currentUnit = SpeedUnit.MBPS;

    private SpeedUnitManager() {
    }

    public static SpeedUnitManager getInstance() {
        return INSTANCE;
    }

    public SpeedUnit getCurrentUnit() {
        return currentUnit;
    }

    public void setCurrentUnit(SpeedUnit unit) {
        if (unit != null) {
            currentUnit = unit;
        }
    }

    public enum SpeedUnit {
        /** Megabits per second. */
        MBPS,
        /** Bytes per second, scaled to KB/s or MB/s. */
        BYTES;

        public Map<String, String> format(long bytesPerSecond) {
            long bps = Math.max(0, bytesPerSecond);
            Map<String, String> map = new HashMap<>();
            if (this == MBPS) {
                double mbits = bps * 8d / 1_000_000d;
                map.put(KEY_VALUE, String.format(Locale.US, "%.2f", mbits));
                map.put(KEY_UNIT, "Mbps");
            } else if (bps >= 1024L * 1024L) {
                map.put(KEY_VALUE, String.format(Locale.US, "%.2f", bps / (1024d * 1024d)));
                map.put(KEY_UNIT, "MB/s");
            } else {
                map.put(KEY_VALUE, String.format(Locale.US, "%.1f", bps / 1024d));
                map.put(KEY_UNIT, "KB/s");
            }
            return map;
        }
    }
}
