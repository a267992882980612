/*
 * Shows a reminder every Saturday through WorkManager. scheduleWork enqueues a one-time request
 * under a fixed unique name, delayed by AlarmUtil's time until the Saturday alarm. doWork shows
 * the notification and calls scheduleWork, so every run arms the next week's run. cancelWork
 * cancels the unique name and ends the chain.
 */
package com.torvoza.horoscope.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.horoscope.StringIds;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import app.horoscope3.AlarmUtil;
import app.horoscope3.NotificationHelper;

public class SaturdayWorker extends Worker {
    /**
     * Holds the constructor's context for doWork.
     */
    public Context context;

    static public void scheduleWork() {
        // REPLACE keeps at most one pending Saturday request, so repeated boot or settings calls
        // do not stack up.
        WorkManager.getInstance()
            .beginUniqueWork("com.example.horoscope.saturday_worker", ExistingWorkPolicy.REPLACE, buildWorkRequest())
            .enqueue();
    }

    static public OneTimeWorkRequest buildWorkRequest() {
        return new OneTimeWorkRequest.Builder(SaturdayWorker.class)
            .setInitialDelay(AlarmUtil.getMillisUntilAlarm(Calendar.SATURDAY), TimeUnit.MILLISECONDS)
            .addTag("SaturdayWorker")
            .build();
    }

    static public void cancelWork() {
        WorkManager.getInstance().cancelUniqueWork("com.example.horoscope.saturday_worker");
    }

    public SaturdayWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
        this.context = context;
    }

    // Define the task:
    @Override
    public ListenableWorker.Result doWork() {
        // Shows the notification, then enqueues the next Saturday request before returning
        // success.
        NotificationHelper helper = new NotificationHelper(context);

        helper.showReminderNotification(context.getString(StringIds.notification_title), "");
        scheduleWork();

        return ListenableWorker.Result.success();
    }
}
