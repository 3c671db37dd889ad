/*
 * Receives a broadcast and reads one string extra from it. When that extra matches either of two
 * expected values, it sets a source on the shared LockSession singleton, refreshes the session and
 * passes a new-task intent for TTCLockerTransActivity to ActivityLauncher. Any other value, or a
 * missing extra, does nothing.
 */
package app.support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.booster.ui.activity.TTCLockerTransActivity;

public class LockerReceiver extends BroadcastReceiver {
    private static final String TAG = LockerReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getStringExtra(StringDecoder.decode(""));
        Intent newIntent = new Intent(context, TTCLockerTransActivity.class);
        // A receiver's context is not an activity, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // equals is called on the decoded constant, so a null extra just fails both comparisons.
        if (StringDecoder.decode("").equals(action)) {
            LockSession.getInstance().setSource(StringDecoder.decode(""));
            LockSession.getInstance().refresh();
            ActivityLauncher.getInstance().startActivity(context, TTCLockerTransActivity.class, newIntent);
        } else if (StringDecoder.decode("").equals(action)) {
            LockSession.getInstance().setSource(StringDecoder.decode(""));
            LockSession.getInstance().refresh();
            ActivityLauncher.getInstance().startActivity(context, TTCLockerTransActivity.class, newIntent);
        }
    }
}
