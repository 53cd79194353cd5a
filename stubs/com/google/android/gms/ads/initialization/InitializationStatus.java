// Stand-in for Google Mobile Ads InitializationStatus (not served here): no adapter states.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
