// Stand-in for AndroidX FragmentPagerAdapter under its shrunk name `i` (not served here): getItem is `a(int)`.
package androidx.fragment.app;

public abstract class i extends FragmentPagerAdapter {
    public i(f fm) {
        super((FragmentManager) fm);
    }

    /** getItem */
    public abstract Fragment a(int position);

    @Override
    public final Fragment getItem(int position) {
        return a(position);
    }
}
