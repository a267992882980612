/*
 * Static access to the default SharedPreferences of the MyApplication instance, so callers need no
 * Context. Each call looks the preferences up again, and Android caches them per file. Each write
 * opens a new editor and applies it, which updates memory at once and writes to disk in the
 * background.
 */
package app.horoscope3;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.torvoza.horoscope.MyApplication;

public abstract class PrefsStore {
   public static Context getContext() {
      return MyApplication.getInstance();
   }
   public static SharedPreferences getPrefs() {
      return PreferenceManager.getDefaultSharedPreferences(getContext());
   }
   public static SharedPreferences.Editor edit() {
      return getPrefs().edit();
   }
   public static boolean getBoolean(String key, boolean def) {
      return getPrefs().getBoolean(key, def);
   }
   public static int getInt(String key, int def) {
      return getPrefs().getInt(key, def);
   }
   public static String getString(String key, String def) {
      return getPrefs().getString(key, def);
   }
   /**
    * Every put is a separate apply, so several related keys are not written together as one unit.
    */
   public static void putBoolean(String key, boolean value) {
      edit().putBoolean(key, value).apply();
   }
   public static void putInt(String key, int value) {
      edit().putInt(key, value).apply();
   }
   public static void putString(String key, String value) {
      edit().putString(key, value).apply();
   }
}
