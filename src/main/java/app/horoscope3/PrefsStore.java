package app.horoscope3;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.torvoza.horoscope.MyApplication;

/**
 * All access goes through the application instance's default shared preferences, so every caller
 * sees the same store. Each put takes a fresh editor and applies asynchronously. Reads return the
 * given default when the key is missing.
 */
public abstract class PrefsStore {
   public static Context getContext() {
      return MyApplication.getInstance();
   }
   public static SharedPreferences getPrefs() {
      return PreferenceManager.getDefaultSharedPreferences(getContext());
   }
   public static SharedPreferences.Editor edit2() {
      return getPrefs().edit();
   }
   public static boolean getBoolean2(String key, boolean def) {
      return getPrefs().getBoolean(key, def);
   }
   public static int getInt2(String key, int def) {
      return getPrefs().getInt(key, def);
   }
   public static String getString2(String key, String def) {
      return getPrefs().getString(key, def);
   }
   public static void putBoolean2(String key, boolean value) {
      edit2().putBoolean(key, value).apply();
   }
   public static void putInt2(String key, int value) {
      edit2().putInt(key, value).apply();
   }
   public static void putString2(String key, String value) {
      edit2().putString(key, value).apply();
   }
}
