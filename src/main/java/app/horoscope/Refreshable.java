package app.horoscope;

/**
 * share returns nothing, so callers are not told whether it succeeded.
 */
public interface Refreshable {
    String[] getItems();
    int getViewState();
    void share();
}
