/*
 * Wrapper bound to a Context over the default SharedPreferences, with fixed defaults of false, 0
 * and null for a missing key. One editor is created in the constructor and reused for every write.
 */
package app.horoscope3;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Set;

public class SharedPrefsHelper {
   public SharedPreferences prefs;
   public Context context;
   public SharedPreferences.Editor editor;

   public SharedPrefsHelper(Context context) {
      this.context = context;
      this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
      this.editor = this.prefs.edit();
   }

   public boolean getBoolean(String key) {
      return this.prefs.getBoolean(key, false);
   }

   public int getInt(String key) {
      return this.prefs.getInt(key, 0);
   }

   /**
    * Returns null when the key is absent. The returned set belongs to SharedPreferences and must
    * not be modified.
    */
   public Set<String> getStringSet(String key) {
      return this.prefs.getStringSet(key, null);
   }

   /**
    * commit writes to disk synchronously and blocks until that finishes, unlike PrefsStore's
    * apply; its boolean result is ignored here.
    */
   public void putBoolean(String key, boolean value) {
      this.editor.putBoolean(key, value);
      this.editor.commit();
   }

   public void putInt(String key, int value) {
      this.editor.putInt(key, value);
      this.editor.commit();
   }

   public void putStringSet(String key, Set<String> values) {
      this.editor.putStringSet(key, values);
      this.editor.commit();
   }
}
