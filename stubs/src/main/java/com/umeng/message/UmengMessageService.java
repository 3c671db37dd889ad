// Stand-in for the Umeng push SDK's UmengMessageService (com.umeng.message.UmengMessageService).
// The SDK delivers a push message by starting the app's subclass of this service with the message JSON in the
// intent extra MESSAGE_BODY ("body"); the service hands the intent to onMessage and stops. A run or test delivers
// a message the same way: start the service with that extra.
package com.umeng.message;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class UmengMessageService extends Service {
    /** The intent extra that carries the message JSON (the SDK's AgooConstants.MESSAGE_BODY). */
    public static final String MESSAGE_BODY = "body";

    public abstract void onMessage(Context context, Intent intent);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            onMessage(this, intent);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
