/*
 * Receives broadcasts and passes each one to ActionDispatcher, keyed by its action string, along
 * with the receiving context and the intent.
 */
package app.support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ActionReceiver extends BroadcastReceiver {

    public static final String TAG = ActionReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        ActionDispatcher.dispatch(intent.getAction(), context, intent);
    }

}
