/*
 * Builds a per-sign JSON URL by plain concatenation. The sign is inserted without encoding, so a
 * null sign becomes the literal text null.
 */
package app.horoscope;

public abstract class HoroscopeEndpoints {

    public static String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    public static String buildHoroscopeUrl(String sign) {
        String url = "http://horoscope-data.example/apps/newHoroscope/" + sign + ".json";
        return url;
    }

}
