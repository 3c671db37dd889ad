/*
 * Holds one process-wide on/off flag that starts false; it is volatile, so a value set on one
 * thread is seen by reads on any other.
 */
package app.support;

/** 远端附加配置是否已生效（事件日志里带上此标记）。默认未生效。 */
public final class ExtraConfigApplier {

    private static volatile boolean enabled;

    private ExtraConfigApplier() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }
}
