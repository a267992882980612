/*
 * Typed getters and setters over the app's default shared preferences. Each one passes a fixed key
 * to PrefsStore, along with a default that is returned when the key is absent. The weekday alarm
 * switches are separate booleans, all off by default, and the alarm time reads as 10:00 when
 * unset. Writes go through PrefsStore's apply, so a read right after a write in the same process
 * already sees the new value.
 */
package app.horoscope3;

public abstract class AppPrefs {
   /**
    * Launch counter stored under "StartCount"; it reads 0 until it is first written.
    */
   public static int getStartCount() {
      return PrefsStore.getInt("StartCount", 0);
   }
   public static void setStartCount(int value) {
      PrefsStore.putInt("StartCount", value);
   }
   /**
    * Boolean flags under keys chosen by the caller. An unknown key reads as false, and clearFlag
    * stores false instead of removing the key.
    */
   public static boolean isFlagSet(String key) {
      return PrefsStore.getBoolean(key, false);
   }
   public static void setFlag(String key) {
      PrefsStore.putBoolean(key, true);
   }
   public static void clearFlag(String key) {
      PrefsStore.putBoolean(key, false);
   }
   public static boolean isAlarmFriday() {
      return PrefsStore.getBoolean("alarm_friday", false);
   }
   public static void setAlarmFriday(boolean value) {
      PrefsStore.putBoolean("alarm_friday", value);
   }
   /**
    * AlarmUtil passes this value to Calendar.HOUR_OF_DAY, so it is read as 0-23. No setter exists
    * here. NotificationHelper.enableDefaultAlarm writes the same key through SharedPrefsHelper,
    * which uses the same default preferences file.
    */
   public static int getAlarmHour() {
      return PrefsStore.getInt("alarm_hour", 10);
   }
   public static int getAlarmMinute() {
      return PrefsStore.getInt("alarm_minute", 0);
   }
   public static boolean isAlarmMonday() {
      return PrefsStore.getBoolean("alarm_monday", false);
   }
   public static void setAlarmMonday(boolean value) {
      PrefsStore.putBoolean("alarm_monday", value);
   }
   public static boolean isAlarmSaturday() {
      return PrefsStore.getBoolean("alarm_saturday", false);
   }
   public static void setAlarmSaturday(boolean value) {
      PrefsStore.putBoolean("alarm_saturday", value);
   }
   public static boolean isAlarmSunday() {
      return PrefsStore.getBoolean("alarm_sunday", false);
   }
   public static void setAlarmSunday(boolean value) {
      PrefsStore.putBoolean("alarm_sunday", value);
   }
   public static boolean isAlarmThursday() {
      return PrefsStore.getBoolean("alarm_thursday", false);
   }
   public static void setAlarmThursday(boolean value) {
      PrefsStore.putBoolean("alarm_thursday", value);
   }
   public static boolean isAlarmTuesday() {
      return PrefsStore.getBoolean("alarm_tuesday", false);
   }
   public static void setAlarmTuesday(boolean value) {
      PrefsStore.putBoolean("alarm_tuesday", value);
   }
   public static boolean isAlarmWednesday() {
      return PrefsStore.getBoolean("alarm_wednesday", false);
   }
   public static void setAlarmWednesday(boolean value) {
      PrefsStore.putBoolean("alarm_wednesday", value);
   }
   /**
    * Raw JSON text from the last download that returned a body, saved by HoroscopeDownloadTask;
    * empty string when nothing has been saved.
    */
   public static String getDataJson() {
      return PrefsStore.getString("data_json", "");
   }
   public static void setDataJson(String value) {
      PrefsStore.putString("data_json", value);
   }
   /**
    * Plain counter; it reads 0 when unset, and callers decide when to change it.
    */
   public static int getBetweenPageAdsCounter() {
      return PrefsStore.getInt("between_page_ads_counter", 0);
   }
   public static void setBetweenPageAdsCounter(int value) {
      PrefsStore.putInt("between_page_ads_counter", value);
   }
   /**
    * Price text stored exactly as given; empty string until set.
    */
   public static String getProPrice() {
      return PrefsStore.getString("pro_price", "");
   }
   public static void setProPrice(String value) {
      PrefsStore.putString("pro_price", value);
   }
}
