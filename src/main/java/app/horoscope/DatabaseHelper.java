/*
 * Opens or creates a local SQLite database called mainDB at schema version 1. On first creation it
 * builds a single horoscopes table holding an autoincrement id, a user_sign_id and twenty text
 * columns. The constructor supplies the name and version, and SQLiteOpenHelper then decides which
 * callback to run when the database is first opened.
 */
package app.horoscope;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {
    public String TAG = "DatabaseManager";

    public DatabaseHelper(Context context) {
        // A null cursor factory selects the default one. The version 1 is compared with the
        // version stored in the file to decide whether onCreate or onUpgrade runs.
        super(context, "mainDB", null, 1);
    }

    /**
     * SQLiteOpenHelper runs this only when the database file does not exist yet. Editing this
     * schema later does not change databases already created on a device.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d(TAG, "--- onCreate database ---");
        // The twenty text columns form a 4 by 5 grid: daily, love, career and wellness, each for
        // today, tomorrow, week, month and year.
        String create = "create table horoscopes (" +
                "id integer primary key autoincrement," +
                "user_sign_id text," +
                "daily_today text," +
                "daily_tomorrow text," +
                "daily_week text," +
                "daily_month text," +
                "daily_year text," +
                "love_today text," +
                "love_tomorrow text," +
                "love_week text," +
                "love_month text," +
                "love_year text," +
                "career_today text," +
                "career_tomorrow text," +
                "career_week text," +
                "career_month text," +
                "career_year text," +
                "wellness_today text," +
                "wellness_tomorrow text," +
                "wellness_week text," +
                "wellness_month text," +
                "wellness_year text" +
                ");";
        db.execSQL(create);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
