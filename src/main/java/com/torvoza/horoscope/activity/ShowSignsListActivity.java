/*
 * Lets the user pick a zodiac sign from a fixed list and saves the tapped index through
 * HoroscopeRepository. It then returns RESULT_OK so the caller reloads the sign; backing out
 * leaves the default canceled result, so nothing is reloaded.
 */
package com.torvoza.horoscope.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.horoscope.LayoutIds;
import app.horoscope.ViewIds;

import app.horoscope.adapters.SignsAdapter;

import app.horoscope3.HoroscopeRepository;

public class ShowSignsListActivity extends Activity {

    /**
     * The list order fixes the saved value: tapping the first entry saves 0 and tapping the last
     * saves 11.
     */
    private static String signs[] = {
            "Aries, March 21-April 19",
            "Taurus, April 20-May 20" ,
            "Gemini, May 21-June 21" ,
            "Cancer, June 22-July 22" ,
            "Leo, July 23-August 22" ,
            "Virgo, August 23-September 22" ,
            "Libra, September 23-October 23" ,
            "Scorpio, October 24-November 21" ,
            "Sagittarius, November 22-December 21" ,
            "Capricorn, December 22-January 19" ,
            "Aquarius, January 20-February 18" ,
            "Pisces, February 19-March 20"
    };

    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.list);

        listView = findViewById(ViewIds.list);
        SignsAdapter signsAdapter = new SignsAdapter(ShowSignsListActivity.this, signs);
        listView.setAdapter(signsAdapter);

        Context activity = this;

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                HoroscopeRepository signDataRepository = new HoroscopeRepository(activity);
                signDataRepository.saveUserSign(position);
                // RESULT_OK is set only after the save and before finish, so MainActivity's reload
                // reads the new sign.
                setResult(Activity.RESULT_OK);
                finish();
                return ;
            }
        });
    }
}
