/*
 * Checks the rules under the main screen on the application that HoroscopeTestBase prepares. KEYS
 * holds the twenty category_period keys in category-major order. texts maps every key to the key
 * plus a suffix, so a loaded array can be matched entry by entry. The tests cover luck ratings,
 * saving and loading the stored horoscope row, English month and weekday names, and the bounds of
 * PageKeys.
 */
package app.horoscope3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.DatabaseUtils;

import app.horoscope.DatabaseHelper;
import app.horoscope.DateNames;
import app.horoscope.HoroscopeTestBase;
import app.horoscope.PageKeys;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The rules under the main screen: luck ratings, the stored row, date names and page keys. */
public class HoroscopeRulesTest extends HoroscopeTestBase {
    private static final String[] KEYS = new String[20];

    static {
        String[] periods = {"today", "tomorrow", "week", "month", "year"};
        String[] categories = {"daily", "love", "career", "wellness"};
        // i / 5 picks the category and i % 5 the period, so i = 7 gives love_week, the same key as
        // PageKeys.getKey(1, 2).
        for (int i = 0; i < 20; i++) {
            KEYS[i] = categories[i / 5] + "_" + periods[i % 5];
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void luckRatingsFollowSignDayAndCategoryWithinOneToFive() {
        HoroscopeRepository repo = new HoroscopeRepository(context);
        // {day, sign, category, rating}: love +1/+2 for signs 0/2, career -1/-2 for signs 1/3,
        // the category shifting the day by 0, 3 or 5, sums over 5 giving 4 and under 1 giving 3.
        int[][] cases = {{0, 0, 0, 4}, {1, 0, 0, 2}, {0, 0, 1, 4}, {0, 0, 2, 5}, {0, 2, 0, 5},
                {0, 1, 0, 3}, {5, 1, 0, 3}, {0, 3, 0, 2}, {0, 3, 1, 3}, {0, 12, 0, 1}, {0, -1, 0, 1}};
        for (int[] c : cases) {
            assertEquals(Arrays.toString(c), c[3], repo.getLuckRating(c[0], c[1], c[2]));
        }
        for (int day = 0; day <= 38; day++) {
            for (int sign = 0; sign < 12; sign++) {
                for (int category = 0; category < 3; category++) {
                    int rating = repo.getLuckRating(day, sign, category);
                    assertTrue(rating >= 1 && rating <= 5);
                    // Only sign % 4 matters to the rating, so signs 4 and 8 rate the same as sign
                    // 0 on every day and category.
                    assertEquals(repo.getLuckRating(day, sign % 4, category), rating);
                }
            }
        }
    }

    @Test
    public void savesKeepOneRowAndLoadInCategoryPeriodOrder() throws Exception {
        HoroscopeRepository repo = new HoroscopeRepository(context);
        // Before any save there is no row, so all twenty entries load as null.
        assertArrayEquals(new String[20], repo.loadHoroscopes());
        repo.saveHoroscopes(texts("1"));
        repo.saveUserSign(4);
        repo.saveHoroscopes(texts("2"));
        JSONObject partial = texts("3");
        partial.remove("wellness_year");
        // A save that lacks even one key changes nothing: every loaded text still ends in 2, so
        // the incomplete JSON is dropped whole.
        repo.saveHoroscopes(partial);
        String[] loaded = repo.loadHoroscopes();
        for (int i = 0; i < 20; i++) {
            assertEquals(KEYS[i] + "2", loaded[i]);
        }
        // The sign saved between the text saves survives them and is read back by a new
        // repository.
        assertEquals(4, new HoroscopeRepository(context).userSignId);
        // Three saves still leave a single row in horoscopes.
        assertEquals(1, DatabaseUtils.queryNumEntries(new DatabaseHelper(context).getReadableDatabase(), "horoscopes"));
    }

    @Test
    public void dateNamesAreEnglishAndKeepTheLastOnOutOfRange() {
        DateNames names = new DateNames();
        // No valid name has been read yet, so out-of-range indexes give empty strings.
        assertEquals("", names.getMonthName(12));
        assertEquals("", names.getWeekdayName(0));
        DateFormatSymbols symbols = DateFormatSymbols.getInstance(Locale.US);
        for (int month = 0; month < 12; month++) {
            assertEquals(symbols.getMonths()[month], names.getMonthName(month));
        }
        for (int day = 1; day <= 7; day++) {
            assertEquals(symbols.getShortWeekdays()[day], names.getWeekdayName(day));
        }
        // After the loops, the last valid names read were December (month 11) and Sat (day 7), and
        // out-of-range indexes now return those.
        assertEquals("December", names.getMonthName(-1));
        assertEquals("Sat", names.getWeekdayName(8));
    }

    @Test
    public void pageKeysAreNullOutsideTheTwentyKeys() {
        assertEquals("daily_today", PageKeys.getKey(0, 0));
        assertEquals("wellness_year", PageKeys.getKey(3, 4));
        assertNull(PageKeys.getKey(-1, 0));
        assertNull(PageKeys.getKey(4, 0));
        assertNull(PageKeys.getKey(0, -1));
        assertNull(PageKeys.getKey(0, 5));
    }

    private static JSONObject texts(String suffix) throws Exception {
        JSONObject json = new JSONObject();
        for (String key : KEYS) {
            json.put(key, key + suffix);
        }
        return json;
    }
}
