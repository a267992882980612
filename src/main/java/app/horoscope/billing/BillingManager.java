package app.horoscope.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;

import app.horoscope3.AppPrefs;

/**
 * Keeps the premium flag and the stored price in step with the store. It connects on creation;
 * startPurchase runs the purchase flow for the one subscription.
 */
public class BillingManager {
    private final Activity activity;
    private final BillingListener listener;
    private final BillingClient client;

    /** listener may be null when only the flag and price should be refreshed. */
    public BillingManager(Activity activity, BillingListener listener) {
        this.activity = activity;
        this.listener = listener;
        client = new BillingClient();
        if (!client.startConnection()) {
            billingUnavailable();
            return;
        }
        if (client.isSubscribed()) {
            AppPrefs.setFlag(Subscriptions.getSubscriptionId());
        } else {
            AppPrefs.clearFlag(Subscriptions.getSubscriptionId());
        }
        AppPrefs.setProPrice(client.getPrice());
    }

    /** Called from the UI, so the listener hears back on the main thread. */
    public void startPurchase() {
        if (!client.startConnection()) {
            billingUnavailable();
            return;
        }
        if (client.launchBillingFlow(activity)) {
            AppPrefs.setFlag(Subscriptions.getSubscriptionId());
            if (listener != null) {
                listener.onSubscriptionActive();
            }
        }
    }

    private void billingUnavailable() {
        if (listener != null) {
            listener.onBillingUnavailable();
        }
    }

    public interface BillingListener {
        void onSubscriptionActive();

        void onBillingUnavailable();
    }
}
