/*
 * Checks that a first launch goes straight to MainActivity, sets the between-page ads counter to 1
 * and shows the default sign, Aries, with its date range.
 */
package com.torvoza.horoscope.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import app.horoscope.HoroscopeTestBase;
import app.horoscope.ViewIds;
import app.horoscope3.AppPrefs;

import org.junit.Test;

public class LaunchTest extends HoroscopeTestBase {

    @Test
    public void firstLaunchOpensTheMainScreenAtOnceWithTheDefaultSign() throws Exception {
        MainActivity main = launch();
        assertEquals(1, AppPrefs.getBetweenPageAdsCounter());
        assertEquals("Aries", ((TextView) main.findViewById(ViewIds.main_sign_title)).getText().toString());
        assertEquals("March 21-April 19", ((TextView) main.findViewById(ViewIds.main_sign_dates)).getText().toString());
    }
}
