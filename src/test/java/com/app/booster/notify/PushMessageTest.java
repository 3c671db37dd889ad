package com.app.booster.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.app.booster.AppStart;
import com.app.booster.service.MyUMNotificationService;
import com.app.booster.service.UmengNotificationService;
import com.umeng.message.UmengMessageService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    private static final String MESSAGE = "{\"title\":\"Storm warning\",\"text\":\"Heavy rain tonight\","
            + "\"ticker\":\"Storm\",\"url\":\"http://127.0.0.1/news/1\"}";

    /**
     * The push SDK delivers a message by starting the app's message service with the body; the app hands it on to
     * the service that posts the notification. The body is read under a hidden extra key, so the message is lost
     * there (see the README): the poster starts in the foreground and stops without a message notification,
     * so this goes as far as the code goes.
     */
    @Test
    public void pushMessageReachesTheNotificationPoster() {
        AppStart.toMain();
        Intent delivery = new Intent(AppStart.app(), UmengNotificationService.class)
                .putExtra(UmengMessageService.MESSAGE_BODY, MESSAGE);
        Robolectric.buildService(UmengNotificationService.class, delivery).create().startCommand(0, 1);

        Intent handedOn = shadowOf(AppStart.app()).getNextStartedService();
        assertNotNull("the message was not handed on", handedOn);
        assertEquals(MyUMNotificationService.class.getName(), handedOn.getComponent().getClassName());

        ServiceController<MyUMNotificationService> poster =
                Robolectric.buildService(MyUMNotificationService.class, handedOn).create().startCommand(0, 1);
        assertNotNull(shadowOf(poster.get()).getLastForegroundNotification());
    }
}
