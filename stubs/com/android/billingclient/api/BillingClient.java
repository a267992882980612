// Stand-in for the Play Billing Library's BillingClient (not served here): a store holding the
// app's one subscription and its price, answering at once on the caller's thread. It answers
// unpaid: no subscription is active and a purchase flow does not complete. Only a test's own call
// to setPaid or setUnavailable changes that; reset() restores the unpaid, reachable store.
package com.android.billingclient.api;

import android.app.Activity;

public class BillingClient {
    public static final String PRICE = "$1.99";
    private static boolean paid;
    private static boolean unavailable;

    /** For tests only: the subscription is active and purchases complete. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    /** For tests only: the store cannot be reached. */
    public static void setUnavailable(boolean value) {
        unavailable = value;
    }

    public static void reset() {
        paid = false;
        unavailable = false;
    }

    /** False when the store cannot be reached. */
    public boolean startConnection() {
        return !unavailable;
    }

    public String getPrice() {
        return PRICE;
    }

    public boolean isSubscribed() {
        return paid;
    }

    /** Runs the purchase flow over activity; true when the purchase completed. */
    public boolean launchBillingFlow(Activity activity) {
        return !unavailable && paid;
    }
}
