// Stand-in for the TalkingData analytics SDK (com.tendcloud.tenddata.TCAgent): records each call to the log and returns.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TCAgent {
    public static boolean LOG_ON = true;

    public static void init(Context context) {
        Log.i("TCAgent", "init");
    }

    public static void setReportUncaughtExceptions(boolean report) {
        Log.i("TCAgent", "setReportUncaughtExceptions " + report);
    }
}
