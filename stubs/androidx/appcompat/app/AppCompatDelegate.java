// Stand-in for AndroidX AppCompatDelegate (not served here): setDefaultNightMode only. The
// framework activities here take their day/night look from the system, so the mode is not applied.
package androidx.appcompat.app;

public class AppCompatDelegate {
    public static void setDefaultNightMode(int mode) {
    }
}
