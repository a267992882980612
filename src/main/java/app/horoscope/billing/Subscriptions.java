package app.horoscope.billing;

public abstract class Subscriptions {
    /**
     * The id of the app's one subscription product. It is also the AppPrefs key of the premium
     * flag.
     */
    public static String getSubscriptionId() {
        return "horoscope_premium_monthly";
    }
}
