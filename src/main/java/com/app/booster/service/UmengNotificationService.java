package com.app.booster.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.umeng.message.UmengMessageService;

import app.support.StringDecoder;

public class UmengNotificationService extends UmengMessageService {

    @Override
    public void onMessage(Context context, Intent intent) {
        String message = intent.getStringExtra(StringDecoder.decode(""));
        Intent realIntent = new Intent();
        realIntent.setClass(context, MyUMNotificationService.class);
        realIntent.putExtra(StringDecoder.decode(""), message);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(realIntent);
        } else {
            context.startService(realIntent);
        }
    }
}
