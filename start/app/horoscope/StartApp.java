package app.horoscope;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.torvoza.horoscope.activity.MainActivity;

import org.junit.Test;

/**
 * The start: runs the app as Android would, under Robolectric, with the stand-in horoscope server
 * behind the proxy, and prints the main screen as a user reads it. Not part of the test suite:
 * `mvn -B -q test -Dtest=StartApp`.
 */
public class StartApp extends HoroscopeTestBase {

    @Test
    public void run() throws Exception {
        MainActivity main = start();
        System.out.println("Sign:   " + text(main, ViewIds.main_sign_title) + ", " + text(main, ViewIds.main_sign_dates));
        System.out.println("Stars:  love " + stars(main, ViewIds.main_love_stars)
                + ", finance " + stars(main, ViewIds.main_finance_stars)
                + ", career " + stars(main, ViewIds.main_career_stars));
        ViewPager pager = main.findViewById(ViewIds.main_pager);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.append(i == 0 ? "" : " | ").append(pager.getAdapter().getPageTitle(i));
        }
        System.out.println("Pages:  " + titles);
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page.getArguments().getInt("item_position") == 0) {
                System.out.println("Page 1: " + ((TextView) page.getView().findViewById(ViewIds.main_fragment_textview)).getText());
            }
        }
    }

    private static CharSequence text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText();
    }

    private static int stars(MainActivity main, int id) {
        return ((LinearLayout) main.findViewById(id)).getChildCount();
    }
}
