// Stand-in for AndroidX DialogFragment under its shrunk name `b_2` (not served here): the same as DialogFragment.
package androidx.x.fragment.app;

public class b_2 extends DialogFragment {
}
