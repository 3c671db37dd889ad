/*
 * Initializes the JadYun ad SDK at most once per process, using the given app id and with SDK
 * logging turned off.
 */
package app.support;

import android.app.Application;
import android.content.Context;

import com.jd.ad.sdk.JadYunSdk;
import com.jd.ad.sdk.JadYunSdkConfig;

import java.util.concurrent.atomic.AtomicBoolean;

public class AdSdkInitializer {
    public static AtomicBoolean initialized = new AtomicBoolean();

    public static void init(Context context, String appId) {
        // compareAndSet lets only the first caller through, even when several threads race; later
        // calls return without effect whatever app id they pass.
        if (initialized.compareAndSet(false, true)) {
            Logger.debug("JD_TAG","init");
            JadYunSdkConfig config = new JadYunSdkConfig.Builder()
                    .setAppId(appId)
                    .setEnableLog(false)
                    .build();
            JadYunSdk.init((Application) context.getApplicationContext(), config);
        }
    }
}
