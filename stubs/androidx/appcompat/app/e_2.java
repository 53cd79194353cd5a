// Stand-in for AndroidX AppCompatDelegate under its shrunk name `e_2` (not served here): f = setDefaultNightMode. The
// framework activities here take their day/night look from the system, so the mode is not applied.
package androidx.appcompat.app;

public class e_2 {
    /** setDefaultNightMode */
    public static void f(int mode) {
    }
}
