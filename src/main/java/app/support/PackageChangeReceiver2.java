/*
 * Reacts to package add, remove and replace broadcasts by gathering the package's label, icon and
 * application info and starting a scene flow with them. Nothing runs while AppRegistry reports the
 * feature disabled. Labels are cached in AppRegistry, and the removal flow gets its app name from
 * that cache, falling back to the package name. A static timestamp shared by all instances
 * throttles flows to at most one per second across the three actions.
 */
package app.support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.xxxy.domestic.bean.AppInfo;
import com.xxxy.domestic.utils.AppTaskUtils;

public class PackageChangeReceiver2 extends BroadcastReceiver {
    private static final String TAG = "domestic sdk";
    // time of the last accepted event, used to drop repeated broadcasts
    private static long lastEventTime = 0L;

    /**
     * Accepts only when more than 1000 ms have passed since the last accepted event. Example: mark
     * 10000, now 10800 is rejected, now 11001 is accepted and becomes the new mark. A clock set
     * backwards is also rejected, because now must exceed the mark.
     */
    private boolean acceptEvent() {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis > lastEventTime
                && currentTimeMillis - lastEventTime > 1000) {
            lastEventTime = currentTimeMillis;
            return true;
        }
        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!AppRegistry.getInstance(context).isEnabled()) {
            return;
        }

        String packageName = null;
        String appName = null;
        boolean replacing = false;

        // get Package Info
        packageName = intent.getData().getSchemeSpecificPart();
        // Add and remove broadcasts that are part of an update carry EXTRA_REPLACING true. They
        // are skipped below, so only ACTION_PACKAGE_REPLACED handles updates.
        replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);

        String action = intent.getAction();
        intent.getIntExtra(Intent.EXTRA_UID, -1);

        PackageManager pm = context.getPackageManager();
        AppRegistry appRegistry = AppRegistry.getInstance(context.getApplicationContext());
        // The cached label comes first; the raw package name is used if none is cached.
        CharSequence appTitle = appRegistry.getAppLabel(packageName);
        if (null != appTitle) {
            appName = appTitle.toString();
        } else {
            appName = packageName;
        }

        AppInfo appInfo = new AppInfo();
        try {
            // Any failure here leaves appInfo partly filled and is swallowed, so a flow may still
            // start with an incomplete AppInfo.
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            ApplicationInfo ai = packageInfo.applicationInfo;
            appInfo.applicationInfo = ai;
            appInfo.icon = ai.loadIcon(pm);
            appInfo.packageName = ai.packageName;
            CharSequence tl = ai.loadLabel(pm);
            appInfo.appName = tl.toString();
            // The background drawable is fetched only on API 26 and above, and only when
            // AppTaskUtils reports it available.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (AppTaskUtils.isAvailable(context)) {
                    appInfo.backgroundDrawable = AppTaskUtils.getBackgroundDrawable(context, ai);
                }
            }
            // Caches the freshly loaded label so a later event for this package can find it.
            appRegistry.putAppLabel(packageName, tl);
            LogUtils.log(TAG, "appInfo " + appInfo.toString());
        } catch (Exception ignore) {
        }

        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            // add new APP
            EventTracker.track("");
            if (!replacing) {
                // The throttle is checked before the own-package test, so an event for this app
                // still uses up the one-second window.
                if (!acceptEvent()) {
                    return;
                }
                if (context.getPackageName().equals(packageName)) {
                    // ignore own package
                    return;
                }

                appInfo.isUpdate = false;
                Bundle params = new Bundle();
                params.putParcelable("scene:params:app_info", appInfo);
                DebugLog.log(TAG, "order:package_addnew, start flow");
                FlowLauncher.start(context,
                        SceneFactory.forPackageAdd(false), params);
            }

        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            // delete APP
            EventTracker.track("package_del");

            if (!replacing) {
                if (!acceptEvent()) {
                    return;
                }

                // The Bundle is sized for its single app-name entry.
                Bundle params = new Bundle(1);
                params.putString("scene:params:app_name", appName);
                DebugLog.log(TAG, "order:package_del, start flow");
                FlowLauncher.start(context,
                        SceneFactory.forPackageRemove(), params);
            }
        } else if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
            //update app
            EventTracker.track("package_addupdate");
            // No replacing check is needed here because the action itself marks an update.
            if (acceptEvent()) {
                if (context.getPackageName().equals(packageName)) {
                    // ignore own package
                    return;
                }

                appInfo.isUpdate = true;
                Bundle params = new Bundle();
                params.putParcelable("scene:params:app_info", appInfo);
                DebugLog.log(TAG, "order:package_addupdate, start flow");
                FlowLauncher.start(context,
                        SceneFactory.forPackageAdd(true), params);
            }
        }
    }
}
