package app.support;

/**
 * Runs the native accelerator binary, now or on the scheduler.
 */
public interface Accelerator {
    void accelerate(long timeout);

    void scheduleAccelerate(long timeout);

    void scheduleGameAccelerate(long timeout, String pkgName);

    void accelerateGame(long timeout, String gamePkg);
}
