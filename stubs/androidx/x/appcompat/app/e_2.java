// Stand-in for AndroidX AppCompatDelegate under its shrunk name `e_2` (not served here): f = setDefaultNightMode. The
// mode is kept; the framework activities here take their day/night look from the system, not from it.
package androidx.x.appcompat.app;

public class e_2 {
    private static int sDefaultNightMode = -1;

    /** setDefaultNightMode */
    public static void f(int mode) {
        sDefaultNightMode = mode;
    }
}
