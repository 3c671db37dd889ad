package app.support;

import android.app.Application;
import android.content.Context;

/**
 * The current app-lock session: opened (refresh) when the locker screen is about to show, with
 * the source that asked for it; closed when the user leaves the lock screen.
 */
public class LockSession {
    private static final String TAG = "LockSession";
    private static LockSession instance;
    private static LockSession current;
    private static Context appContext;

    /** The screen that owns the session now (null when none). */
    public Object owner;
    private String source;
    private long startTime;
    private boolean open;

    public static void init(Application application) {
        appContext = application;
        getInstance();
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
        Logger2.log(TAG, "closed (" + reason + ") after " + (System.currentTimeMillis() - startTime) + " ms, source " + source);
    }

    public boolean isOpen() {
        return open;
    }

    public long getStartTime() {
        return startTime;
    }
}
