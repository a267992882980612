// Stand-in for AdMob's LoadAdError (not served here): the error that ends a failed ad load.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
