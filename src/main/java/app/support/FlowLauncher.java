package app.support;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens a package-change scene's screen with the scene's parameters as extras, unless the app's
 * registry says the scenes are off.
 */
public class FlowLauncher {
    private static final String TAG = "FlowLauncher";

    public static boolean start(Context context, SceneFactory.Scene scene, Bundle params) {
        if (context == null || scene == null || !AppRegistry.getInstance(context).isEnabled()) {
            return false;
        }
        Intent intent = new Intent(context, scene.target);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (params != null) {
            intent.putExtras(params);
        }
        try {
            context.startActivity(intent);
            Logger.log(TAG, "scene " + scene.name + " started");
            return true;
        } catch (RuntimeException e) {
            Logger.error(TAG, "scene " + scene.name + " failed", e);
            return false;
        }
    }
}
