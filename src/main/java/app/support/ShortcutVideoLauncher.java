package app.support;

import com.app.booster.ui.MainActivity;

/**
 * The pinned "video" shortcut: brings the main screen to its video tab.
 */
public final class ShortcutVideoLauncher {
    private static final ShortcutVideoLauncher INSTANCE = new ShortcutVideoLauncher();

    private ShortcutVideoLauncher() {
    }

    public static ShortcutVideoLauncher getInstance() {
        return INSTANCE;
    }

    public void open(MainActivity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.showTinyVideo(MainActivity.TINY_VIDEO_TAB_TAG);
    }
}
