package app.support;

/** Asks the lock screen to close. */
public class FinishEvent {
}
