/*
 * Handles taps on and dismissals of the push notifications built by MyUMNotificationService. Each
 * PendingIntent carries the message's raw JSON plus a type code. A tap records a usage value,
 * clears the service's pending message, tracks the click and opens a web page with the message
 * title and URL. A dismissal only tracks the dismissal, and any other type code does nothing.
 */
package com.app.booster.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.booster.app.BoostApplication;
import com.app.booster.service.MyUMNotificationService;
import com.app.booster.ui.MyPushWebActivity;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

import app.support.Logger;
import app.support.StringCipher;
import app.support.UsageReporter;

public class UMPushNotificationBroadcast extends BroadcastReceiver {
    public static final String EXTRA_PUSH_PAYLOAD = StringCipher.decode("");
    /**
     * MSG_TYPE_NONE is the fallback when the type extra is missing, so neither branch runs.
     */
    public static final int MSG_TYPE_CLICK = 10;
    public static final int MSG_TYPE_DISMISS = 11;
    public static final int MSG_TYPE_NONE = -1;
    private static final String EXTRA_MESSAGE_BODY = StringCipher.decode("");
    public static final String EXTRA_MESSAGE_TYPE = StringCipher.decode("");

    @Override
    public void onReceive(Context context, Intent intent) {
        String messageBody = intent.getStringExtra(EXTRA_MESSAGE_BODY);
        final int messageType = intent.getIntExtra(EXTRA_MESSAGE_TYPE, MSG_TYPE_NONE);
        try {
            // A missing or malformed body throws here and lands in a catch block, so nothing is
            // tracked or opened.
            UMessage msg = new UMessage(new JSONObject(messageBody));
            if (messageType == MSG_TYPE_CLICK) {
                UsageReporter.getInstance(BoostApplication.getInstance()).putString(StringCipher.decode(""), StringCipher.decode(""));
                Logger.log(EXTRA_MESSAGE_BODY, StringCipher.decode("") + msg.title + StringCipher.decode("") + msg.url);
                UTrack.getInstance(context).setClearPrevMessage(true);
                // Clearing this keeps the service from reporting the tapped message as dismissed
                // when the next push arrives.
                MyUMNotificationService.pendingMessage = null;
                UTrack.getInstance(context).trackMsgClick(msg);
                MyPushWebActivity.start(context, msg.title, msg.url);
            } else if (messageType == MSG_TYPE_DISMISS) {
                UTrack.getInstance(context).setClearPrevMessage(true);
                UTrack.getInstance(context).trackMsgDismissed(msg);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
