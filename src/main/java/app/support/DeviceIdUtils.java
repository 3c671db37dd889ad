package app.support;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The device identifiers the app can read without special permissions.
 */
public final class DeviceIdUtils {

    private DeviceIdUtils() {
    }

    /**
     * The device's identifiers, best first: the Android ID, then the OAID where the system offers one.
     * Identifiers that can't be read are left out.
     */
    public static List<String> getIdList(Context context) {
        List<String> ids = new ArrayList<>();
        String androidId = CallbackHolder.getDeviceId(context);
        if (!TextUtils.isEmpty(androidId)) {
            ids.add(androidId);
        }
        String oaid = OaidHelper.getOaid(context);
        if (!TextUtils.isEmpty(oaid) && !ids.contains(oaid)) {
            ids.add(oaid);
        }
        return ids;
    }
}
