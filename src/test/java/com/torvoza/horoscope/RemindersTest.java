/*
 * Tests the reminder flow on the Robolectric app. The settings screen replaces the weekly unique
 * WorkManager jobs, and a day's worker shows the reminder and enqueues itself again. The alarm
 * broadcast rearms itself a week on, and boot sets a Wednesday 10:00 default. The tests also cover
 * FCM data messages, the main screen's reminder prompt, the notification permission request, the
 * rate dialog, and the delay until the next alarm. Settings live in the default SharedPreferences
 * under alarm_* keys. Reminders are read from the shadow NotificationManager as notification 66.
 * states() reads work state by a unique name built from the day.
 */
package com.torvoza.horoscope;

import static android.Manifest.permission.POST_NOTIFICATIONS;
import static androidx.work.WorkInfo.State.CANCELLED;
import static androidx.work.WorkInfo.State.ENQUEUED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.TimePicker;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.google.firebase.messaging.RemoteMessage;
import com.torvoza.horoscope.activity.AlarmSettingActivity;
import com.torvoza.horoscope.activity.MainActivity;
import com.torvoza.horoscope.receiver.AlarmReceiver;
import com.torvoza.horoscope.receiver.MyBootReceiver;
import com.torvoza.horoscope.services.MyFirebaseMessagingService;
import com.torvoza.horoscope.worker.SundayWorker;
import com.torvoza.horoscope.worker.WednesdayWorker;

import app.horoscope.HoroscopeTestBase;
import app.horoscope.StringIds;
import app.horoscope.ViewIds;
import app.horoscope3.AlarmUtil;
import app.horoscope3.AppPrefs;
import app.horoscope3.NotificationHelper;
import app.horoscope3.SharedPrefsHelper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

/** Reminders, notifications, the rating dialog and the permission prompt. */
public class RemindersTest extends HoroscopeTestBase {
    /**
     * Action of the Wednesday alarm intent, which the receiver arms again with this exact action.
     */
    private static final String WEDNESDAY = "com.example.horoscope.ALARM_WEDNESDAY";
    private Application app;
    private SharedPreferences prefs;
    private ShadowNotificationManager notes;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        notes = shadowOf(app.getSystemService(NotificationManager.class));
    }

    @Test
    public void settingsShowStoredAlarmAndSaveReplacesTheSchedule() throws Exception {
        // The stored alarm is 7:30 on Monday and Friday. A Sunday job is enqueued beforehand so
        // that the save's cancelling of it can be seen.
        prefs.edit().putInt("alarm_hour", 7).putInt("alarm_minute", 30)
                .putBoolean("alarm_monday", true).putBoolean("alarm_friday", true).commit();
        SundayWorker.scheduleWork();
        AlarmSettingActivity screen = Robolectric.buildActivity(AlarmSettingActivity.class).setup().get();
        TimePicker picker = screen.findViewById(ViewIds.alarm_time_picker);
        // The picker and boxes show the stored values, and Sunday stays unchecked even though its
        // job exists.
        assertEquals(List.of(7, 30, true, false, true), List.of(picker.getHour(), picker.getMinute(),
                box(screen, ViewIds.alarm_monday).isChecked(), box(screen, ViewIds.alarm_sunday).isChecked(),
                box(screen, ViewIds.alarm_friday).isChecked()));
        picker.setHour(8);
        picker.setMinute(15);
        box(screen, ViewIds.alarm_monday).setChecked(false);
        box(screen, ViewIds.alarm_wednesday).setChecked(true);
        screen.findViewById(ViewIds.alarm_save).performClick();

        // Saving marks alarm_used and writes the time and days. The unchecked Monday is stored as
        // false, so the true default is not returned.
        assertEquals(List.of(true, 8, 15, false, true, true), List.of(prefs.getBoolean("alarm_used", false),
                prefs.getInt("alarm_hour", 0), prefs.getInt("alarm_minute", 0), prefs.getBoolean("alarm_monday", true),
                prefs.getBoolean("alarm_wednesday", false), prefs.getBoolean("alarm_friday", false)));
        assertEquals(List.of(ENQUEUED), states("wednesday"));
        assertEquals(List.of(ENQUEUED), states("friday"));
        // Sunday's job is cancelled because its box is off. Monday never had a job, so its list is
        // empty.
        assertEquals(List.of(CANCELLED), states("sunday"));
        assertEquals(List.of(), states("monday"));
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());

        AlarmSettingActivity closed = Robolectric.buildActivity(AlarmSettingActivity.class).setup().get();
        closed.findViewById(ViewIds.alarm_close).performClick();
        assertTrue(closed.isFinishing());
    }

    @Test
    public void workerShowsReminderAndEnqueuesNextWeek() throws Exception {
        // The parameters are built by hand so that the worker runs directly on the test thread,
        // without WorkManager scheduling it.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, List.of(),
                new WorkerParameters.RuntimeExtras(), 0, 0, null, null, null, null, null);
        assertEquals(ListenableWorker.Result.success(), new WednesdayWorker(app, params).doWork());
        assertReminderShown();
        // doWork enqueues the next Wednesday job under the same unique name.
        assertEquals(List.of(ENQUEUED), states("wednesday"));
    }

    @Test
    public void alarmBroadcastRearmsSameActionInAWeekAndShowsReminder() {
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // An action that names no weekday schedules no alarm and shows no reminder.
        new AlarmReceiver().onReceive(app, new Intent("com.example.horoscope.ALARM_SOMEDAY"));
        assertNull(alarms.peekNextScheduledAlarm());
        assertEquals(0, notes.size());

        // The expected trigger is now plus seven days, compared within five seconds because time
        // passes before the receiver runs.
        Calendar week = Calendar.getInstance();
        week.add(Calendar.DATE, 7);
        // It is sent as a broadcast rather than a direct call, so the registered receiver handles
        // it when the looper idles.
        app.sendBroadcast(new Intent(WEDNESDAY));
        idle();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // An exact wakeup alarm whose PendingIntent carries the same Wednesday action, so each
        // firing arms the next.
        assertEquals(AlarmManager.WINDOW_EXACT, alarm.getWindowLengthMs());
        assertEquals(week.getTimeInMillis(), alarm.getTriggerAtMs(), 5000);
        assertEquals(WEDNESDAY, shadowOf(alarm.operation).getSavedIntent().getAction());
        assertReminderShown();
    }

    @Test
    public void bootWithoutAlarmEnablesWednesdayAtTenAndSchedulesIt() throws Exception {
        // Neither an empty intent nor SCREEN_ON counts as boot: no prefs are written and no
        // Wednesday work is queued.
        new MyBootReceiver().onReceive(app, new Intent());
        new MyBootReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
        assertFalse(prefs.contains("alarm_hour") || prefs.contains("alarm_wednesday"));
        assertEquals(List.of(), states("wednesday"));

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        // With no alarm stored, boot writes 10:00 on Wednesday and enqueues that day's work.
        assertEquals(List.of(10, 0, true), List.of(prefs.getInt("alarm_hour", 0),
                prefs.getInt("alarm_minute", -1), prefs.getBoolean("alarm_wednesday", false)));
        assertEquals(List.of(ENQUEUED), states("wednesday"));
    }

    @Test
    public void dataMessageShowsFcmNotificationButNotificationOnlyShowsNothing() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // The gcm.n keys make a message with a notification part, as the next assertion confirms,
        // and the service posts nothing for it.
        RemoteMessage notificationOnly = message("gcm.n.e", "1", "gcm.n.title", "Hi");
        assertNotNull(notificationOnly.getNotification());
        service.onMessageReceived(notificationOnly);
        assertEquals(0, notes.size());

        // Plain title and body keys form a data message, which is posted as notification 66 on the
        // FCM Info channel.
        service.onMessageReceived(message("title", "New moon", "body", "Read it"));
        Notification note = notes.getNotification(66);
        assertEquals("FCM Info", note.getChannelId());
        assertEquals("New moon", note.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Read it", note.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void reminderPromptOnCounterOneEnablesDefaultAndOpensSettings() throws Exception {
        // A counter of 1 makes this start show the reminder prompt.
        prefs.edit().putInt("alarm_counter", 1).commit();
        MainActivity main = start();
        // The prompt is posted with a delay: it is absent right after start and present after one
        // more second of looper time.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(StringIds.reminders_alert), shadowOf(dialog).getMessage());
        // Showing the prompt sets the counter to 99 and already enables Wednesday at 10:00, before
        // any button is pressed.
        assertEquals(List.of(99, 10, true), List.of(prefs.getInt("alarm_counter", 0),
                prefs.getInt("alarm_hour", 0), prefs.getBoolean("alarm_wednesday", false)));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(AlarmSettingActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A later start counts the value down from 99 to 98.
        start();
        assertEquals(98, prefs.getInt("alarm_counter", 0));
    }

    @Test
    public void notificationPermissionAskedAtOnceAfterRationaleOrNotAtAll() throws Exception {
        // A first start with no grant and no rationale asks for POST_NOTIFICATIONS at once.
        assertEquals(POST_NOTIFICATIONS, shadowOf(start()).getLastRequestedPermission().requestedPermissions[0]);

        // With a rationale due, the start shows the explanation dialog first and asks only after
        // its positive button is pressed.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(POST_NOTIFICATIONS, true);
        MainActivity main = start();
        assertNull(shadowOf(main).getLastRequestedPermission());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(StringIds.ask_notification_permission), shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(POST_NOTIFICATIONS, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        // Once the permission is granted, a start asks for nothing.
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS);
        assertNull(shadowOf(start()).getLastRequestedPermission());
    }

    @Test
    public void rateDialogFromButtonOrSeventhStartStoresTheAnswer() throws Exception {
        // The grant is given up front, so start raises neither a permission request nor a
        // rationale dialog.
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS);
        MainActivity main = start();
        main.findViewById(ViewIds.rightsmallbutton).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(StringIds.dialogtitle), shadowOf(dialog).getTitle().toString());
        assertEquals(app.getString(StringIds.do_you_like_the_app), shadowOf(dialog).getMessage().toString());
        // While the dialog is open the start count reads -12, and the positive answer sets it to
        // -1000.
        assertEquals(-12, AppPrefs.getStartCount());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(-1000, AppPrefs.getStartCount());
        // The wait gives any delayed follow-up time to appear: after the positive answer no new
        // dialog shows and no activity is started.
        Thread.sleep(300);
        idle();
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(main).getNextStartedActivity());

        main.findViewById(ViewIds.rightsmallbutton).performClick();
        // Opening the dialog again and answering with the neutral button keeps -1000, so the
        // earlier answer is not reset.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(-1000, AppPrefs.getStartCount());

        // A count of 6 makes the next start the seventh, which shows the dialog by itself and sets
        // the count to -12 again.
        AppPrefs.setStartCount(6);
        start();
        assertEquals(-12, AppPrefs.getStartCount());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void nextAlarmDelayBeforeAndAfterThisWeeksTimeAndMidnightReadsAsUnset() {
        // The alarm is set two hours ahead today, so the delay is that gap. It is compared within
        // 61 s because only hour and minute are stored.
        Calendar at = Calendar.getInstance();
        at.add(Calendar.HOUR_OF_DAY, 2);
        assertEquals(at.getTimeInMillis() - System.currentTimeMillis(), delayUntil(at), 61_000);
        // Moved to two hours ago today, the time has passed, so the delay runs to the same time
        // next week.
        at.add(Calendar.HOUR_OF_DAY, -4);
        long delay = delayUntil(at);
        at.add(Calendar.DATE, 7);
        assertEquals(at.getTimeInMillis() - System.currentTimeMillis(), delay, 61_000);

        // An alarm at 00:00 reads as no alarm set.
        prefs.edit().putInt("alarm_hour", 0).putInt("alarm_minute", 0).commit();
        assertFalse(new NotificationHelper(new SharedPrefsHelper(app)).isAlarmSet());
    }

    /**
     * Stores the time of at as the alarm, then asks for the delay until that time on at's weekday.
     */
    private long delayUntil(Calendar at) {
        prefs.edit().putInt("alarm_hour", at.get(Calendar.HOUR_OF_DAY)).putInt("alarm_minute", at.get(Calendar.MINUTE)).commit();
        return AlarmUtil.getMillisUntilAlarm(at.get(Calendar.DAY_OF_WEEK));
    }

    /**
     * Shared by the worker and alarm tests, since both paths post the same reminder.
     */
    private void assertReminderShown() {
        Notification note = notes.getNotification(66);
        assertEquals(app.getString(StringIds.notification_title), note.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Reminders Info", note.getChannelId());
        assertEquals(MainActivity.class.getName(), shadowOf(note.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /**
     * Unique work names follow com.example.horoscope.<day>_worker; an empty list means the day
     * never had work.
     */
    private List<WorkInfo.State> states(String day) throws Exception {
        List<WorkInfo.State> states = new ArrayList<>();
        for (WorkInfo info : WorkManager.getInstance(app).getWorkInfosForUniqueWork("com.example.horoscope." + day + "_worker").get()) {
            states.add(info.getState());
        }
        return states;
    }

    private static CheckBox box(AlarmSettingActivity screen, int id) {
        return screen.findViewById(id);
    }

    /**
     * pairs alternate key and value, and each pair becomes a string extra of the message bundle.
     */
    private static RemoteMessage message(String... pairs) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            bundle.putString(pairs[i], pairs[i + 1]);
        }
        return new RemoteMessage(bundle);
    }
}
