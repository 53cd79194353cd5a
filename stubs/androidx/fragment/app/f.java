// Stand-in for AndroidX FragmentManager under its shrunk name `f` (not served here): every instance is a FragmentManager.
package androidx.fragment.app;

public abstract class f {
    /** beginTransaction */
    public abstract k a();
}
