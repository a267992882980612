/*
 * Keeps one process-wide application object and uses it to show full-screen app-open ads. onCreate
 * registers activity callbacks, applies the ad request configuration, starts the Mobile Ads SDK
 * and observes the process lifecycle. Each time the app as a whole comes to the foreground, the
 * inner manager is asked to show an ad over the last started activity. The manager holds at most
 * one loaded ad, its load time and two flags. A show attempt with no usable ad completes the
 * caller's listener at once and starts a load, and dismissal or a failed show drops the ad and
 * loads the next one.
 */
package com.torvoza.horoscope;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import app.horoscope.HoroscopeEndpoints;
import app.horoscope3.AppPrefs;
import base.BaseApplication;
import app.horoscope.billing.Subscriptions;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class MyApplication extends BaseApplication implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /**
     * Set in the constructor rather than in onCreate, so getInstance already returns this object
     * while BaseApplication's onCreate runs.
     */
    private static MyApplication instance;
    /**
     * Created at the end of onCreate; showAdIfAvailable, onMoveToForeground and onActivityStarted
     * all dereference it.
     */
    private AppOpenAdManager adManager;
    /**
     * Last activity started while no ad was on screen; this is the screen the foreground ad is
     * shown over.
     */
    private Activity currentActivity;

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * Lets a screen wait for the ad before it continues: the listener fires after dismissal, after
     * a failed show, or at once when no ad is ready. If an ad is already showing, the call returns
     * without invoking the listener.
     */
    public void showAdIfAvailable(@NonNull final Activity activity, @NonNull OnShowAdCompleteListener onShowAdCompleteListener) {
        adManager.showAdWithCallback(activity, onShowAdCompleteListener);
    }

    public MyApplication() {
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Activities start only after Application.onCreate returns, so these callbacks can rely on
        // adManager being created below.
        registerActivityLifecycleCallbacks(this);
        List<String> testDeviceIds = Arrays.asList("D3B809B367A77C0B8EE11E4BFD37E5EE");
        // Applied globally before initialize, so every later ad request carries these test device
        // ids.
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);

        // Nothing waits for initialization to finish; the first load is started by the first show
        // attempt, not here.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // ON_START from ProcessLifecycleOwner fires when the first activity of the process starts,
        // not on every activity, so moving between screens does not trigger an ad.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        adManager = new AppOpenAdManager();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        // The empty listener built in showAd means nothing waits for this ad; with no ready ad
        // this call only starts a load.
        adManager.showAd(currentActivity);
    }

    /**
     * Owns the single app-open ad; isLoadingAd prevents overlapping load requests and isShowingAd
     * blocks a second show while one is on screen.
     */
    private class AppOpenAdManager {
        private AppOpenAd appOpenAd = null;
        private boolean isLoadingAd = false;
        private boolean isShowingAd = false;
        /**
         * Milliseconds since the epoch, set only when a load succeeds; it stays 0 before that,
         * while appOpenAd is still null.
         */
        private long loadTime = 0;

        // An ad counts only while it is fresh and the flag checked in AppPrefs is not set.
        private boolean isAdAvailable() {
            return appOpenAd != null && wasLoadedWithinHours(4) && !AppPrefs.isFlagSet(Subscriptions.getSubscriptionId());
        }

        private void loadAd(Context context) {
            // Returning while a load is in flight or a usable ad is held means repeated show
            // attempts start at most one request.
            if (isLoadingAd || isAdAvailable()) {
                return;
            }

            isLoadingAd = true;
            AdRequest request = new AdRequest.Builder().build();
            // Loads in portrait for the unit in HoroscopeEndpoints; the callback runs later, so
            // the flags are updated there rather than after this call.
            AppOpenAd.load(
                    context,
                    HoroscopeEndpoints.AD_UNIT_ID,
                    request,
                    AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            appOpenAd = ad;
                            isLoadingAd = false;
                            // This timestamp drives wasLoadedWithinHours: an ad whose load
                            // finished 3 hours ago still counts, one from 4 hours ago does not.
                            loadTime = (new Date()).getTime();

                            Log.d("AppOpenAdManager", "onAdLoaded.");
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Clearing the flag on failure lets the next show attempt start a new
                            // load; otherwise loadAd would keep returning early.
                            isLoadingAd = false;

                            Log.d("AppOpenAdManager", "onAdFailedToLoad: " + loadAdError.getMessage());
                        }

                    });
        }

        private void showAd(Activity activity) {
            // Used by the foreground path, where no caller needs to know when the ad ends.
            showAdWithCallback(activity, new OnShowAdCompleteListener() {
                @Override
                public void onShowAdComplete() {
                }
            });
        }

        private void showAdWithCallback(final Activity activity, final OnShowAdCompleteListener onShowAdCompleteListener) {
            // Checked first so a second request during an ad neither calls the listener nor
            // touches the ad on screen.
            if (isShowingAd) {
                Log.d("AppOpenAdManager", "The app open ad is already showing.");
                return;
            }

            if (!isAdAvailable()) {
                Log.d("AppOpenAdManager", "The app open ad is not ready yet.");
                // The caller continues at once instead of waiting for the load, and a freshly
                // loaded ad is shown only on a later attempt.
                onShowAdCompleteListener.onShowAdComplete();
                loadAd(activity);
                return;
            }

            Log.d("AppOpenAdManager", "Will show ad.");

            // Registered before show so that dismissal or a show failure is always caught and the
            // next ad is loaded.
            appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // An ad is shown only once; dropping the reference makes isAdAvailable false
                    // until loadAd below brings a new one.
                    appOpenAd = null;
                    isShowingAd = false;

                    Log.d("AppOpenAdManager", "onAdDismissedFullScreenContent.");
                    onShowAdCompleteListener.onShowAdComplete();
                    loadAd(activity);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    appOpenAd = null;
                    isShowingAd = false;

                    Log.d("AppOpenAdManager", "onAdFailedToShowFullScreenContent: " + adError.getMessage());
                    onShowAdCompleteListener.onShowAdComplete();
                    loadAd(activity);
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    Log.d("AppOpenAdManager", "onAdShowedFullScreenContent.");
                }
            });
            // Set before show, so onActivityStarted for the ad's own screen does not replace
            // currentActivity and a foreground event during the ad is ignored.
            isShowingAd = true;
            appOpenAd.show(activity);
        }

        private boolean wasLoadedWithinHours(long numHours) {
            // Worked example with numHours 4: limit 3,600,000 × 4 = 14,400,000 ms; an ad loaded
            // 14,340,000 ms ago passes, one loaded exactly 14,400,000 ms ago fails, since the test
            // is strict.
            long dateDifference = (new Date()).getTime() - loadTime;
            long numMilliSecondsPerHour = 3600000;
            return (dateDifference < (numMilliSecondsPerHour * numHours));
        }
    }


    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Skipping the update while an ad is on screen keeps currentActivity pointing at the app's
        // own screen, not the ad's.
        if (!adManager.isShowingAd) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }

    /**
     * Fired once per completed show attempt that reaches a result: dismissed, failed to show, or
     * no ad ready.
     */
    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }
}
