/*
 * Turns incoming Firebase Cloud Messaging messages into local notifications. onMessageReceived
 * logs any data payload and copies its main_picture entry into a field. Only when a notification
 * payload is present does it pass the title, body and click action to sendNotification. That
 * method picks the target activity from the click action, wraps it in a one-shot PendingIntent and
 * posts it on the usedcars channel, creating the channel first on Android 8.0 and later.
 */
package com.fensalor.usedcars;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    private static final String TAG = "FirebaseMessagingServic";
    private static final String CHANNEL_ID = "usedcars";
    Bitmap bitmap;
    String extra_information;

    /**
     * Left empty, so the service takes no action when it is told that pending messages were
     * dropped.
     */
    @Override
    public void onDeletedMessages() {

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            try {

                // The data map becomes a JSONObject, so a missing main_picture key throws
                // JSONException. The catch only prints it, and the notification check below still
                // runs.
                JSONObject jsonObject = new JSONObject(remoteMessage.getData());

                extra_information = jsonObject.getString("main_picture");

                Log.d(TAG, "onMessageReceived: \n" +
                        "Extra Information: " + extra_information);



            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            String message_title = remoteMessage.getNotification().getTitle();
            String message_body = remoteMessage.getNotification().getBody();
            String click_action = remoteMessage.getNotification().getClickAction();

            Log.d(TAG, "Message Notification Title: " + message_title);
            Log.d(TAG, "Message Notification Body: " + message_body);
            Log.d(TAG, "Message Notification click_action: " + click_action);

            sendNotification(message_title,message_body,click_action);

        }
    }

    private void sendNotification(String message_title, String message_body, String click_action) {

        Intent intent;

        // A missing click action opens the splash screen like any other value.
        switch (click_action == null ? "" : click_action) {
            // Only the exact string LULU opens MainActivity directly. CLEAR_TOP finishes any
            // activities above an existing instance so that instance comes to the front.
            case "LULU" :
                intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;

            default :
                intent = new Intent(this, Splash_Screen.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }


        // FLAG_ONE_SHOT lets this PendingIntent be sent only once, so tapping the notification
        // opens its activity a single time.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 ,intent, PendingIntent.FLAG_ONE_SHOT);

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);

        // Both branches set the same fields and differ only in the small icon: the status bar icon
        // on Lollipop and later, and the launcher icon below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setSmallIcon(R.drawable.ic_stat_name);
            notificationBuilder.setSound(soundUri);
            notificationBuilder.setContentTitle(message_title);
            notificationBuilder.setContentText(message_body);
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setContentIntent(pendingIntent);

        } else {
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
            notificationBuilder.setSound(soundUri);
            notificationBuilder.setContentTitle(message_title);
            notificationBuilder.setContentText(message_body);
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setContentIntent(pendingIntent);

        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // From Android 8.0 a notification needs an existing channel. Creating it again on every
        // message with the same ID is allowed and does not reset settings the user has changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The fixed ID 0 means each new notification replaces the one before instead of stacking.
        notificationManager.notify(0,notificationBuilder.build());

    }
}
