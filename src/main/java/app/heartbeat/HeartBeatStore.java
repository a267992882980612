/*
 * Keeps a set of UTC day strings for each user agent in a SharedPreferences file named after the
 * persistence key, plus one string entry for the day the global heartbeat was last marked sent.
 * storeHeartBeat adds a day to an agent's set. getStoredResults turns every set-valued entry into
 * sorted dates. clearStoredResults empties the file but keeps the global day, which isGlobalDue
 * compares against.
 */
package app.heartbeat;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;

/** Per user agent, the UTC days on which it recorded a heartbeat. */
public class HeartBeatStore {
  private static final String GLOBAL = "global-sent";

  private final SharedPreferences prefs;

  public HeartBeatStore(Context context, String persistenceKey) {
    prefs = context.getSharedPreferences("app.heartbeat." + persistenceKey, Context.MODE_PRIVATE);
  }

  /**
   * Uses yyyy-MM-dd in UTC with the US locale, so 0 millis gives 1970-01-01 in any device zone.
   */
  static String day(long millis) {
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    format.setTimeZone(TimeZone.getTimeZone("UTC"));
    return format.format(new Date(millis));
  }

  public synchronized void storeHeartBeat(long millis, String userAgent) {
    Set<String> dates = new HashSet<>(prefs.getStringSet(userAgent, new HashSet<>()));
    dates.add(day(millis));
    prefs.edit().putStringSet(userAgent, dates).apply();
  }

  public synchronized List<HeartBeatResult> getStoredResults() {
    List<HeartBeatResult> results = new ArrayList<>();
    for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
      if (entry.getValue() instanceof Set) {
        results.add(new HeartBeatResult(entry.getKey(),
            new ArrayList<>(new TreeSet<>((Set<?>) entry.getValue()))));
      }
    }
    return results;
  }

  public synchronized void clearStoredResults() {
    // The global day is a string entry, so getStoredResults skips it, and the clear writes it back
    // so the once-a-day mark survives.
    prefs.edit().clear().putString(GLOBAL, prefs.getString(GLOBAL, null)).apply();
  }

  public boolean isGlobalDue(long millis) {
    return !day(millis).equals(prefs.getString(GLOBAL, null));
  }

  public void markGlobalSent() {
    prefs.edit().putString(GLOBAL, day(System.currentTimeMillis())).apply();
  }
}
