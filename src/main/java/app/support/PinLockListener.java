package app.support;

/** Callbacks of {@code PinLockView} while a PIN is typed. */
public interface PinLockListener {

    /** All digits were deleted. */
    void onEmpty();

    /** The PIN reached the view's PIN length. */
    void onComplete(String pin);

    /** A digit was added or deleted; {@code pinLength} is the new length. */
    void onPinChange(int pinLength, String intermediatePin);
}
