/*
 * Logs an analytics event when a broadcast carries the shortcut action and ignores any other
 * intent.
 */
package com.app.booster.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.support.EventTracker;
import app.support.StringDecoder;

public class CreateShortcutReceiver extends BroadcastReceiver {

    /**
     * Decoded once when the class loads; onReceive compares each incoming action against it.
     */
    public static final String ACTION_SHORTCUT = StringDecoder.decode("");

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_SHORTCUT.equals(action)) {
            EventTracker.onEvent(StringDecoder.decode(""));
        }
    }
}
