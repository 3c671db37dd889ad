package com.app.booster.common;

import android.app.IntentService;
import android.content.Intent;

import com.app.booster.receiver.PackageChangeReceiver;

import app.support.IntentActions;

/**
 * Handles, off the main thread, the package change PackageChangeReceiver hands over
 * (before Android O; from O on CommonJobService does it).
 */
public class CommonIntentService extends IntentService {

    public CommonIntentService() {
        super("CommonIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null && IntentActions.ACTION_COMMON_SERVICE.equals(intent.getAction())) {
            PackageChangeReceiver.dispatchPackageEvent(this, intent);
        }
    }
}
