// Stand-in for the Umeng push SDK's UTrack (com.umeng.message.UTrack), which reports message clicks and
// dismissals to the push server. Here each call is recorded to the log; nothing is sent.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UTrack {
    private static final String TAG = "UTrack";
    private static UTrack instance;
    private boolean clearPrevMessage;

    private UTrack() {
    }

    public static synchronized UTrack getInstance(Context context) {
        if (instance == null) {
            instance = new UTrack();
        }
        return instance;
    }

    public void setClearPrevMessage(boolean clear) {
        this.clearPrevMessage = clear;
        Log.i(TAG, "setClearPrevMessage " + clear);
    }

    public void trackMsgClick(UMessage msg) {
        Log.i(TAG, "trackMsgClick " + (msg == null ? null : msg.msg_id));
    }

    public void trackMsgDismissed(UMessage msg) {
        Log.i(TAG, "trackMsgDismissed " + (msg == null ? null : msg.msg_id));
    }
}
