// Stand-in for the Tencent Bugly crash SDK (com.tencent.bugly.Bugly): records the call to the log and returns.
package com.tencent.bugly;

import android.content.Context;
import android.util.Log;

public class Bugly {
    public static void init(Context context, String appId, boolean debug) {
        Log.i("Bugly", "init appId=" + appId + " debug=" + debug);
    }
}
