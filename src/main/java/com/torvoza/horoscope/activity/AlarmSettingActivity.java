/*
 * Screen where the user picks a time of day and a set of weekdays for a repeating reminder.
 * onCreate binds the time picker and seven day checkboxes and, when NotificationHelper reports an
 * alarm is set, fills them from the stored settings. Saving first clears every earlier choice by
 * cancelling all seven day workers and resetting the stored hour, minute and day keys. It then
 * stores the picker's time and, for each checked day, calls that day's AppPrefs setter and
 * schedules that day's worker. Close finishes the screen without changing anything.
 */
package com.torvoza.horoscope.activity;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.torvoza.horoscope.worker.FridayWorker;
import com.torvoza.horoscope.worker.MondayWorker;
import com.torvoza.horoscope.worker.SaturdayWorker;
import com.torvoza.horoscope.worker.SundayWorker;
import com.torvoza.horoscope.worker.ThursdayWorker;
import com.torvoza.horoscope.worker.TuesdayWorker;
import com.torvoza.horoscope.worker.WednesdayWorker;

import app.horoscope.LayoutIds;
import app.horoscope.ViewIds;

import app.horoscope3.AppPrefs;
import app.horoscope3.NotificationHelper;
import app.horoscope3.SharedPrefsHelper;

public class AlarmSettingActivity extends AppCompatActivity {

    private TimePicker timePicker;

    /**
     * One box per weekday; each is read into the settings key and worker of the same day.
     */
    private CheckBox sundayCheckBox;
    private CheckBox mondayCheckBox;
    private CheckBox tuesdayCheckBox;
    private CheckBox wednesdayCheckBox;
    private CheckBox thursdayCheckBox;
    private CheckBox fridayCheckBox;
    private CheckBox saturdayCheckBox;

    private AlarmManager alarmManager;

    private final String TAG = "AlarmSettingActivity";
    /**
     * Created in onCreate before NotificationHelper and restoreAlarmState use it.
     */
    private SharedPrefsHelper settings;

    private final String sundayAction = "com.torvoza.horoscope.ALARM_SUNDAY";
    private final String mondayAction = "com.torvoza.horoscope.ALARM_MONDAY";
    private final String tuesdayAction = "com.torvoza.horoscope.ALARM_TUESDAY";
    private final String wednesdayAction = "com.torvoza.horoscope.ALARM_WEDNESDAY";
    private final String thursdayAction = "com.torvoza.horoscope.ALARM_THURSDAY";
    private final String fridayAction = "com.torvoza.horoscope.ALARM_FRIDAY";
    private final String saturdayAction = "com.torvoza.horoscope.ALARM_SATURDAY";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");

        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls below, which return null until the layout is
        // set.
        setContentView(LayoutIds.alarm);

        Toolbar toolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);

        settings = new SharedPrefsHelper(this);
        timePicker = findViewById(ViewIds.alarm_time_picker);

        sundayCheckBox = findViewById(ViewIds.alarm_sunday);
        mondayCheckBox = findViewById(ViewIds.alarm_monday);
        tuesdayCheckBox = findViewById(ViewIds.alarm_tuesday);
        wednesdayCheckBox = findViewById(ViewIds.alarm_wednesday);
        thursdayCheckBox = findViewById(ViewIds.alarm_thursday);
        fridayCheckBox = findViewById(ViewIds.alarm_friday);
        saturdayCheckBox = findViewById(ViewIds.alarm_saturday);

        Button saveButton = findViewById(ViewIds.alarm_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // saveAlarm finishes all cancelling and scheduling synchronously before the screen
                // closes.
                saveAlarm();
                Toast.makeText(AlarmSettingActivity.this, "Saved",Toast.LENGTH_LONG).show();
                finish();
            }
        });

        Button closeButton = findViewById(ViewIds.alarm_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the stored settings and any scheduled workers exactly as they were.
                finish();
            }
        });

        alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);

        // With no alarm set, the picker and checkboxes keep the values they have from the layout.
        if (new NotificationHelper(settings).isAlarmSet()) {
            restoreAlarmState();
        }
    }

    /**
     * Reads the keys written by saveHour, saveMinute and the day keys; for example stored values 7
     * and 30 put the picker at 07:30.
     */
    private void restoreAlarmState() {
        int hour = settings.getInt("alarm_hour");
        timePicker.setHour(hour);
        int minute = settings.getInt("alarm_minute");
        timePicker.setMinute(minute);
        sundayCheckBox.setChecked(settings.getBoolean("alarm_sunday"));
        mondayCheckBox.setChecked(settings.getBoolean("alarm_monday"));
        tuesdayCheckBox.setChecked(settings.getBoolean("alarm_tuesday"));
        wednesdayCheckBox.setChecked(settings.getBoolean("alarm_wednesday"));
        thursdayCheckBox.setChecked(settings.getBoolean("alarm_thursday"));
        fridayCheckBox.setChecked(settings.getBoolean("alarm_friday"));
        saturdayCheckBox.setChecked(settings.getBoolean("alarm_saturday"));
    }

    private void saveAlarm() {
        // Marked even when no day is checked, so it records that the screen was saved, not that
        // any day is active.
        settings.putBoolean("alarm_used", true);
        // Everything is cancelled and reset before the checked days are applied, so saving with no
        // box checked leaves no day worker scheduled and every day key false.
        cancelWorkers();
        resetAlarmPrefs();

        // The time is stored before the day loop, so it is already saved when each scheduleWork
        // call runs.
        saveHour();
        saveMinute();

        if (sundayCheckBox.isChecked()) {
            AppPrefs.setAlarmSunday(true);
            SundayWorker.scheduleWork();
        }
        if (mondayCheckBox.isChecked()) {
            AppPrefs.setAlarmMonday(true);
            MondayWorker.scheduleWork();
        }
        if (tuesdayCheckBox.isChecked()) {
            AppPrefs.setAlarmTuesday(true);
            TuesdayWorker.scheduleWork();
        }
        if (wednesdayCheckBox.isChecked()) {
            AppPrefs.setAlarmWednesday(true);
            WednesdayWorker.scheduleWork();
        }
        if (thursdayCheckBox.isChecked()) {
            AppPrefs.setAlarmThursday(true);
            ThursdayWorker.scheduleWork();
        }
        if (fridayCheckBox.isChecked()) {
            AppPrefs.setAlarmFriday(true);
            FridayWorker.scheduleWork();
        }
        if (saturdayCheckBox.isChecked()) {
            AppPrefs.setAlarmSaturday(true);
            SaturdayWorker.scheduleWork();
        }
    }

    /**
     * Hour and minute fall back to 0 only briefly; saveHour and saveMinute overwrite them right
     * after within saveAlarm.
     */
    private void resetAlarmPrefs() {
        settings.putInt("alarm_hour", 0);
        settings.putInt("alarm_minute", 0);
        settings.putBoolean("alarm_sunday", false);
        settings.putBoolean("alarm_monday", false);
        settings.putBoolean("alarm_tuesday", false);
        settings.putBoolean("alarm_wednesday", false);
        settings.putBoolean("alarm_thursday", false);
        settings.putBoolean("alarm_friday", false);
        settings.putBoolean("alarm_saturday", false);
    }

    /**
     * Cancels all seven regardless of which were scheduled before, so a day that was unchecked
     * stops firing.
     */
    private void cancelWorkers() {
        SundayWorker.cancelWork();
        MondayWorker.cancelWork();
        TuesdayWorker.cancelWork();
        WednesdayWorker.cancelWork();
        ThursdayWorker.cancelWork();
        FridayWorker.cancelWork();
        SaturdayWorker.cancelWork();
    }

    private void saveHour() {
        // Returns the hour in 0–23 form even when the picker displays 12-hour time, matching what
        // restoreAlarmState passes to setHour.
        int hour = timePicker.getCurrentHour();
        settings.putInt("alarm_hour", hour);
    }

    private void saveMinute() {
        int minute = timePicker.getCurrentMinute();
        settings.putInt("alarm_minute", minute);
    }
}
