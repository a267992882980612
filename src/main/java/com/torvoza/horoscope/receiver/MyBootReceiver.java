/*
 * Restores weekly reminders after the device starts or the app is replaced. On one of several boot
 * or package-replaced broadcasts, it asks NotificationHelper whether any reminder is set and
 * enables a default one if none is. It then schedules a per-weekday WorkManager job for each day
 * whose AppPrefs flag is on. Any other action, including a missing one, is ignored.
 */
package com.torvoza.horoscope.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.torvoza.horoscope.worker.FridayWorker;
import com.torvoza.horoscope.worker.MondayWorker;
import com.torvoza.horoscope.worker.SaturdayWorker;
import com.torvoza.horoscope.worker.SundayWorker;
import com.torvoza.horoscope.worker.ThursdayWorker;
import com.torvoza.horoscope.worker.TuesdayWorker;
import com.torvoza.horoscope.worker.WednesdayWorker;

import app.horoscope3.AppPrefs;
import app.horoscope3.SharedPrefsHelper;
import app.horoscope3.NotificationHelper;

public class MyBootReceiver extends BroadcastReceiver {
    public final String logTag = "MyBootReceiver";

    public final String actionSunday    = "com.example.horoscope.ALARM_SUNDAY";
    public final String actionMonday    = "com.example.horoscope.ALARM_MONDAY";
    public final String actionTuesday   = "com.example.horoscope.ALARM_TUESDAY";
    public final String actionWednesday = "com.example.horoscope.ALARM_WEDNESDAY";
    public final String actionThursday  = "com.example.horoscope.ALARM_THURSDAY";
    public final String actionFriday    = "com.example.horoscope.ALARM_FRIDAY";
    public final String actionSaturday  = "com.example.horoscope.ALARM_SATURDAY";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // Guards the equals calls below, which would throw on a null action.
        if (action == null) {
            return;
        }

        // Each of these broadcasts leads to the same restore path; any other action leaves
        // scheduled work untouched.
        if (action.equals("android.intent.action.BOOT_COMPLETED") ||
                action.equals("android.intent.action.QUICKBOOT_POWERON") ||
                action.equals("android.intent.action.REBOOT") ||
                action.equals("android.intent.action.MY_PACKAGE_REPLACED") ||
                action.equals("com.htc.intent.action.QUICKBOOT_POWERON")
        ) {
            Log.d(logTag,"onReceive");
            SharedPrefsHelper sharedPrefs = new SharedPrefsHelper(context);
            // Built from the SharedPrefsHelper rather than a Context, so its alarm checks run
            // against that preferences wrapper.
            NotificationHelper helper = new NotificationHelper(sharedPrefs);

            if (helper.isAlarmSet()) {
                Log.d(logTag,"user set alarms");
            } else { //user not set any reminder
                Log.d(logTag,"user NOT set alarms");
                // Runs earlier in the same call as rescheduleAlarms, so the day flags are read
                // only after this step completes.
                helper.enableDefaultAlarm();
            }

            //Reschedule alarms
            rescheduleAlarms();
        }
    }

    /**
     * Checks each day on its own, so any mix of days is restored. For example, with only the
     * Monday and Friday flags on, two unique works are enqueued and the other five days are left
     * as they were. Every worker enqueues with REPLACE, so running this again replaces pending
     * requests instead of doubling them.
     */
    public final void rescheduleAlarms() {
        if (AppPrefs.isAlarmSunday()) {
            SundayWorker.scheduleWork();
        }

        if (AppPrefs.isAlarmMonday()) {
            MondayWorker.scheduleWork();
        }

        if (AppPrefs.isAlarmTuesday()) {
            TuesdayWorker.scheduleWork();
        }

        if (AppPrefs.isAlarmWednesday()) {
            WednesdayWorker.scheduleWork();
        }

        if (AppPrefs.isAlarmThursday()) {
            ThursdayWorker.scheduleWork();
        }

        if (AppPrefs.isAlarmFriday()) {
            FridayWorker.scheduleWork();
        }

        if (AppPrefs.isAlarmSaturday()) {
            SaturdayWorker.scheduleWork();
        }
    }
}
