package app.support;

/** Posted when the user proved the password on the verify screen opened from the lock screen. */
public class UnlockEvent {
    private final boolean unlocked;

    public UnlockEvent(boolean unlocked) {
        this.unlocked = unlocked;
    }

    public boolean isUnlocked() {
        return unlocked;
    }
}
