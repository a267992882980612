// Stand-in for AdMob's InitializationStatus (not served here): there are no mediation adapters, so
// it carries nothing.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
