package app.support;

import com.app.booster.app.BoostApplication;

/**
 * Whether ad requests may go out now: not when the device is offline, nor when the app runs
 * restricted (BoostApplication.isRestrictedMode()).
 */
public class NetworkState {

    public static boolean isOffline() {
        return !NetworkUtils.isNetworkAvailable(BoostApplication.getContext());
    }

    public static boolean isRestricted() {
        return BoostApplication.isRestrictedMode();
    }

    public static boolean isBlocked() {
        return isRestricted() || isOffline();
    }
}
