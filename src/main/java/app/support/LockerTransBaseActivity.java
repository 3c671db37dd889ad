package app.support;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Transparent hop started by LockerReceiver (with NEW_TASK) when Home or Recents is pressed while the lock screen
 * runs: it brings the app's task forward for a moment and closes at once, without an animation.
 * Declare it with a translucent, no-title theme.
 */
public class LockerTransBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
        overridePendingTransition(0, 0);
    }
}
