/*
 * Computes how many milliseconds remain from now until the next stored alarm time on a given
 * weekday, taking the hour and minute from AppPrefs.
 */
package app.horoscope3;

import android.util.Log;

import java.util.Calendar;

public abstract class AlarmUtil {
   /**
    * day is a Calendar weekday constant such as Calendar.WEDNESDAY; a time already past this week
    * is pushed seven days ahead.
    */
   public static long getMillisUntilAlarm(int day) {
      int hour = AppPrefs.getAlarmHour();
      int minute = AppPrefs.getAlarmMinute();
      Calendar cal = Calendar.getInstance();
      Calendar target = Calendar.getInstance();
      target.set(Calendar.HOUR_OF_DAY, hour);
      target.set(Calendar.MINUTE, minute);
      target.set(Calendar.SECOND, 0);
      target.set(Calendar.DAY_OF_WEEK, day);
      // If that time has already passed this week, it moves on seven days.
      if (target.before(cal)) {
         Log.d("AlarmUtil", "Add 7 day");
         target.add(Calendar.DATE, 7);
      }

      // Example: on Monday at 09:00 with an alarm for Wednesday at 10:00, diff is two days and one
      // hour, about 176,400,000 ms.
      long diff = target.getTimeInMillis() - cal.getTimeInMillis();
      Log.d("AlarmUtil", "diff: " + diff);
      return diff;
   }
}
