package com.app.booster.pictures;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import javax.imageio.ImageIO;

import app.support.AppPrefs;
import app.support.ClickDebouncer;

/** Input and set-up for the picture tests. */
final class Pictures {
    private Pictures() {
    }

    /** A 64x64 grey PNG: a left-to-right ramp shifted by {@code shift}, or (pattern) a checkerboard. */
    static File png(File file, int shift, boolean pattern) throws Exception {
        file.getParentFile().mkdirs();
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                int v = pattern ? ((x / 8 + y / 8) % 2) * 255 : Math.min(255, x * 4 + shift);
                img.setRGB(x, y, (v << 16) | (v << 8) | v);
            }
        }
        ImageIO.write(img, "png", file);
        return file;
    }

    /**
     * A fresh install: AppPrefs is a process singleton that Robolectric keeps from the previous test, bound to that
     * test's storage, so it is bound again to this test's (empty) one; ClickDebouncer's last click is static too, on
     * the virtual clock that restarts with each test.
     */
    static void freshInstall() throws Exception {
        Field instance = AppPrefs.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AppPrefs.init(RuntimeEnvironment.getApplication());
        ClickDebouncer.reset();
    }

    /**
     * Builds and resumes the activity an intent names, leaving the rest of the main looper's queue for the test;
     * what the app throws meanwhile goes to {@code thrown}.
     */
    static Activity open(Intent intent, List<Throwable> thrown) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        try {
            controller.setup();
        } catch (RuntimeException e) {
            thrown.add(e);
        }
        return controller.get();
    }
}
