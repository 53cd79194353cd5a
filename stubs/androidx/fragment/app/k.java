// Stand-in for AndroidX FragmentTransaction under its shrunk name `k` (not served here): every instance is a FragmentTransaction.
package androidx.fragment.app;

public abstract class k {
    /** add(fragment, tag) */
    public abstract k a(Fragment fragment, String tag);

    /** commit */
    public abstract int f();
}
