/*
 * Builds and posts notifications that open MainActivity when tapped, and writes the default alarm
 * settings. On Android 8.0 and later, buildNotification first registers a channel with the given
 * id, name, importance, light and sound, then builds against that channel. Both posting methods
 * use request code and notification id 66, so each new notification replaces the one shown before.
 * The Context constructor fills the notification fields and the SharedPrefsHelper constructor
 * fills prefs; each leaves the other's fields null.
 */
package app.horoscope3;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import app.horoscope.DrawableIds;

import androidx.core.app.NotificationCompat;

import com.torvoza.horoscope.activity.MainActivity;

public class NotificationHelper {
   public Context context;
   public NotificationManager notificationManager;
   public SharedPrefsHelper prefs;

   public NotificationHelper(Context context) {
      this.context = context;
      this.notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
   }
   /**
    * importance reaches the system only through the channel on Android 8.0 and later. A null sound
    * gives the channel the system default notification sound and leaves the builder's sound unset.
    */
   public final Notification buildNotification(String title, String content, String channelId, String channelName, Uri sound, PendingIntent pendingIntent, int importance) {
      // Registering an id that already exists keeps that channel's existing importance and sound,
      // so the first registration under an id fixes those settings.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
         channel.setLightColor(Color.GRAY);
         channel.enableLights(true);
         AudioAttributes attrs = new AudioAttributes.Builder()
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .setUsage(AudioAttributes.USAGE_ALARM)
            .build();
         if (sound != null) {
            channel.setSound(sound, attrs);
         } else {
            channel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, attrs);
         }
         if (this.notificationManager != null) {
            this.notificationManager.createNotificationChannel(channel);
         }
      }
      // The channel comes from setChannelId, and setAutoCancel removes the notification once it is
      // tapped.
      NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context);
      builder.setContentIntent(pendingIntent)
         .setSmallIcon(DrawableIds.notific_icon)
         .setWhen(System.currentTimeMillis())
         .setAutoCancel(true)
         .setChannelId(channelId)
         .setContentTitle(title)
         .setContentText(content)
         .setTicker(title);
      if (sound != null) {
         builder.setSound(sound);
      }
      return builder.build();
   }

   /**
    * True when either the stored hour or minute is non-zero, both defaulting to 0 here, so a
    * stored time of 00:00 reads as not set.
    */
   public boolean isAlarmSet() {
      return this.prefs.getInt("alarm_hour") != 0 ||
             this.prefs.getInt("alarm_minute") != 0;
   }

   /**
    * Turns Wednesday on through AppPrefs and writes 10:00 through SharedPrefsHelper. Both use the
    * default preferences file, which AlarmUtil reads through AppPrefs.
    */
   public void enableDefaultAlarm() {
      AppPrefs.setAlarmWednesday(true);
      this.prefs.putInt("alarm_hour", 10);
      this.prefs.putInt("alarm_minute", 0);
   }

   /**
    * Posting under an id that is already on screen replaces that notification.
    */
   public void showNotification(int id, Notification notification) {
      this.notificationManager.notify(id, notification);
   }

   public void showReminderNotification(String title, String content) {
      Intent intent = new Intent(this.context, MainActivity.class);
      // A running MainActivity comes forward, and the activities above it are closed.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      // FLAG_ONE_SHOT lets the intent fire only once. Request code 66 is shared with
      // showFcmNotification, so both methods resolve to the same PendingIntent.
      PendingIntent pendingIntent;
      // one-shot intent, immutable from Android 12 on
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
         pendingIntent = PendingIntent.getActivity(this.context, 66, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
      } else {
         pendingIntent = PendingIntent.getActivity(this.context, 66, intent, PendingIntent.FLAG_ONE_SHOT);
      }
      // "Reminders Info" channel at high importance, with the default sound.
      Notification notif = buildNotification(title, content, "Reminders Info", "Reminders Info", null, pendingIntent, NotificationManager.IMPORTANCE_HIGH);
      showNotification(66, notif);
   }

   /**
    * Same as showReminderNotification except for the "FCM Info" channel. Because both share id 66,
    * it replaces a reminder still on screen, and the reverse also holds.
    */
   public void showFcmNotification(String title, String content) {
      Intent intent = new Intent(this.context, MainActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      PendingIntent pendingIntent;
      // one-shot intent, immutable from Android 12 on
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
         pendingIntent = PendingIntent.getActivity(this.context, 66, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
      } else {
         pendingIntent = PendingIntent.getActivity(this.context, 66, intent, PendingIntent.FLAG_ONE_SHOT);
      }
      Notification notif = buildNotification(title, content, "FCM Info", "FCM Info", null, pendingIntent, NotificationManager.IMPORTANCE_HIGH);
      showNotification(66, notif);
   }

   /**
    * context and notificationManager stay null, so an instance built this way serves only
    * isAlarmSet and enableDefaultAlarm.
    */
   public NotificationHelper(SharedPrefsHelper prefs) {
      this.prefs = prefs;
   }
}
