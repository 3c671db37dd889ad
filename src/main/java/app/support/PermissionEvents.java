package app.support;

import org.greenrobot.eventbus.EventBus;

/** Permission changes told to the app over its event bus (the same bus as {@link AppEventBus}). */
public final class PermissionEvents {

    /** Posted (sticky) once the user has granted usage access in the system settings. */
    public static final class UsageAccessGranted {
        public final long time;

        public UsageAccessGranted(long time) {
            this.time = time;
        }
    }

    private PermissionEvents() {
    }

    public static void onUsageAccessGranted() {
        EventBus.getDefault().postSticky(new UsageAccessGranted(System.currentTimeMillis()));
    }
}
