/*
 * Feeds hand-built RemoteMessage bundles to FirebaseMessagingService under Robolectric and checks
 * what reaches the NotificationManager. receive delivers a bundle and reads back the notification
 * with id 0, notify fills the "gcm.n." keys of a notification message with a given click action,
 * and opens names the activity behind the notification's content intent. A "LULU" click action
 * must lead to MainActivity, and any other action or none must lead to Splash_Screen. A data-only
 * bundle must store its main_picture in extra_information.
 */
package com.fensalor.usedcars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirebaseMessagingServiceTest {

    private final FirebaseMessagingService service = Robolectric.setupService(FirebaseMessagingService.class);
    private final NotificationManager manager = service.getSystemService(NotificationManager.class);

    /** Delivers a message as FCM would and returns the notification that is shown after it. */
    private Notification receive(Bundle message) {
        service.onMessageReceived(new RemoteMessage(message));
        // Each later notification with id 0 replaces the one before, so this returns the newest.
        return shadowOf(manager).getNotification(0);
    }

    private Notification notify(String clickAction) {
        Bundle message = new Bundle();
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", "Ofertas");
        message.putString("gcm.n.body", "Nuevos autos publicados");
        message.putString("gcm.n.click_action", clickAction);
        return receive(message);
    }

    private static String opens(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName();
    }

    @Test
    public void notificationOpensMainActivityOnlyForLulu() {
        Notification notification = notify("LULU");
        assertEquals("Ofertas", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Nuevos autos publicados", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(MainActivity.class.getName(), opens(notification));
        // On Android 8 and later a notification posted to a channel that does not exist is not
        // shown, so the channel must have been created.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        assertEquals(Splash_Screen.class.getName(), opens(notify("OFFERS")));
        assertEquals(Splash_Screen.class.getName(), opens(notify(null)));
    }

    @Test
    public void dataPayloadWithoutMainPictureKeepsTheLastOne() {
        Bundle message = new Bundle();
        message.putString("main_picture", "https://example.com/auto.jpg");
        // The bundle has no "gcm.n." keys, so it arrives as a data message, and the notification
        // read back is not checked.
        receive(message);
        assertEquals("https://example.com/auto.jpg", service.extra_information);

        message.remove("main_picture");
        message.putString("offer", "10%");
        receive(message);
        assertEquals("https://example.com/auto.jpg", service.extra_information);
    }
}
