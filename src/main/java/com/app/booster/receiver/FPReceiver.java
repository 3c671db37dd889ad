/*
 * Subclasses FPBootReceiver with an empty onPhoenixBoot, so this receiver adds no boot-time action
 * of its own.
 */
package com.app.booster.receiver;

import android.content.Context;
import android.content.Intent;

import com.fire.phoenix.FPBootReceiver;

import app.support.StringCipher;

public class FPReceiver extends FPBootReceiver {
    private static final String TAG = StringCipher.decode("");

    @Override
    public void onPhoenixBoot(Context context, boolean isServiceEnable, Intent service) {
    }
}
