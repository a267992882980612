/*
 * Drives MainActivity through its views and checks the shown sign, the dated page titles, the
 * downloaded text for each mode and period, changing the sign through the sign list, premium
 * gating of modes, and sharing. Expected texts come from the JSON files under stubs/data, read
 * through data(). Downloads are steered with setProxyPort: serverDown points it at a port where
 * nothing listens, and the base class's server port makes downloads work again.
 */
package com.torvoza.horoscope.activity;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.horoscope.DrawableIds;
import app.horoscope.HoroscopeTestBase;
import app.horoscope.PageKeys;
import app.horoscope.ViewIds;
import app.horoscope3.AppPrefs;
import app.horoscope3.HoroscopeDownloadTask;
import app.horoscope3.HoroscopeRepository;

import com.android.billingclient.api.BillingClient;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The main screen's jobs, run from the launcher by taps on the views. */
public class MainScreenTest extends HoroscopeTestBase {
    /**
     * Holds the Intent MainActivity started for the sign list; openSigns sets it and returnFrom
     * answers it, so the two must be called in that order.
     */
    private Intent request;

    @Test
    public void mainScreenShowsSignStarsAndFiveDatedPages() throws Exception {
        MainActivity main = start();
        assertSign(main, "Aries", "March 21-April 19", DrawableIds.ic_aries, 0);
        // Titles are compared in US format: day of month, full month name and short weekday.
        SimpleDateFormat format = new SimpleDateFormat("d MMMM, EEE", Locale.US);
        Calendar day = Calendar.getInstance();
        String today = format.format(day.getTime());
        // The second title is tomorrow's date; the last three titles are fixed labels.
        day.add(Calendar.DATE, 1);
        PagerAdapter pages = ((ViewPager) main.findViewById(ViewIds.main_pager)).getAdapter();
        String[] titles = new String[pages.getCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = pages.getPageTitle(i).toString();
        }
        assertArrayEquals(new String[] {today, format.format(day.getTime()), "This week", "This month", "This year"},
                titles);
    }

    @Test
    public void downloadKeepsTheBodyAndFillsThePages() throws Exception {
        MainActivity main = start();
        // Page 0 shows the daily_today entry, and the downloaded body is kept word for word in
        // prefs.
        assertEquals(data("aries").getString("daily_today"), page(main, 0));
        assertEquals(Files.readString(Path.of("stubs/data/aries.json")), AppPrefs.getDataJson());
    }

    @Test
    public void failedOrUnreadableDownloadKeepsThePages() throws Exception {
        MainActivity main = start();
        String shown = page(main, 0);
        // The rows are captured to show that neither a failed download nor an unreadable body
        // changes them.
        String[] rows = main.getItems();
        serverDown();
        View progress = main.findViewById(ViewIds.main_progressBar);
        // With the server down, the left small button starts a new download; the progress bar
        // shows while it runs and hides once it fails.
        main.findViewById(ViewIds.leftsmallbutton).performClick();
        assertEquals(View.VISIBLE, progress.getVisibility());
        awaitDownload(main);
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals("Check your internet connection!", ShadowToast.getTextOfLatestToast());
        assertEquals(shown, page(main, 0));
        // A body that is not JSON is still stored as the data, yet the rows and the shown text
        // stay as they were.
        new HoroscopeDownloadTask(main, null).handleResult("not json");
        assertEquals("not json", AppPrefs.getDataJson());
        assertArrayEquals(rows, main.getItems());
        assertEquals(shown, page(main, 0));
    }

    @Test
    public void pagesShowTheTextOfTheirModeAndPeriod() throws Exception {
        // Modes other than daily are premium-only, so the store must report paid before the
        // spinner is moved.
        BillingClient.setPaid(true);
        MainActivity main = start();
        // Page 4 (this year) hides the thumb container.
        assertEquals(View.GONE, pageView(main, 4).findViewById(ViewIds.thumb_container).getVisibility());
        JSONObject aries = data("aries");
        // Each of the 4 modes and 5 periods, 20 pairs in all, must show the entry that
        // PageKeys.getKey names.
        for (int mode = 0; mode < 4; mode++) {
            ((Spinner) main.findViewById(ViewIds.changeinterface)).setSelection(mode);
            idle();
            for (int period = 0; period < 5; period++) {
                assertEquals(aries.getString(PageKeys.getKey(mode, period)), page(main, period));
            }
        }
    }

    @Test
    public void chosenSignReplacesTheShownOne() throws Exception {
        MainActivity main = start();
        String shown = page(main, 0);
        Activity signs = openSigns(main);
        // Leaving the list with back keeps the title and the page text as they were.
        signs.onBackPressed();
        returnFrom(main, signs);
        assertEquals("Aries", text(main.findViewById(ViewIds.main_sign_title)));
        assertEquals(shown, page(main, 0));

        signs = openSigns(main);
        ListView rows = signs.findViewById(ViewIds.list);
        assertEquals(12, rows.getCount());
        // Row 4 is Leo; its view is taken from the adapter and clicked with position and id both
        // 4.
        View leo = rows.getAdapter().getView(4, null, rows);
        assertEquals("Leo, July 23-August 22", text(leo.findViewById(ViewIds.textView1)));
        rows.performItemClick(leo, 4, 4);
        assertEquals(Activity.RESULT_OK, shadowOf(signs).getResultCode());
        returnFrom(main, signs);
        assertSign(main, "Leo", "July 23-August 22", DrawableIds.ic_leo, 4);
        assertEquals(data("leo").getString("daily_today"), page(main, 0));
    }

    @Test
    public void otherModesNeedPremium() throws Exception {
        MainActivity main = start();
        String daily = page(main, 0);
        ((Spinner) main.findViewById(ViewIds.changeinterface)).setSelection(2);
        idle();
        Intent subscribe = shadowOf(main).getNextStartedActivity();
        assertEquals(SubscribeActivity.class.getName(), subscribe.getComponent().getClassName());
        assertEquals(2, subscribe.getIntExtra("spinner_position", 0));
        assertEquals(daily, page(main, 0));

        // The paid state is set before a new MainActivity is started; with it, mode 2 shows
        // career_today on page 0.
        BillingClient.setPaid(true);
        main = start();
        ((Spinner) main.findViewById(ViewIds.changeinterface)).setSelection(2);
        idle();
        assertEquals(data("aries").getString("career_today"), page(main, 0));
    }

    @Test
    public void shareSendsTheShownPageLink() throws Exception {
        // The server is down from the start, so nothing is downloaded and sharing fails with a
        // toast.
        serverDown();
        MainActivity main = start();
        View share = pageView(main, 0).findViewById(ViewIds.imageView);
        share.performClick();
        assertEquals("Share error", ShadowToast.getTextOfLatestToast());

        // Pointing the proxy back at the test server lets the refresh download succeed, after
        // which sharing works.
        setProxyPort(server.getAddress().getPort());
        main.findViewById(ViewIds.leftsmallbutton).performClick();
        awaitDownload(main);
        share.performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Free Daily Horoscopes", String.valueOf(chooser.getCharSequenceExtra(Intent.EXTRA_TITLE)));
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", sent.getType());
        // The shared text is a fixed link followed by the shown page's daily_today text.
        assertEquals("https://horoscope.example/?p=" + data("aries").getString("daily_today"),
                sent.getStringExtra(Intent.EXTRA_TEXT));

        // After the data is replaced by an empty object, sharing fails again; the toast is reset
        // first so the check sees a new toast, not the earlier one.
        new HoroscopeDownloadTask(main, null).handleResult("{}");
        ShadowToast.reset();
        share.performClick();
        assertEquals("Share error", ShadowToast.getTextOfLatestToast());
    }

    private static void serverDown() throws Exception {
        // Binding port 0 gets a free port from the system; closing it at once leaves a port that
        // nothing listens on.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        setProxyPort(closed.getLocalPort());
    }

    private static JSONObject data(String sign) throws Exception {
        return new JSONObject(Files.readString(Path.of("stubs/data", sign + ".json")));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Swipes to the page and returns its view. */
    private static View pageView(MainActivity main, int position) {
        ((ViewPager) main.findViewById(ViewIds.main_pager)).setCurrentItem(position, false);
        idle();
        // Pages are matched by their item_position argument; null is returned if no fragment has
        // that position.
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page.getArguments().getInt("item_position") == position) {
                return page.getView();
            }
        }
        return null;
    }

    private static String page(MainActivity main, int position) {
        return text(pageView(main, position).findViewById(ViewIds.main_fragment_textview));
    }

    private Activity openSigns(MainActivity main) {
        main.findViewById(ViewIds.main_select_sign).performClick();
        request = shadowOf(main).getNextStartedActivity();
        // The list is built with the request Intent, so it receives the extras MainActivity sent.
        return Robolectric.buildActivity(ShowSignsListActivity.class, request).setup().get();
    }

    /** Delivers the list's result and resumes the main screen, as Android does on return. */
    private void returnFrom(MainActivity main, Activity signs) throws Exception {
        shadowOf(main).receiveResult(request, shadowOf(signs).getResultCode(), null);
        getInstrumentation().callActivityOnResume(main);
        awaitDownload(main);
    }

    /**
     * Checks the title, the dates, the icon by the resource it was created from, and the star
     * rows.
     */
    private static void assertSign(MainActivity main, String title, String dates, int icon, int sign) {
        assertEquals(title, text(main.findViewById(ViewIds.main_sign_title)));
        assertEquals(dates, text(main.findViewById(ViewIds.main_sign_dates)));
        assertEquals(icon, shadowOf(((ImageView) main.findViewById(ViewIds.main_sign_image)).getDrawable())
                .getCreatedFromResId());
        // Each of the love, finance and career star rows must have as many children as
        // getLuckRating gives for today's day of month, the sign index and k from 0 to 2.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        int[] stars = {ViewIds.main_love_stars, ViewIds.main_finance_stars, ViewIds.main_career_stars};
        for (int k = 0; k < 3; k++) {
            assertEquals(new HoroscopeRepository(main).getLuckRating(day, sign, k),
                    ((ViewGroup) main.findViewById(stars[k])).getChildCount());
        }
    }
}
