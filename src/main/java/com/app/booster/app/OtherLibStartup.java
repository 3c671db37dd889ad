/*
 * Startup task that brings up third-party services in a fixed order: JPush push, Bugly crash
 * reporting, TalkingData analytics, then LockSession, and finally two package-change broadcast
 * receivers. create yields no value and returns null. Both thread overrides return false.
 */
package com.app.booster.app;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.jpush.android.api.JPushInterface;

import com.app.booster.receiver.PackageChangeReceiver;
import com.tencent.bugly.Bugly;
import com.tendcloud.tenddata.TCAgent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.support.PackageChangeReceiver2;
import app.support.StartupTask;
import app.support.StringCipher;
import app.support.LockSession;
import app.support.BuildFlags;

public class OtherLibStartup extends StartupTask<Void> {

    @Nullable
    @Override
    public Void create(@NotNull Context context) {
        /**
         * 推送
         */
        JPushInterface.setDebugMode(false);
        JPushInterface.init(context);

        //bugly
        Bugly.init(context, BoostApplication.videoAppKey, !BuildFlags.isRelease);

        initAnalyticsSdk(context);

        LockSession.init(BoostApplication.getInstance());

        registerPkgChangeReceiver(context);
        return null;
    }

    private void initAnalyticsSdk(Context context) {
        // LOG_ON is cleared before init, so the SDK's own logging is off from the start. Uncaught
        // exceptions are reported to it after init.
        TCAgent.LOG_ON = false;
        TCAgent.init(context);
        TCAgent.setReportUncaughtExceptions(true);
    }

    /**
     * Registers PackageChangeReceiver with actions and a scheme taken from decrypted strings. It
     * also registers PackageChangeReceiver2 for packages added, removed and replaced. Neither is
     * unregistered here, so both live as long as the given context.
     */
    private void registerPkgChangeReceiver(Context context) {
        final PackageChangeReceiver pkgChangeReceiver = new PackageChangeReceiver();
        final IntentFilter pkgFilter = new IntentFilter();
        pkgFilter.addAction(StringCipher.decrypt(""));
        pkgFilter.addAction(StringCipher.decrypt(""));
        pkgFilter.addAction(StringCipher.decrypt(""));
        pkgFilter.addDataScheme(StringCipher.decrypt(""));
        context.registerReceiver(pkgChangeReceiver, pkgFilter);

        final IntentFilter pkgFilter2 = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        pkgFilter2.addAction(Intent.ACTION_PACKAGE_REMOVED);
        pkgFilter2.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // Package broadcasts carry a package: URI, so a filter without this data scheme would not
        // match them.
        pkgFilter2.addDataScheme("package");
        context.registerReceiver(new PackageChangeReceiver2(), pkgFilter2);
    }

    @Override
    public boolean callCreateOnMainThread() {
        return false;
    }

    @Override
    public boolean waitOnMainThread() {
        return false;
    }

}
