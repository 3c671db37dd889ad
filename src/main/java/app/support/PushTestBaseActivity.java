/*
 * Builds its own view in code, a selectable padded TextView inside a ScrollView. It fills the view
 * with a text dump of the intent that started the activity and replaces the dump whenever a new
 * intent arrives.
 */
package app.support;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Set;

/**
 * Push test page: shows what the push that opened it carried (action, data and extras), so a delivered message
 * can be checked by eye.
 */
public class PushTestBaseActivity extends AppCompatActivity {
    private TextView messageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messageView = new TextView(this);
        // 16 dp in pixels; at density 2.0 the padding is 32 px.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        messageView.setPadding(pad, pad, pad, pad);
        messageView.setTextIsSelectable(true);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(messageView);
        setContentView(scroll);
        showMessage(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // After setIntent, later getIntent calls return this new intent instead of the one that
        // created the activity.
        setIntent(intent);
        showMessage(intent);
    }

    /**
     * Example: an intent with action android.intent.action.VIEW, no data and one extra id=5 gives
     * "Push message", "action: android.intent.action.VIEW", "data: null" and "id = 5" on separate
     * lines. A null intent gives "Push message" and then "(none)".
     */
    static String describe(Intent intent) {
        StringBuilder text = new StringBuilder("Push message\n");
        if (intent == null) {
            return text.append("(none)").toString();
        }
        text.append("action: ").append(intent.getAction()).append('\n');
        text.append("data: ").append(intent.getDataString()).append('\n');
        Bundle extras = intent.getExtras();
        if (extras != null) {
            Set<String> keys = extras.keySet();
            for (String key : keys) {
                // Each value is shown through its string form, and a null value as "null". Extras
                // appear in the order the bundle's keySet yields them.
                text.append(key).append(" = ").append(extras.get(key)).append('\n');
            }
        }
        return text.toString();
    }

    private void showMessage(Intent intent) {
        messageView.setText(describe(intent));
    }
}
