/*
 * Reads and writes the "horoscopes" SQLite table through DatabaseHelper and derives display data
 * for twelve signs. The constructor loads the user's sign index from the first row. getSignBundle
 * reloads that index before packing the sign's name, date range and icon. saveHoroscopes and
 * saveUserSign update the row with id 1 when the table has any row, or insert a row otherwise.
 * Luck ratings come from two fixed 44-entry score tables, not from the database.
 */
package app.horoscope3;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import app.horoscope.DatabaseHelper;
import app.horoscope.DrawableIds;

import org.json.JSONException;
import org.json.JSONObject;

public class HoroscopeRepository {
   public final String tag = "Helper";
   public final String tableName = "horoscopes";
   /**
    * Values are 1-5, indexed by getLuckRating's type plus its shift. Both tables hold 44 entries,
    * so type must stay below 39 when the shift is 5.
    */
   public int[] loveScores = {3, 1, 2, 5, 4, 4, 5, 2, 3, 1, 3, 4, 2, 3, 3, 3, 4, 3, 5, 2, 3, 4, 1, 2, 5, 4, 3, 4, 5, 3, 3, 2, 1, 4, 1, 4, 5, 3, 3, 4, 1, 1, 1, 2};
   public int[] careerScores = {4, 4, 4, 2, 4, 1, 5, 3, 4, 2, 1, 2, 3, 4, 2, 2, 2, 4, 1, 5, 1, 5, 3, 3, 2, 1, 4, 5, 1, 3, 4, 5, 3, 4, 5, 4, 2, 3, 5, 1, 3, 4, 5, 1};
   /**
    * One icon per sign, in the same 0-11 order as getSignName and getSignDateRange.
    */
   public static int[] signIcons = {
      DrawableIds.ic_aries, DrawableIds.ic_taurus, DrawableIds.ic_gemini, DrawableIds.ic_cancer,
      DrawableIds.ic_leo, DrawableIds.ic_virgo, DrawableIds.ic_libra, DrawableIds.ic_scorpio,
      DrawableIds.ic_sagittarius, DrawableIds.ic_capricorn, DrawableIds.ic_aquarius, DrawableIds.ic_pisces
   };
   public Context context;
   /**
    * Parsed from the user_sign_id column. It is 0 when no row exists or the stored text is not an
    * integer.
    */
   public int userSignId;

   public HoroscopeRepository(Context context) {
      this.context = context;
      loadUserSign();
   }

   /**
    * An index outside 0-11 throws ArrayIndexOutOfBoundsException, while getSignName returns null
    * for the same input.
    */
   public String getSignDateRange(int index) {
      String[] ranges = {
         "March 21-April 19", "April 20-May 20", "May 21-June 21", "June 22-July 22",
         "July 23-August 22", "August 23-September 22", "September 23-October 23",
         "October 24-November 21", "November 22-December 21", "December 22-January 19",
         "January 20-February 18", "February 19-March 20"
      };
      return ranges[index];
   }

   public final String getSignName(int index) {
      switch (index) {
         case 0: return "aries";
         case 1: return "taurus";
         case 2: return "gemini";
         case 3: return "cancer";
         case 4: return "leo";
         case 5: return "virgo";
         case 6: return "libra";
         case 7: return "scorpio";
         case 8: return "sagittarius";
         case 9: return "capricorn";
         case 10: return "aquarius";
         case 11: return "pisces";
         default: return null;
      }
   }

   /**
    * Returns 20 texts in column order: today, tomorrow, week, month and year for each of the four
    * categories. Only the first row is read, and every entry stays null when the table is empty.
    */
   public String[] loadHoroscopes() {
      DatabaseHelper dbHelper = new DatabaseHelper(this.context);
      SQLiteDatabase db = dbHelper.getWritableDatabase();
      Cursor cursor = db.query("horoscopes", new String[]{
         "daily_today", "daily_tomorrow", "daily_week", "daily_month", "daily_year",
         "love_today", "love_tomorrow", "love_week", "love_month", "love_year",
         "career_today", "career_tomorrow", "career_week", "career_month", "career_year",
         "wellness_today", "wellness_tomorrow", "wellness_week", "wellness_month", "wellness_year"
      }, null, null, null, null, null);
      String[] results = new String[20];
      if (cursor != null && cursor.moveToFirst()) {
         String[] columns = cursor.getColumnNames();
         int i = 0;
         for (String col : columns) {
            // getColumnNames follows the projection order, so results[i] lines up with the column
            // list above.
            results[i] = cursor.getString(cursor.getColumnIndex(col));
            i++;
         }
      }
      if (cursor != null) cursor.close();
      dbHelper.close();
      return results;
   }

   /**
    * Reloads the sign from the database first, so a sign saved after construction is picked up.
    */
   public Bundle getSignBundle() {
      loadUserSign();
      Bundle bundle = new Bundle();
      bundle.putString("signid", getSignName(userSignId));
      bundle.putString("fullsignid", getSignDateRange(userSignId));
      bundle.putInt("sign_icon", signIcons[userSignId]);
      return bundle;
   }

   /**
    * category picks the table and delta in a cycle of four over 0-11; any other category leaves
    * rating at 1. Example: type 2, offset 1 and category 4 give index 5, then getRating(1, 5, 1)
    * returns loveScores[5], which is 4, plus 1, giving 5.
    */
   public int getLuckRating(int type, int category, int offset) {
      // the offset shifts the lookup position in the score tables
      int index = type;
      // The shift is 0 for offset 0, 3 for offset 1 and 5 for any other value, including
      // negatives.
      switch (offset) {
         case 0: break;
         case 1: index += 3; break;
         default: index += 5; break;
      }
      int rating = 1;
      switch (category) {
         case 0:
         case 4:
         case 8:
            rating = getRating(1, index, 1);
            break;
         case 1:
         case 5:
         case 9:
            rating = getRating(-1, index, 0);
            break;
         case 2:
         case 6:
         case 10:
            rating = getRating(2, index, 1);
            break;
         case 3:
         case 7:
         case 11:
            rating = getRating(-2, index, 0);
            break;
      }
      return rating == 0 ? 3 : rating;
   }

   /**
    * Adds delta to an entry from the table chosen by category (1 for love, anything else for
    * career), then clamps: above 5 becomes 4 and below 1 becomes 3. Example: loveScores[3] is 5,
    * and with delta 2 that gives 7, returned as 4.
    */
   public final int getRating(int delta, int offset, int category) {
      int rating = (category == 1 ? loveScores[offset] : careerScores[offset]) + delta;
      if (rating > 5) rating = 4;
      return rating < 1 ? 3 : rating;
   }

   /**
    * Only the first row's user_sign_id is read, and a missing row leaves the text "0". A null
    * column value makes parseInt throw NumberFormatException, which also maps to 0.
    */
   public final void loadUserSign() {
      DatabaseHelper dbHelper = new DatabaseHelper(this.context);
      SQLiteDatabase db = dbHelper.getWritableDatabase();
      Cursor cursor = db.query("horoscopes", new String[]{"user_sign_id"}, null, null, null, null, null);
      String signId = "0";
      if (cursor != null && cursor.moveToFirst()) {
         signId = cursor.getString(cursor.getColumnIndex("user_sign_id"));
      }
      if (cursor != null) cursor.close();
      db.close();
      dbHelper.close();
      try {
         this.userSignId = Integer.parseInt(signId);
      } catch (NumberFormatException e) {
         this.userSignId = 0;
      }
   }

   /**
    * All twenty keys must be present. A JSONException on any of them returns before anything is
    * written, so a partial payload never reaches the table.
    */
   public void saveHoroscopes(JSONObject json) {
      DatabaseHelper dbHelper = new DatabaseHelper(this.context);
      SQLiteDatabase db = dbHelper.getWritableDatabase();
      ContentValues values = new ContentValues();
      try {
         values.put("daily_today", json.getString("daily_today"));
         values.put("daily_tomorrow", json.getString("daily_tomorrow"));
         values.put("daily_week", json.getString("daily_week"));
         values.put("daily_month", json.getString("daily_month"));
         values.put("daily_year", json.getString("daily_year"));
         values.put("love_today", json.getString("love_today"));
         values.put("love_tomorrow", json.getString("love_tomorrow"));
         values.put("love_week", json.getString("love_week"));
         values.put("love_month", json.getString("love_month"));
         values.put("love_year", json.getString("love_year"));
         values.put("career_today", json.getString("career_today"));
         values.put("career_tomorrow", json.getString("career_tomorrow"));
         values.put("career_week", json.getString("career_week"));
         values.put("career_month", json.getString("career_month"));
         values.put("career_year", json.getString("career_year"));
         values.put("wellness_today", json.getString("wellness_today"));
         values.put("wellness_tomorrow", json.getString("wellness_tomorrow"));
         values.put("wellness_week", json.getString("wellness_week"));
         values.put("wellness_month", json.getString("wellness_month"));
         values.put("wellness_year", json.getString("wellness_year"));
      } catch (JSONException e) {
         dbHelper.close();
         return;
      }
      // When any row exists, the update targets id 1; otherwise a new row is inserted holding only
      // these columns.
      Cursor cursor = db.query("horoscopes", new String[]{"id"}, null, null, null, null, null);
      if (cursor != null && cursor.moveToFirst()) {
         db.update("horoscopes", values, "id = ?", new String[]{"1"});
      } else {
         db.insert("horoscopes", null, values);
      }
      if (cursor != null) cursor.close();
      dbHelper.close();
   }

   /**
    * Same update-or-insert as saveHoroscopes, but for user_sign_id alone. The value is stored as
    * an integer and read back as text by loadUserSign.
    */
   public void saveUserSign(int signId) {
      DatabaseHelper dbHelper = new DatabaseHelper(this.context);
      SQLiteDatabase db = dbHelper.getWritableDatabase();
      ContentValues values = new ContentValues();
      values.put("user_sign_id", signId);
      Cursor cursor = db.query("horoscopes", new String[]{"user_sign_id"}, null, null, null, null, null);
      if (cursor != null && cursor.moveToFirst()) {
         db.update("horoscopes", values, "id = ?", new String[]{"1"});
      } else {
         db.insert("horoscopes", null, values);
      }
      if (cursor != null) cursor.close();
      dbHelper.close();
   }
}
