/*
 * Tracks whether the process as a whole is in the foreground and mirrors that into shared state.
 * onAny receives every lifecycle event of whatever owner it observes. On ON_STOP it marks
 * AppRegistry as in the background and raises HomeFragment.verifyRequired; on ON_START it clears
 * the background mark. Every event name is logged.
 */
package com.app.booster.app;

import androidx.annotation.Keep;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.app.booster.ui.home.HomeFragment;

import app.support.Logger;
import app.support.AppRegistry;
import app.support.StringCipher;

public class AppLifecycleManager implements LifecycleObserver {

    private static final AppLifecycleManager INSTANCE = new AppLifecycleManager();

    public static AppLifecycleManager getInstance() {
        return INSTANCE;
    }

    /**
     * STARTED or RESUMED counts as foreground, so a process whose activities are all stopped
     * reports false.
     */
    public boolean isAppInForeground() {
        return ProcessLifecycleOwner.get()
                .getLifecycle()
                .getCurrentState()
                .isAtLeast(Lifecycle.State.STARTED);
    }

    @Keep
    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    public void onAny(LifecycleOwner owner, Lifecycle.Event event) {
        // Before the application instance exists, the registry update is skipped, but the event is
        // still logged.
        if (BoostApplication.getInstance() != null) {
            AppRegistry ruleManager = AppRegistry.getInstance(BoostApplication.getInstance());
            if (event == Lifecycle.Event.ON_STOP) {
                ruleManager.setInBackground(true);
                HomeFragment.verifyRequired.set(true);
            } else if (event == Lifecycle.Event.ON_START) {
                ruleManager.setInBackground(false);
            }
        }
        Logger.log(StringCipher.decrypt(""), StringCipher.decrypt("") + event.name());
    }
}
