package app.support;

import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.app.booster.module.locker.LockerService;

/**
 * The current app-lock session: opened (refresh) when the locker screen is about to show, with
 * the source that asked for it; closed when the user leaves the lock screen.
 * From init on it also watches which app comes to the front (usage events, read every second): when
 * another app comes to the front and it is locked, LockerService shows the lock screen over it (the
 * service is started first when it isn't running).
 */
public class LockSession {
    private static final String TAG = "LockSession";
    private static final long WATCH_INTERVAL_MS = 1000;
    private static LockSession instance;
    private static LockSession current;
    private static Context appContext;

    /** The screen that owns the session now (null when none). */
    public Object owner;
    private String source;
    private long startTime;
    private boolean open;

    private Handler watchHandler;
    private long lastQueryTime;
    /** The app last come to the front (not this one) and whether it was dealt with. */
    private String frontPackage;
    private boolean frontHandled = true;

    public static void init(Application application) {
        appContext = application;
        getInstance().startWatching();
    }

    private synchronized void startWatching() {
        if (watchHandler != null) {
            watchHandler.removeCallbacksAndMessages(null);
        }
        lastQueryTime = System.currentTimeMillis() - WATCH_INTERVAL_MS;   // the first check looks one interval back
        frontPackage = null;
        frontHandled = true;
        watchHandler = new Handler(Looper.getMainLooper());
        watchHandler.postDelayed(this::watch, WATCH_INTERVAL_MS);
    }

    private void watch() {
        try {
            checkForeground();
        } catch (RuntimeException e) {
            Logger.log(TAG, "foreground check failed: " + e);
        }
        watchHandler.postDelayed(this::watch, WATCH_INTERVAL_MS);
    }

    private void checkForeground() {
        long now = System.currentTimeMillis();
        String front = lastForegroundPackage(lastQueryTime, now);
        lastQueryTime = now;
        if (front != null && !front.equals(frontPackage)) {
            frontPackage = front;
            frontHandled = false;
        }
        if (frontHandled) {
            return;
        }
        if (!AppLockSettings.getLockedApps(appContext).contains(frontPackage)) {
            frontHandled = true;
            return;
        }
        LockerService service = LockerService.getInstance();
        if (service != null) {
            frontHandled = true;
            service.showLockScreen(frontPackage);
        } else {
            // the lock screen shows on the next check, once the service runs
            appContext.startService(new Intent(appContext, LockerService.class));
        }
    }

    /** The last app other than this one that came to the front in [begin, end), or null. */
    private static String lastForegroundPackage(long begin, long end) {
        UsageStatsManager usage = (UsageStatsManager) appContext.getSystemService(Context.USAGE_STATS_SERVICE);
        if (usage == null) {
            return null;
        }
        UsageEvents events = usage.queryEvents(begin, end);
        UsageEvents.Event event = new UsageEvents.Event();
        String front = null;
        while (events != null && events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND
                    && !appContext.getPackageName().equals(event.getPackageName())) {
                front = event.getPackageName();
            }
        }
        return front;
    }

    public static Context getContext() {
        return appContext;
    }

    public static synchronized LockSession getInstance() {
        if (instance == null) {
            instance = new LockSession();
        }
        return instance;
    }

    /** The open session, or null. */
    public static synchronized LockSession getCurrent() {
        return current;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    /** Opens (or restarts) the session now. */
    public void refresh() {
        synchronized (LockSession.class) {
            startTime = System.currentTimeMillis();
            open = true;
            current = this;
        }
    }

    public void close(String reason) {
        synchronized (LockSession.class) {
            open = false;
            owner = null;
            if (current == this) {
                current = null;
            }
        }
        Logger.log(TAG, "closed (" + reason + ") after " + (System.currentTimeMillis() - startTime) + " ms, source " + source);
    }

    public boolean isOpen() {
        return open;
    }

    public long getStartTime() {
        return startTime;
    }
}
