package app.support;

import android.content.Intent;

/**
 * Guards receivers against broken intents: an intent is valid when it is present and its extras can be read
 * (a foreign or corrupt parcel throws on unparcelling).
 */
public final class IntentValidator {
    private IntentValidator() {
    }

    public static boolean isValid(Intent intent) {
        if (intent == null) {
            return false;
        }
        try {
            android.os.Bundle extras = intent.getExtras();
            if (extras != null) {
                extras.size(); // unparcels the extras
            }
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
