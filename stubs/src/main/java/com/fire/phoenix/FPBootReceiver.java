// Stand-in for the FirePhoenix keep-alive SDK's boot receiver (com.fire.phoenix.FPBootReceiver):
// a received broadcast is handed to onPhoenixBoot with the keep-alive service disabled.
package com.fire.phoenix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public abstract class FPBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("FPBootReceiver", "onReceive " + (intent == null ? null : intent.getAction()));
        onPhoenixBoot(context, false, null);
    }

    public abstract void onPhoenixBoot(Context context, boolean isServiceEnable, Intent service);
}
