// Stand-in for AndroidX DialogFragment under its shrunk name `b_2` (not served here): the same as DialogFragment.
package androidx.fragment.app;

public class b_2 extends DialogFragment {
}
