/*
 * Receives Firebase Cloud Messaging callbacks. A message with a data payload becomes a
 * notification built from its title and body entries, a notification payload is only logged, and a
 * refreshed token is logged but not stored or sent anywhere.
 */
package com.torvoza.horoscope.services;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.horoscope3.NotificationHelper;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData());
            NotificationHelper helper = new NotificationHelper(this);
            // Either value is null when its key is absent from the data map, and it is passed to
            // the helper as is.
            helper.showFcmNotification(remoteMessage.getData().get("title"), remoteMessage.getData().get("body"));
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d("MyFirebaseMsgService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    @Override
    public void onNewToken(@NonNull String token) {
        // Only the event is logged, not the token value.
        Log.d("MyFirebaseMsgService", "Refreshed token");
    }
}
