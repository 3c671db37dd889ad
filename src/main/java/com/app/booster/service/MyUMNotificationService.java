/*
 * Receives push messages as JSON through start commands. On Android O and later it first runs in
 * the foreground with a low-importance notice. If an earlier message is still pending, it reports
 * that one as dismissed before the new one replaces it. An image, when the message names one, is
 * loaded with Glide before the notification is posted. Each notification carries click and dismiss
 * PendingIntents aimed at UMPushNotificationBroadcast. pendingMessage is static state shared with
 * that receiver: it is set when a notice is posted and cleared on tap.
 */
package com.app.booster.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.receiver.UMPushNotificationBroadcast;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import app.support.DeviceUtil;
import app.support.Logger;
import app.support.StringCipher;
import app.support.UsageReporter;

public class MyUMNotificationService extends Service {
    private static final String LOG_TAG = UmengNotificationService.class.getName();
    /**
     * Holds the most recently posted message. The receiver clears it on tap, and onStartCommand
     * reports a still-set value as dismissed.
     */
    public static UMessage pendingMessage = null;
    public static String CHANNEL_ID = StringCipher.decode("");
    private static final String CHANNEL_NAME = StringCipher.decode("");
    // the foreground notice's own channel: a channel's importance can't be raised once made, so pushes keep theirs
    private static final String SERVICE_CHANNEL_ID = "push_service";

    /**
     * Static forwarder to showNotification, used from the Glide callback.
     */
    public static void showNotificationWithImage(final MyUMNotificationService umPushNotificationService,
                                                 final UMessage msg,
                                                 Bitmap bitmap) {

        umPushNotificationService.showNotification(msg, bitmap);
    }

    /**
     * Supplies the notice that startForeground needs, on a separate low-importance channel.
     * createNotificationChannel can be called on every start without changing an existing channel.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private Notification buildOreoNotification() {
        NotificationChannel channel = new NotificationChannel(SERVICE_CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
        NotificationManager manager = (NotificationManager) getSystemService(StringCipher.decode(""));
        if (manager != null) {
            manager.createNotificationChannel(channel);
        }
        return new Notification.Builder(this, SERVICE_CHANNEL_ID)
                .setContentTitle("")
                .setContentText("")
                .setAutoCancel(true).build();
    }

    private void showNotification(UMessage msg, Bitmap bitmap) {
        // A random notification id keyed off nanoTime, combined with the decoded tag when posting.
        int hashCode = new Random(System.nanoTime()).nextInt();


        MyUMNotificationService.pendingMessage = msg;
        String name = StringCipher.decode("");
        NotificationManager mNotifyManager = (NotificationManager) getSystemService(StringCipher.decode(""));
        // Removes this app's earlier notifications, so a new push replaces the previous one on
        // screen.
        mNotifyManager.cancelAll();

        // Both intents embed the message's raw JSON, so the receiver can rebuild the UMessage
        // without this service.
        PendingIntent clickIntent = createClickIntent(this, msg);
        PendingIntent dismissIntent = createDismissIntent(this, msg);

        // Pushes use their own max-importance channel, separate from the foreground notice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel =
                    new NotificationChannel(CHANNEL_ID, name , NotificationManager.IMPORTANCE_MAX);
            mNotifyManager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
        // MIUI devices get an alternate layout for the same view ids.
        RemoteViews remoteViews = new RemoteViews(getPackageName(),R.layout.layout_news_notification);
        if (DeviceUtil.isMiui()) {
            remoteViews = new RemoteViews(getPackageName(),R.layout.layout_news_notification_miui);
        }
        // 赋值相关控件
        remoteViews.setTextViewText(R.id.tv_title, msg.title);
        remoteViews.setTextViewText(R.id.tv_content, msg.text);
        // With no bitmap, for example after a failed load or a message without an image, the image
        // view is hidden instead of left empty.
        if (bitmap == null) {
            remoteViews.setViewVisibility(R.id.img_news, View.GONE);
        } else {
            remoteViews.setImageViewBitmap(R.id.img_news, bitmap);
        }
        mBuilder.setCustomBigContentView(remoteViews)
                .setTicker(msg.ticker)
                .setContentTitle(msg.title)
                .setContentText(msg.text)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.notice_clean_icon)
                .setContentIntent(clickIntent)
                .setDeleteIntent(dismissIntent)
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(Notification.PRIORITY_HIGH)
                .setAutoCancel(true);
        Notification build = mBuilder.build();
        mNotifyManager.notify(StringCipher.decode(""), hashCode, build);
        UsageReporter.getInstance(BoostApplication.getInstance()).putString(StringCipher.decode(""), StringCipher.decode(""));

    }

    /**
     * With an image URL, Glide loads it asynchronously and the notification is posted from a
     * callback, with or without the bitmap. Without a URL, the notification is posted
     * synchronously.
     */
    private void handleMessage(final UMessage msg) {
        Logger.log(LOG_TAG, StringCipher.decode("") + msg);

        if (!TextUtils.isEmpty(msg.img)) {
            Glide.with(this).asBitmap().load(msg.img).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    MyUMNotificationService.showNotificationWithImage(MyUMNotificationService.this, msg, resource);
                }

                // 图片加载失败时不带图片显示通知（原先没有此回调，消息会被丢掉）
                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    MyUMNotificationService.this.showNotification(msg, null);
                }
            });
        } else {
            MyUMNotificationService.this.showNotification(msg,null);
        }

    }

    /**
     * The request code comes from the current time, cast from long to int. Intents with the same
     * component and request code match regardless of extras, so the dismiss intent adds 1. At time
     * 1000, the click uses 1000 and the dismiss uses 1001, so FLAG_CANCEL_CURRENT on one cannot
     * cancel the other.
     */
    public PendingIntent createClickIntent(Context context, UMessage msg) {
        Intent in = new Intent();
        in.setClass(context, UMPushNotificationBroadcast.class);
        in.putExtra(StringCipher.decode(""), msg.getRaw().toString());
        in.putExtra(StringCipher.decode(""), UMPushNotificationBroadcast.MSG_TYPE_CLICK);
        PendingIntent p = PendingIntent.getBroadcast(
                context, (int) System.currentTimeMillis(), in,
                PendingIntent.FLAG_CANCEL_CURRENT);
        Logger.log(LOG_TAG, StringCipher.decode("") + msg);
        return p;
    }

    public PendingIntent createDismissIntent(Context context, UMessage msg) {
        Intent in = new Intent();
        in.setClass(context, UMPushNotificationBroadcast.class);
        in.putExtra(StringCipher.decode(""), msg.getRaw().toString());
        in.putExtra(StringCipher.decode(""), UMPushNotificationBroadcast.MSG_TYPE_DISMISS);
        PendingIntent p = PendingIntent.getBroadcast(
                context, (int) (System.currentTimeMillis() + 1), in,
                PendingIntent.FLAG_CANCEL_CURRENT);
        Logger.log(LOG_TAG, StringCipher.decode("") + msg);
        return p;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the foreground notice started in onStartCommand.
        stopForeground(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Called before any other work, because on Android O and later a service started as a
        // foreground service must call startForeground promptly.
        if(Build.VERSION.SDK_INT >=  Build.VERSION_CODES.O){
            startForeground(1, buildOreoNotification());
        }
        if (intent != null) {
            String msg = intent.getStringExtra(StringCipher.decode(""));
            try {

                // A null or empty body shows nothing. Malformed JSON is caught below.
                if (!TextUtils.isEmpty(msg)) {
                    UMessage message = new UMessage(new JSONObject(msg));

                    // Clear the previous push message
                    if (pendingMessage != null) {
                        // The earlier notice is about to be wiped by cancelAll in
                        // showNotification, where pendingMessage is then replaced.
                        UTrack.getInstance(getApplicationContext()).setClearPrevMessage(true);
                        UTrack.getInstance(getApplicationContext()).trackMsgDismissed(pendingMessage);
                    }

                    this.handleMessage(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // stopSelf(startId) stops the service only if no newer start request has arrived since
        // this one.
        stopSelf(startId);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
