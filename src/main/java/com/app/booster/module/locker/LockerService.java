/*
 * Holds the lock screen state for the app being locked and launches the password screen when
 * asked. Start commands with the ACTION_SHOW, ACTION_TOGGLE or ACTION_HIDE strings move the state
 * between HIDDEN, SHOWING and SHOWN. Showing records the package, registers a LockerReceiver once
 * per process and starts TTCAppLockPasswordActivity with the package in EXTRA_PASSWORD. The static
 * instance is set in onCreate and cleared in onDestroy. Bound clients reach the same service
 * through LockerBinder and fromBinder.
 */
package com.app.booster.module.locker;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.app.booster.R;
import com.app.booster.ui.activity.TTCAppLockPasswordActivity;

import app.support.ActivityLauncher;
import app.support.LockState;
import app.support.LockerReceiver;
import app.support.StringDecoder;

public class LockerService extends Service {

    private static LockerService instance;

    /**
     * Starts HIDDEN. showLockScreen sets SHOWING, and SHOWN is reached only through setShown.
     */
    private LockState state = LockState.HIDDEN;
    private final IBinder binder = new LockerBinder(this);
    /**
     * Remembers the last package shown so a configuration change can relaunch the password screen
     * for it.
     */
    private String lockedPackage = "";

    private static final String TAG = LockerService.class.getSimpleName();
    /**
     * Each action and extra name starts with the class's simple name, and onStartCommand compares
     * actions against these constants.
     */
    public static final String ACTION_SHOW = TAG + StringDecoder.decode("");
    public static final String ACTION_TOGGLE = TAG + StringDecoder.decode("");
    public static final String ACTION_HIDE = TAG + StringDecoder.decode("");
    public static final String ACTION_RECEIVER = TAG + StringDecoder.decode("");
    public static final String EXTRA_PASSWORD = TAG + StringDecoder.decode("");
    public static final String ACTION_CONFIG = TAG + StringDecoder.decode("");
    public static boolean isEnabled = false;
    public static boolean isVisible = false;

    private static boolean running = false;

    /**
     * Static, so it is shared by the whole process and not reset when the service is recreated.
     */
    public static int counter = 0;

    /**
     * Static and checked for null before registering, so at most one receiver is registered per
     * process.
     */
    private static LockerReceiver lockReceiver = null;

    public static void incrementCounter() {
        LockerService.counter++;
    }

    /**
     * Only a LockerBinder from this process gives the service back; any other binder, such as a
     * remote proxy, raises IllegalArgumentException.
     */
    public static LockerService fromBinder(IBinder iBinder) {
        if (iBinder instanceof LockerBinder) {
            return ((LockerBinder) iBinder).getService();
        } else {
            throw new IllegalArgumentException(StringDecoder.decode("") + iBinder);
        }
    }

    public static LockerService getInstance() {
        return LockerService.instance;
    }

    public static int getCounter() {
        return LockerService.counter;
    }

    private void startForegroundNotification() {
        // Notification channels exist only from API 26, so older versions skip the channel and the
        // startForeground call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String str = StringDecoder.decode("");
            String string = getString(R.string.applock);
            // Low channel importance, so the ongoing notification is posted without sound.
            NotificationChannel channel = new NotificationChannel(str, string, NotificationManager.IMPORTANCE_LOW);
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
            notificationManager.createNotificationChannel(channel);
            int notificationId = 123;
            Notification notification = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.mipmap.app_icon)
                    .setContentTitle(getString(R.string.applock))
                    .setOngoing(true)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setChannelId(StringDecoder.decode(""))
                    .setContentText(getString(R.string.is_running, getString(R.string.applock)))
                    .build();
            startForeground(notificationId, notification);
        }
    }

    public static boolean isRunning() {
        return LockerService.running;
    }

    public static void registerLockReceiver(Context context) {
        IntentFilter intentFilter;
        if (LockerService.lockReceiver == null) {
            LockerService.lockReceiver = new LockerReceiver();
            intentFilter = new IntentFilter(StringDecoder.decode(""));
            context.registerReceiver(LockerService.lockReceiver, intentFilter);
        }
    }

    public static void setRunning(boolean z) {
        LockerService.running = z;
    }

    public static void setCounter(int i) {
        LockerService.counter = i;
    }

    public LockState getState() {
        return state;
    }

    /**
     * Calls hideLockScreen only when the state is SHOWING or SHOWN.
     */
    public void hideIfShown() {
        if (!state.equals(LockState.HIDDEN)) {
            hideLockScreen();
        }
    }

    /**
     * Changes only the tracked state; it does not close the password activity.
     */
    public void hideLockScreen() {
        state = LockState.HIDDEN;
    }

    public void showLockScreen(String packageStr) {
        // Set before launching, so a configuration change that arrives during the launch still
        // triggers a relaunch.
        state = LockState.SHOWING;
        Context context = getApplicationContext();
        lockedPackage = packageStr;
        LockerService.registerLockReceiver(context);
        Intent intent = new Intent(this, TTCAppLockPasswordActivity.class);
        intent.putExtra(LockerService.EXTRA_PASSWORD, packageStr);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // NEW_TASK is required because the activity is started from a Service context, not from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityLauncher.getInstance().startActivity(this, TTCAppLockPasswordActivity.class, intent);
    }

    public void setShown() {
        state = LockState.SHOWN;
    }

    public static class LockerBinder extends Binder {
        private final LockerService service;

        public LockerBinder(LockerService service) {
            this.service = service;
        }

        public LockerService getService() {
            return service;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // Relaunches for the remembered package whenever the lock screen is not hidden, so it is
        // redrawn after a configuration change.
        if (state == LockState.SHOWING || state == LockState.SHOWN) {
            showLockScreen(lockedPackage);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LockerService.instance = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LockerService.instance = null;
    }

    @Override
    public int onStartCommand(Intent intent, int i, int i2) {
        // The intent can be null when the system restarts the service; in that case the state is
        // left as it was.
        if (intent != null) {
            String action = intent.getAction();
            String packageString = intent.getStringExtra(EXTRA_PASSWORD);
            if (LockerService.ACTION_TOGGLE.equals(action)) {
                // Despite its name, the toggle action only hides; it never shows the lock screen.
                hideIfShown();
            } else if (ACTION_SHOW.equals(action)) {
                showLockScreen(packageString);
            } else if (ACTION_HIDE.equals(action)) {
                hideLockScreen();
            }
        }
        return super.onStartCommand(intent, i, i2);
    }
}
