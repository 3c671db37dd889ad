// Stand-in for the Tencent Bugly crash report API (com.tencent.bugly.crashreport.CrashReport): records the call to the log and returns.
package com.tencent.bugly.crashreport;

import android.util.Log;

public class CrashReport {
    public static void postCatchedException(Throwable t) {
        Log.w("CrashReport", "postCatchedException", t);
    }
}
