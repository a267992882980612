/*
 * Callback contract: it receives a fragment and period selection, answers a period toggle with a
 * boolean, and formats an int count as a label.
 */
package app.horoscope;

import app.horoscope2.VoteActivity;
import app.horoscope.fragments.HoroscopeFragment;

public interface ResultListener {
    void onSelect(HoroscopeFragment fragment, VoteActivity.Period period);
    boolean onToggle(VoteActivity.Period period, boolean active);
    String formatLabel(int count);
}
