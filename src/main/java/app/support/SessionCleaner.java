package app.support;

import com.app.booster.ui.home.HomeFragment;

/**
 * Ends the user's session when the main screen goes away: the next visit to the app lock asks for the
 * password again.
 */
public final class SessionCleaner {
    private static final SessionCleaner INSTANCE = new SessionCleaner();

    private SessionCleaner() {
    }

    public static SessionCleaner getInstance() {
        return INSTANCE;
    }

    public void clear() {
        HomeFragment.verifyRequired.set(true);
    }
}
