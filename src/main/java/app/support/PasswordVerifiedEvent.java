package app.support;

/** Posted when a new lock password has been set (after a forgotten password), so the lock screen lets the app in. */
public class PasswordVerifiedEvent {
    private final boolean verified;

    public PasswordVerifiedEvent(boolean verified) {
        this.verified = verified;
    }

    public boolean isVerified() {
        return verified;
    }
}
