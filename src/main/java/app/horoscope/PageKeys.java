package app.horoscope;

/**
 * Keys of the downloaded JSON (AppPrefs data_json), named "category_period" like the columns of
 * the horoscopes table. The mode is the category and the pager page the period.
 */
public abstract class PageKeys {
    public static final String[] CATEGORIES = {"daily", "love", "career", "wellness"};
    public static final String[] PERIODS = {"today", "tomorrow", "week", "month", "year"};

    /**
     * Null for a mode or page outside the twenty keys.
     */
    public static String getKey(int viewState, int page) {
        if (viewState < 0 || viewState >= CATEGORIES.length || page < 0 || page >= PERIODS.length) {
            return null;
        }
        return CATEGORIES[viewState] + "_" + PERIODS[page];
    }
}
