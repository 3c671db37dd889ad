package app.support;

/**
 * Red-dot count on the bottom bar. The dot sits on the last tab (the "more" page that holds the notification
 * cleaner) and counts the notifications the cleaner has caught (AppPrefs notification counter).
 */
public final class BadgeCounter {
    /** Index of the tab that carries the badge; -1 while there are no tabs. */
    public static int badgeTabIndex = -1;

    private BadgeCounter() {
    }

    public static void setTabCount(int tabCount) {
        badgeTabIndex = tabCount - 1;
    }

    public static int getCount() {
        return AppPrefs.getInstance().getNotificationCount();
    }
}
