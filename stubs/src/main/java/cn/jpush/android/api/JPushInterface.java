// Stand-in for the JPush SDK (cn.jpush.android.api.JPushInterface): records each call to the log and returns.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    public static void setDebugMode(boolean debug) {
        Log.i("JPushInterface", "setDebugMode " + debug);
    }

    public static void init(Context context) {
        Log.i("JPushInterface", "init");
    }
}
