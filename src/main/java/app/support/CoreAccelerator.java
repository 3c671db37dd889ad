/*
 * Launches a native acceleration binary through the registered NativeManager, either at once or as
 * a task handed to the shared AcceleratorScheduler. A plain run executes one general command. A
 * game run with a non-empty package first executes a game-specific command and then the general
 * one, and both name the package. Each run ends by blocking the calling thread for five seconds.
 * Scheduled tasks also carry a notifyListeners step, which calls onNotify on a snapshot of the
 * listeners taken while the listener list is locked.
 */
package app.support;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class CoreAccelerator extends ListenerHub<AcceleratorListener> implements Accelerator {

    /**
     * Fixed -u value for the game-specific command; the general command takes the caller's timeout
     * instead.
     */
    private static final int DEFAULT_TIMEOUT = 30;
    /**
     * Pause after each run, in milliseconds.
     */
    private static final int SLEEP_MS = 5000; //5 second
    private Context context = null;
    /**
     * Fetched once at construction, so AcceleratorScheduler must already be registered in
     * ComponentRegistry by then; both schedule methods call it directly.
     */
    private AcceleratorScheduler mAcceleratorScheduler = null;

    //region public Function
    public CoreAccelerator() {
        // The SDK context is kept only to resolve the library path when building commands.
        context = AcceleratorSdk.getContext();
        initScheduler();
    }
    //endregion

    //region private work function
    private void runAcceleratorCommand(long timeout, String gamePkg) {
        // Looked up again on every run rather than cached.
        NativeManager commandManager = (NativeManager) AcceleratorSdk.getServiceRegistry().get(NativeManager.class);
        List<String> commandList = new ArrayList<>();
        // get DefinedAccelerator command
        if (!TextUtils.isEmpty(gamePkg)) {
            // With a package, a first command runs: the library path, -d, -c 4097, -u 30, -v
            // package, plus -w and an extra argument on SDK 17 or later. For example, package pkg
            // on SDK 28 gives [path, -d, -c, 4097, -u, 30, -v, pkg, -w, extra].
            if (AcceleratorSdk.getLibraryMode() == 2) {
                commandList.add(NativeLibraryPaths.getAlternatePath(context, "libacceleratecore.so"));
            } else {
                commandList.add(NativeLibraryPaths.getPath(context, "libacceleratecore.so"));
            }
            commandList.add("-d");
            commandList.add("-c");
            commandList.add("4097");
            commandList.add("-u");
            commandList.add(String.valueOf(DEFAULT_TIMEOUT));
            commandList.add("-v");
            commandList.add(gamePkg);
            if (DeviceInfo.getSdkVersion() >= 17) {
                commandList.add("-w");
                commandList.add(DeviceInfo.getExtraArgument(context));
            }

            commandManager.execute(commandList);
        }
        // get normal Accelerator command
        commandList.clear();
        // The one list is reused, so it is cleared before this general command is built, and this
        // command runs on every call. Library mode 2 picks the alternate location of the same
        // library; every other mode uses the standard path.
        if (AcceleratorSdk.getLibraryMode() == 2) {
            commandList.add(NativeLibraryPaths.getAlternatePath(context, "libacceleratecore.so"));
        } else {
            commandList.add(NativeLibraryPaths.getPath(context, "libacceleratecore.so"));
        }
        commandList.add("-c");
        commandList.add("4096");
        commandList.add("-u");
        // Example: accelerate(60) with no package yields [path, -c, 4096, -u, 60].
        commandList.add(String.valueOf(timeout));
        if (!TextUtils.isEmpty(gamePkg)) {
            commandList.add("-v");
            commandList.add(gamePkg);

            if (DeviceInfo.getSdkVersion() >= 17) {
                commandList.add("-w");
                commandList.add(DeviceInfo.getExtraArgument(context));
            }
        }

        commandManager.execute(commandList);
        // wait
        try {
            // Blocks the calling thread after both commands are handed off; an interrupt only ends
            // the wait early and is printed.
            Thread.sleep(SLEEP_MS);
        } catch (final Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initScheduler() {
        mAcceleratorScheduler = (AcceleratorScheduler) ComponentRegistry.getInstance().get(AcceleratorScheduler.class);
    }
    // endregion

    // region Accelerator

    @Override
    public void accelerate(long timeout) {
        // A null package means only the general command runs.
        runAcceleratorCommand(timeout, null);
    }

    @Override
    public void scheduleAccelerate(final long timeout) {
        // The timeout is captured now and passed to accelerate only when the scheduler executes
        // the task.
        mAcceleratorScheduler.schedule(new AcceleratorTask() {
            @Override
            public void notifyListeners() {
                // Holds the hub's listener list as a lock while walking a snapshot of it, so
                // listeners added or removed during notification do not disturb the loop.
                synchronized (CoreAccelerator.this.listeners) {
                    for (AcceleratorListener item : CoreAccelerator.this.getListenerSnapshot()) {
                        item.onNotify();
                    }
                }
            }

            @Override
            public void execute() {
                CoreAccelerator.this.accelerate(timeout);
            }
        });
    }

    @Override
    public void scheduleGameAccelerate(final long timeout, final String pkgName) {
        // Same as scheduleAccelerate, but the task runs the game variant with the captured package
        // name.
        mAcceleratorScheduler.schedule(new AcceleratorTask() {
            @Override
            public void notifyListeners() {
                synchronized (CoreAccelerator.this.listeners) {
                    for (AcceleratorListener item : CoreAccelerator.this.getListenerSnapshot()) {
                        item.onNotify();
                    }
                }
            }

            @Override
            public void execute() {
                CoreAccelerator.this.accelerateGame(timeout, pkgName);
            }
        });
    }

    @Override
    public void accelerateGame(long timeout, String gamePkg) {
        runAcceleratorCommand(timeout, gamePkg);
    }
    // endregion
}
