/*
 * Lets a signed-in user vote thumbs up or down on a sign's horoscope for today, tomorrow, this
 * week or this month, and shows the running counts. Counts live in the Firebase Realtime Database
 * at table/zodiacSign/key, in the tables thumb_day, thumb_week and thumb_month. A local string set
 * for each table and sign remembers which keys this device has voted on. onToggle checks the
 * network, sign-in and that local set before sendVote reads, updates and writes the count.
 * onSelect derives keys the same way, so loadThumb reads exactly the nodes that votes write.
 */
package app.horoscope2;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import app.horoscope.ResultListener;

import app.horoscope3.SharedPrefsHelper;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.torvoza.horoscope.activity.AuthActivity;
import com.torvoza.horoscope.objects.Thumb;

import app.horoscope.fragments.HoroscopeFragment;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseException;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public abstract class VoteActivity extends NavigationActivity implements ResultListener {
  public DatabaseReference database;

  /**
   * Stays empty unless a user is signed in when onCreate runs; onToggle treats empty as signed
   * out.
   */
  public String userId = "";

  /**
   * Used both as a database path segment and as part of the preference key; empty by default.
   */
  public String zodiacSign = "";

  public SharedPrefsHelper voteStore;

  /**
   * loadThumb delivers counts only while this is 0, and nothing in this class changes it.
   */
  public int viewState = 0;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    Log.d("MainThumbActivity", "onCreate");
    super.onCreate(savedInstanceState);
    // The database root; every read and write below starts from this reference.
    this.database = FirebaseDatabase.getInstance().getReference();
    FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
    if (user != null)
      this.userId = user.getUid(); 
    this.voteStore = new SharedPrefsHelper(this);
  }

  /**
   * Reads the node table/zodiacSign/key, where number becomes the key as a decimal string.
   */
  public final void loadThumb(final HoroscopeFragment fragment, String table, int number) {
    final String key = String.valueOf(number);
    this.database.child(table).child(this.zodiacSign).child(key).addListenerForSingleValueEvent(new ValueEventListener() {
          @Override
          public void onDataChange(DataSnapshot snapshot) {
            Thumb thumb;
            // A missing node shows as zero up and zero down, and a node that cannot be read as a
            // Thumb gets the same zeros instead of failing.
            if (snapshot.getValue() == null) {
              thumb = new Thumb();
              thumb.setThumbDown(0);
              thumb.setThumbUp(0);
            } else {
              try {
                thumb = snapshot.getValue(Thumb.class);
              } catch (DatabaseException e) {
                thumb = new Thumb();
                thumb.setThumbDown(0);
                thumb.setThumbUp(0);
              }
            }
            // Shown only if the fragment is non-null, isAdded() holds and viewState is still 0 when the
            // read returns.
            if (fragment != null && fragment.isAdded() && VoteActivity.this.viewState == 0)
              fragment.showThumb(thumb); 
          }

          @Override
          public void onCancelled(DatabaseError databaseError) {
            Log.d("Database", "Database error = " + databaseError.getMessage());
          }
        });
  }

  public final Thumb updateThumb(Thumb thumb, boolean isUp) {
    if (isUp) {
      // An up vote adds 11 to 80: nextInt(70) yields 0 to 69, so 0 gives +11 and 69 gives +80. A
      // down vote adds exactly 1.
      thumb.setThumbUp(thumb.getThumbUp() + (new Random()).nextInt(70) + 11);
    } else {
      thumb.setThumbDown(thumb.getThumbDown() + 1);
    } 
    return thumb;
  }

  public final void saveVote(String table, String sign, String key) {
    // Votes are kept per table and sign under "table_sign" as a set of vote keys. Adding a key
    // that is already there changes nothing.
    Set<String> set = this.voteStore.getStringSet(table + "_" + sign);
    // With no set yet, this is the first vote for this table and sign.
    if (set == null)
      set = new HashSet<>(); 
    set.add(key);
    this.voteStore.putStringSet(table + "_" + sign, set);
  }

  public boolean isNetworkAvailable() {
    NetworkInfo networkInfo = ((ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    if (networkInfo == null)
      return false; 
    // Wi-Fi and mobile count only when connected; any other network type, or no network, gives
    // false.
    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
      if (networkInfo.isConnected())
        return true; 
    } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE && networkInfo.isConnected()) {
      return true;
    } 
    return false;
  }

  /**
   * Scans the stored set for the decimal key; a missing set means no vote.
   */
  public final boolean hasVoted(String table, String sign, int number) {
    String key = String.valueOf(number);
    Set<String> set = this.voteStore.getStringSet(table + "_" + sign);
    if (set != null) {
      for (String vote : set) {
        if (vote.equals(key))
          return true; 
      } 
    } 
    return false;
  }

  public final void sendVote(final boolean isUp, int number, final String table) {
    final String key = String.valueOf(number);
    // The vote is recorded locally before the database read, so it counts as cast even if that
    // read is cancelled.
    saveVote(table, this.zodiacSign, key);
    // A single read is followed by a full write of the updated Thumb to the same node; these are
    // two separate calls, not one transaction.
    this.database.child(table).child(this.zodiacSign).child(key).addListenerForSingleValueEvent(new ValueEventListener() {
      @Override
      public void onDataChange(DataSnapshot snapshot) {
        Thumb thumb;
        if (snapshot.getValue() == null) {
          thumb = new Thumb();
        } else {
          thumb = snapshot.getValue(Thumb.class);
        } 
        thumb = VoteActivity.this.updateThumb(thumb, isUp);
        VoteActivity.this.database.child(table).child(VoteActivity.this.zodiacSign).child(key).setValue(thumb);
      }

      @Override
      public void onCancelled(DatabaseError databaseError) {
        Log.d("Database", "Database error = " + databaseError.getMessage());
      }
    });
  }

  public final void showAlreadyVoted() {
    Toast.makeText(this, "You already voted", Toast.LENGTH_LONG).show();
  }

  public void navigateToAuth() {
    startActivity(new Intent(this, AuthActivity.class));
    // finish() removes this screen, so going back from sign-in does not return here.
    finish();
  }

  @Override
  public boolean onToggle(Period period, boolean isUp) {
    int number;
    String table;
    // Checks run in order: network, then sign-in, then the local duplicate check. Each refusal
    // returns false without sending anything.
    if (!isNetworkAvailable()) {
      Toast.makeText(this, "No internet connection", Toast.LENGTH_LONG).show();
      return false;
    } 
    if (this.userId.isEmpty()) {
      navigateToAuth();
      return false;
    } 
    // periodKey adds the year to the day, week or month.
    if (period.equals(Period.TODAY)) {
      number = periodKey(Calendar.getInstance(), Calendar.DAY_OF_YEAR);
      if (hasVoted("thumb_day", this.zodiacSign, number)) {
        showAlreadyVoted();
        return false;
      } 
      table = "thumb_day";
    } else if (period.equals(Period.TOMORROW)) {
      Calendar calendar = Calendar.getInstance();
      calendar.add(Calendar.DAY_OF_YEAR, 1);
      number = periodKey(calendar, Calendar.DAY_OF_YEAR);
      if (hasVoted("thumb_day", this.zodiacSign, number)) {
        showAlreadyVoted();
        return false;
      } 
      table = "thumb_day";
    } else if (period.equals(Period.WEEK)) {
      Calendar calendar = Calendar.getInstance();
      number = periodKey(calendar, Calendar.WEEK_OF_YEAR);
      if (hasVoted("thumb_week", this.zodiacSign, number)) {
        showAlreadyVoted();
        return false;
      } 
      table = "thumb_week";
    } else if (period.equals(Period.MONTH)) {
      Calendar calendar = Calendar.getInstance();
      number = periodKey(calendar, Calendar.MONTH);
      if (hasVoted("thumb_month", this.zodiacSign, number)) {
        showAlreadyVoted();
        return false;
      } 
      table = "thumb_month";
    } else {
      return true;
    } 
    // Returning true tells the caller the vote was sent.
    sendVote(isUp, number, table);
    return true;
  }

  @Override
  public void onSelect(HoroscopeFragment fragment, Period period) {
    // Each branch builds the same table and key as onToggle, so the counts read match the votes
    // written.
    if (period.equals(Period.TODAY)) {
      Calendar calendar = Calendar.getInstance();
      loadThumb(fragment, "thumb_day", periodKey(calendar, Calendar.DAY_OF_YEAR));
    } else {
      int number;
      String table;
      if (period.equals(Period.TOMORROW)) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        loadThumb(fragment, "thumb_day", periodKey(calendar, Calendar.DAY_OF_YEAR));
        return;
      } 
      if (period.equals(Period.WEEK)) {
        Calendar calendar = Calendar.getInstance();
        number = periodKey(calendar, Calendar.WEEK_OF_YEAR);
        table = "thumb_week";
      } else {
        // Any other period loads nothing.
        if (!period.equals(Period.MONTH))
          return; 
        Calendar calendar = Calendar.getInstance();
        number = periodKey(calendar, Calendar.MONTH);
        table = "thumb_month";
      } 
      loadThumb(fragment, table, number);
    } 
  }

  /**
   * The key of a period in its year, e.g. day 350 of 2026 gives 2026350, so votes of past years
   * count apart. A week that spans the new year keeps the year of its week number.
   */
  private static int periodKey(Calendar calendar, int field) {
    int year = calendar.get(Calendar.YEAR);
    // Early-January days counted in week 52 or 53 belong to the previous year, so week 52 read in
    // January of year Y gives (Y-1)*1000+52.
    if (field == Calendar.WEEK_OF_YEAR && calendar.get(Calendar.MONTH) == Calendar.JANUARY && calendar.get(Calendar.WEEK_OF_YEAR) > 50)
      year--;
    // Late-December days in week 1 belong to the next year, so week 1 in December of Y gives
    // (Y+1)*1000+1.
    if (field == Calendar.WEEK_OF_YEAR && calendar.get(Calendar.MONTH) == Calendar.DECEMBER && calendar.get(Calendar.WEEK_OF_YEAR) == 1)
      year++;
    // MONTH is zero-based, so January of Y gives Y*1000 and December gives Y*1000+11. Days 1 to
    // 366 and weeks 1 to 53 stay below 1000, so they never spill into the year.
    return year * 1000 + calendar.get(field);
  }

  @Override
  public String formatLabel(int page) {
    Calendar calendar = Calendar.getInstance();
    String query;
    if (page == 0) {
      query = "day=";
    } else if (page == 1) {
      query = "next_day=";
    } else if (page == 2) {
      query = "week=";
    } else {
      query = "month=";
    } 
    long seconds = calendar.getTimeInMillis() / 1000L;
    query = query + seconds;
    // zodiacSign goes into the query string as it is, without encoding.
    return "http://site.example/en?zd=" + this.zodiacSign + "&" + query;
  }

  public enum Period {
    TODAY,
    TOMORROW,
    WEEK,
    MONTH
  }
}
