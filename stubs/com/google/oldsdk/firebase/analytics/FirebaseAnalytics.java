// Stand-in for Firebase Analytics (repackaged, not served here): the type only; nothing is reported.
package com.google.oldsdk.firebase.analytics;

public class FirebaseAnalytics {
}
