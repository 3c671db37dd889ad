package app.support;

/** Where the lock screen of {@code LockerService} stands. */
public enum LockState {
    /** No lock screen. */
    HIDDEN,
    /** The lock screen has been asked for and is starting. */
    SHOWING,
    /** The lock screen is in front. */
    SHOWN
}
