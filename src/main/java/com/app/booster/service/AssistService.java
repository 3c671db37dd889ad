/*
 * Exposes itself to bound clients through AssistBinder, so a client in the same process can call
 * service methods directly. In debug builds it logs on bind and on destroy.
 */
package com.app.booster.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import app.support.DebugConfig;
import app.support.StringCipher;

/**
 * 辅助服务
 */

public class AssistService extends Service {
    private static final String LOG_TAG = AssistService.class.getSimpleName();

    /**
     * getService returns the outer service instance, not a copy or proxy.
     */
    public class AssistBinder extends Binder {
        public AssistService getService() {
            return AssistService.this;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        if (DebugConfig.DEBUG) {
            Log.d(LOG_TAG, StringCipher.decode(""));
        }
        return new AssistBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (DebugConfig.DEBUG) {
            Log.d(LOG_TAG, StringCipher.decode(""));
        }
    }
}
