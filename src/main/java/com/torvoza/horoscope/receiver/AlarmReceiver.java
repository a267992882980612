/*
 * Handles weekly reminder alarms that arrive as broadcasts. When one of seven per-day actions
 * arrives, onReceive builds a PendingIntent aimed back at this receiver with the same action. It
 * hands that to scheduleAlarm to fire again seven days later, then shows a reminder notification.
 * Each firing arms the next one, so a broadcast that never arrives leaves nothing scheduled after
 * it.
 */
package com.torvoza.horoscope.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import app.horoscope.StringIds;

import java.util.Calendar;

import app.horoscope3.NotificationHelper;

public class AlarmReceiver extends BroadcastReceiver {
    /**
     * Each string names one weekday alarm; onReceive treats all seven alike and only copies the
     * received one into the next alarm's intent.
     */
    public final String actionSunday    = "com.example.horoscope.ALARM_SUNDAY";
    public final String actionMonday    = "com.example.horoscope.ALARM_MONDAY";
    public final String actionTuesday   = "com.example.horoscope.ALARM_TUESDAY";
    public final String actionWednesday = "com.example.horoscope.ALARM_WEDNESDAY";
    public final String actionThursday  = "com.example.horoscope.ALARM_THURSDAY";
    public final String actionFriday    = "com.example.horoscope.ALARM_FRIDAY";
    public final String actionSaturday  = "com.example.horoscope.ALARM_SATURDAY";

    public final String logTag = "AlarmReceiver";
    public final int    notificationId  = 45323;
    public final int    alarmRequestCode = 3444;

    @Override
    public void onReceive(Context context, Intent intent) {
        // May be null; the checks below call equals on the constants, so a null action matches
        // none and is ignored instead of throwing.
        final String action = intent.getAction();
        if (
                actionSunday   .equals(action) ||
                actionMonday   .equals(action) ||
                actionTuesday  .equals(action) ||
                actionWednesday.equals(action) ||
                actionThursday .equals(action) ||
                actionFriday   .equals(action) ||
                actionSaturday .equals(action)
        ) {
            Log.d(logTag,"Action receive: " + action);
            // Carrying the same action brings the rescheduled alarm back to this branch for the
            // same weekday.
            Intent newIntent = new Intent(context, AlarmReceiver.class);
            newIntent.setAction(action);

            PendingIntent pendingIntent;
            // Android 12 (API level S) and later require a mutability flag on every PendingIntent,
            // so newer devices pass FLAG_IMMUTABLE and older ones pass no flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Every day uses request code 0, so the seven PendingIntents differ only by their
                // intent's action.
                pendingIntent = PendingIntent.getBroadcast(context, 0, newIntent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getBroadcast(context, 0, newIntent, 0);
            }

            // The next alarm is armed before the notification is built, so it is already set if
            // showing the notification fails.
            scheduleAlarm(context, pendingIntent);

            NotificationHelper notificationHelper = new NotificationHelper(context);
            notificationHelper.showReminderNotification(context.getString(StringIds.notification_title), "");
        }
    }

    // Re-arms the same alarm one week later
    public final void scheduleAlarm(Context context, PendingIntent pIntent) {
        // Starts from the moment of delivery, not the original target time. For example, an alarm
        // delivered Monday 09:00:05 is set for the next Monday 09:00:05 local time, so any
        // delivery delay carries into later weeks.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 7);

        final AlarmManager alarm = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        // RTC_WAKEUP counts in wall-clock time and wakes the device when the alarm fires.
        alarm.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pIntent);

        // Logs hour, minute, day of month and Calendar's day-of-week number, where Sunday is 1 and
        // Saturday is 7.
        Log.d(logTag, "Set alarm at: " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + ", " + calendar.get(Calendar.DATE) + ", " + calendar.get(Calendar.DAY_OF_WEEK));
    }
}
