/*
 * Decides on each launch whether to show an app open ad before opening MainActivity, using a
 * launch counter kept in AppPrefs. For non-premium users the counter cycles from 0 to 4, and each
 * visit to 4 brings a three-second wait followed by the ad. All other launches go straight on.
 * MyApplication shows the ad and calls back when it is done, after which MainActivity starts and
 * the splash finishes.
 */
package com.torvoza.horoscope.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import app.horoscope.billing.Subscriptions;

import app.horoscope3.AppPrefs;

import com.torvoza.horoscope.MyApplication;

public class SplashActivity extends AppCompatActivity {
    private CountDownTimer countdown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        a8.a_2.a();

        int launchCounter = AppPrefs.getBetweenPageAdsCounter();
        Log.d("SplashActivity", "launchCounter " + launchCounter);
        // Values 0 to 3 advance by one and open MainActivity at once, while 4 for a non-premium
        // user resets to 0 and starts the countdown. A premium user at 4 moves to 5, and any value
        // above 4 restarts at 0 and then becomes 1, so premium users never reach the ad branch.
        if (launchCounter == 4 && !AppPrefs.isFlagSet(Subscriptions.getSubscriptionId())) {
            AppPrefs.setBetweenPageAdsCounter(0);
            int seconds = 3;
            startCountdown(seconds);
        } else {
            if (launchCounter > 4) {
                launchCounter = 0;
            }
            launchCounter++;
            AppPrefs.setBetweenPageAdsCounter(launchCounter);
            openMainActivity();
        }
    }

    private void startCountdown(long seconds) {
        // Ticks are ignored and only onFinish matters; it fires after seconds times 1000 ms, so
        // 3000 ms for 3.
        countdown = new CountDownTimer(seconds * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
            }
            public void onFinish() {
    Log.e("SplashActivity","onFinish");
                Application application = getApplication();
                // If the application is not an instance of MyApplication, log an error message and
                // start the MainActivity without showing the app open ad.
                if (!(application instanceof MyApplication)) {
        Log.e("SplashActivity", "Failed to cast application to MyApplication.");
                    openMainActivity();
                    return;
                }

                // Show the app open ad.
                ((MyApplication) application)
                        .showAdIfAvailable(
                                SplashActivity.this,
                                new MyApplication.OnShowAdCompleteListener() {
                                    @Override
                                    public void onShowAdComplete() {
                                        // When the ad path is taken, MainActivity is opened only
                                        // from this callback.
                                        openMainActivity();
                                    }
                                });
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash closed during the countdown (back, rotation) neither shows the ad nor opens
        // MainActivity.
        if (countdown != null) {
            countdown.cancel();
        }
    }

    public void openMainActivity() {
        // Start the MainActivity and finish the current activity.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing keeps the splash out of the back stack, so pressing back in MainActivity does
        // not return here.
        finish();
    }
}
