/*
 * Delivers a push intent straight to GCMIntentService, runs every looper, and checks that
 * NotificationManager holds a notification under the push's numeric id, with the message as its
 * text and a content intent that opens MainActivity.
 */
package com.r7.rederecord.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.r7.rederecord.GCMIntentService;
import com.r7.rederecord.main.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GcmPushTest {

    @Test
    public void aPushMessagePostsItsNotificationUnderItsIdAndATapOpensTheMenu() {
        Context context = RuntimeEnvironment.getApplication();
        // The id arrives as the string "42" in the notificationId extra, and the notification is
        // then looked up under the integer 42.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("message", "A Fazenda ao vivo")
                .putExtra("notificationId", "42");

        // The service is created and onStart is called directly with the push intent and start id
        // 1.
        Robolectric.buildService(GCMIntentService.class, push).create().get().onStart(push, 1);
        // Every looper is idled, not only the main one, so work queued on any of them has run
        // before the manager is read.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(42);
        assertEquals("A Fazenda ao vivo", shadowOf(notification).getContentText());
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
