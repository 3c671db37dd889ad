// Stand-in for the FirePhoenix keep-alive SDK (com.fire.phoenix.FirePhoenix): records the call to the log and returns.
package com.fire.phoenix;

import android.util.Log;

public class FirePhoenix {
    public static void keepAlive() {
        Log.i("FirePhoenix", "keepAlive");
    }
}
