package app.support;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * Reads the OAID (the anonymous device identifier of Chinese Android vendors). The vendors' MSA SDK is not part of
 * this build, so only the system provider that MIUI ships (com.android.id.impl.IdProviderImpl) is asked; elsewhere
 * there is no OAID and the answer is "".
 */
public final class OaidHelper {
    private static final String TAG = "OaidHelper";
    private static final String MIUI_PROVIDER = "com.android.id.impl.IdProviderImpl";

    private OaidHelper() {
    }

    public static String getOaid(Context context) {
        if (context == null) {
            return "";
        }
        try {
            Class<?> provider = Class.forName(MIUI_PROVIDER);
            Method getOaid = provider.getMethod("getOAID", Context.class);
            Object oaid = getOaid.invoke(provider.newInstance(), context);
            return oaid == null ? "" : oaid.toString();
        } catch (ClassNotFoundException e) {
            return "";
        } catch (Exception e) {
            Log.w(TAG, "OAID provider failed", e);
            return "";
        }
    }
}
