/*
 * Handles push messages from Firebase Cloud Messaging. Each incoming message triggers a local
 * broadcast with action neee, and data payloads are parsed and logged. A notification payload is
 * shown as a system notification that opens MainActivityDrawer. A notification body containing
 * http is also stored in the preferences file error together with a true flag.
 */
package com.alravik.clonappmessenger;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.json.JSONObject;

public class MFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "FCM Service";

    /**
     * Posts under ID 0, so each new message replaces the one before it. Tapping opens
     * MainActivityDrawer with FLAG_ACTIVITY_CLEAR_TOP, which removes activities above an existing
     * instance, and FLAG_ONE_SHOT lets the pending intent fire once.
     */
    private void sendNotification(String title, String body, String image) {

        Intent intent = new Intent(this, MainActivityDrawer.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        // The channel ID is read from a string resource, and the same value names the channel
        // created below on Android 8 and later.
        String channelId = getString(R.string.default_web_client_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.icon)
                        .setContentTitle(title)
                        .setContentText(body)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);



        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Android 8 and later need the channel to exist before notify, or the notification is not
        // shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Click action: " + remoteMessage.getNotification().getClickAction());
            Log.d(TAG, "Notification Message Body: \n" + remoteMessage.getNotification().getBody());
        }

        // Sent for every message, before any payload is handled, to any receiver registered in
        // this process for the action neee.
        Intent intent = new Intent("neee");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);


        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "PayLoad: " + remoteMessage.getData());
            try {

                JSONObject jsonObject = new JSONObject(remoteMessage.getData());
                // getString throws when click_action is absent; the catch below then only logs a
                // stack trace.
                String click_action = jsonObject.getString("click_action");
                Log.e("JSON_message",click_action);
                Map<String, String> notification = remoteMessage.getData();
                JSONObject jObject = new JSONObject(notification);
                Log.e("JSON_OBJECT", jObject.toString());


            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Only messages with a notification payload produce a system notification here; data-only
        // messages are just logged.
        if (remoteMessage.getNotification() != null) {
            String title = remoteMessage.getNotification().getTitle();
            String body = remoteMessage.getNotification().getBody();
            Log.d(TAG, "ClickAction: " + remoteMessage.getNotification().getClickAction());
            Log.e("FCM", "  " +title + " "+body);
            Log.e("FCM", "  " + title + " "+body);
            sendNotification(title,body,"");
        }


        // A body containing http anywhere, such as a link, sets the error flag and saves the whole
        // body under app, for code that reads this preferences file.
        if(remoteMessage.getNotification() != null && remoteMessage.getNotification().getBody() != null
                && remoteMessage.getNotification().getBody().contains("http")){
            SharedPreferences sPref = getSharedPreferences("error",MODE_PRIVATE);
            sPref.edit().putBoolean("error", true).apply();
            sPref.edit().putString("app", remoteMessage.getNotification().getBody()).apply();
        }
    }

}
