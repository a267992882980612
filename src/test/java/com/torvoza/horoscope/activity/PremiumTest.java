/*
 * Covers the premium subscription: SubscribeActivity's buy, manage and close actions, the premium
 * dialog, the banner ad on MainActivity, the app open ad on every fifth launch from
 * SplashActivity, and BillingManager's callbacks. BillingClient.setPaid and setUnavailable set
 * what the store answers. Premium status is read from the AppPrefs flag named by the subscription
 * id, and ad behaviour is checked through the between-page ads counter and the AppOpenAdManager
 * log tag.
 */
package com.torvoza.horoscope.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.AdView;

import app.horoscope.HoroscopeTestBase;
import app.horoscope.StringIds;
import app.horoscope.ViewIds;
import app.horoscope.billing.BillingManager;
import app.horoscope.billing.Subscriptions;
import app.horoscope3.AppPrefs;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class PremiumTest extends HoroscopeTestBase {
    /**
     * The manage page is addressed by the subscription id and the app's package; both
     * SubscribeActivity and the drawer item must open exactly this address.
     */
    private static final String MANAGE_URL = "https://play.google.com/store/account/subscriptions?sku="
            + Subscriptions.getSubscriptionId() + "&package=com.torvoza.horoscope";

    @Test
    public void buyingPremiumShowsTheDialogWhoseOkClosesTheScreen() {
        SubscribeActivity subscribe = Robolectric.buildActivity(SubscribeActivity.class).setup().get();
        Button buy = subscribe.findViewById(ViewIds.subscribe_buy_button);
        // The button label is the subscribe string with the price $1.99 filled in.
        assertEquals(subscribe.getString(StringIds.subscribe, "$1.99"), buy.getText().toString());
        buy.performClick();
        // Unpaid, a buy click shows no dialog; once the store reports paid, the same click sets
        // the premium flag.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        BillingClient.setPaid(true);
        buy.performClick();
        assertTrue(premium());
        clickOkOnPremiumDialog();
        assertTrue(subscribe.isFinishing());
    }

    @Test
    public void premiumUserGetsTheDialogAtOnceManageAndCloseWork() {
        BillingClient.setPaid(true);
        SubscribeActivity subscribe = Robolectric.buildActivity(SubscribeActivity.class).setup().get();
        // The store reports unpaid again before the click, yet the dialog still appears, so it
        // does not need a paid answer at click time.
        BillingClient.setPaid(false);
        subscribe.findViewById(ViewIds.subscribe_buy_button).performClick();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        subscribe.findViewById(ViewIds.subscribe_manage).performClick();
        assertManagePage(subscribe);
        subscribe.findViewById(ViewIds.subscribe_close).performClick();
        assertTrue(subscribe.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void freeUserSeesTheBannerUntilPremiumIsBoughtFromTheDrawer() throws Exception {
        MainActivity main = launch();
        awaitDownload(main);
        AdView adView = main.findViewById(ViewIds.adView);
        assertEquals(View.VISIBLE, adView.getVisibility());
        assertNotNull(adView.getLastRequest());
        TextView page = main.findViewById(ViewIds.main_fragment_textview);
        assertTrue(page.length() > 0);
        // The phone-size qualifiers give a fixed screen on which the first page's text must still
        // have visible room beside the banner.
        assertTrue("the first page has no room on screen", page.getGlobalVisibleRect(new Rect()));
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(ViewIds.nav_manage_subscribes));
        assertManagePage(main);
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(ViewIds.nav_manage_pro));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SubscribeActivity.class.getName(), next.getComponent().getClassName());
        BillingClient.setPaid(true);
        Robolectric.buildActivity(SubscribeActivity.class, next).setup().get()
                .findViewById(ViewIds.subscribe_buy_button).performClick();
        clickOkOnPremiumDialog();
        // Pausing and resuming, as on return from SubscribeActivity, hides the banner once premium
        // is set.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        assertEquals(View.GONE, adView.getVisibility());
        awaitDownload(main);
    }

    @Test
    public void premiumUserIsNotHeldOnTheFifthLaunchAndGetsNoBanner() throws Exception {
        BillingClient.setPaid(true);
        AppPrefs.setFlag(Subscriptions.getSubscriptionId());
        // The counter starts at 4; here the launch raises it to 5, whereas a free fifth launch
        // from SplashActivity leaves it at 0.
        AppPrefs.setBetweenPageAdsCounter(4);
        MainActivity main = launch();
        awaitDownload(main);
        assertEquals(5, AppPrefs.getBetweenPageAdsCounter());
        AdView adView = main.findViewById(ViewIds.adView);
        assertEquals(View.GONE, adView.getVisibility());
        assertNull(adView.getLastRequest());
    }

    @Test
    public void everyFifthLaunchWaitsForTheAppOpenAdThenOpensTheMainScreen() {
        // Launches 1 to 4 start the next screen at once and count 1 to 4; only the first checks
        // for the failed ad load in the log.
        for (int i = 1; i <= 4; i++) {
            assertNotNull(shadowOf(splash()).getNextStartedActivity());
            assertEquals(i, AppPrefs.getBetweenPageAdsCounter());
            if (i == 1) {
                assertTrue(adLogs().contains("onAdFailedToLoad: No ad is filled in this stand-in for AdMob."));
            }
        }
        // The log is cleared so that the later check sees only the fifth launch's messages.
        ShadowLog.clear();
        Activity splash = splash();
        // The fifth launch resets the counter to 0 and starts nothing until 3 s of looper time
        // pass; then it opens MainActivity and logs that the ad is not ready.
        assertEquals(0, AppPrefs.getBetweenPageAdsCounter());
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(adLogs().contains("The app open ad is not ready yet."));
    }

    @Test
    public void anAdLaunchLeftDuringTheCountdownOpensNothing() {
        AppPrefs.setBetweenPageAdsCounter(4);
        // The splash is destroyed before the 3 s wait ends, and nothing is started afterwards.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void billingManagerFollowsTheStore() {
        // An Activity that is built but not set up serves as BillingManager's context.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        StringBuilder heard = new StringBuilder();
        BillingManager.BillingListener listener = new BillingManager.BillingListener() {
            @Override
            public void onSubscriptionActive() {
                heard.append("active ");
            }

            @Override
            public void onBillingUnavailable() {
                heard.append("unavailable ");
            }
        };
        // With the flag set but the store unpaid, startPurchase leaves the flag cleared. With the
        // store paid, constructing a manager sets it, and a cleared flag is set again by the next
        // purchase. With the store unavailable, the listener is told so. Across the four managers
        // it hears exactly one active call and one unavailable call.
        AppPrefs.setFlag(Subscriptions.getSubscriptionId());
        new BillingManager(activity, listener).startPurchase();
        assertFalse(premium());
        BillingClient.setPaid(true);
        new BillingManager(activity, listener);
        assertTrue(premium());
        AppPrefs.clearFlag(Subscriptions.getSubscriptionId());
        new BillingManager(activity, listener).startPurchase();
        assertTrue(premium());
        BillingClient.setUnavailable(true);
        new BillingManager(activity, listener);
        assertEquals("active unavailable ", heard.toString());
    }

    /**
     * Builds and sets up SplashActivity, then idles the looper before the caller checks what it
     * started.
     */
    private Activity splash() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        return splash;
    }

    /**
     * Joins the messages under the AppOpenAdManager tag, one per line, so callers can test with
     * contains.
     */
    private static String adLogs() {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppOpenAdManager")) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }

    private static boolean premium() {
        return AppPrefs.isFlagSet(Subscriptions.getSubscriptionId());
    }

    /**
     * Checks the message of the latest dialog, presses its positive button and idles so the
     * click's effects run.
     */
    private static void clickOkOnPremiumDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Now you have premium!", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Consumes the next started Intent and requires a VIEW of the manage page.
     */
    private static void assertManagePage(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(MANAGE_URL, intent.getDataString());
    }
}
