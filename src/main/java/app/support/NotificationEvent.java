package app.support;

/**
 * Event bus message: show (true) or hide the home page's red dot on the virus-scan card.
 */
public class NotificationEvent {
    private final boolean redDotShown;

    public NotificationEvent(boolean redDotShown) {
        this.redDotShown = redDotShown;
    }

    public boolean isRedDotShown() {
        return redDotShown;
    }
}
