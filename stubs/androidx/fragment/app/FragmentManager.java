// Stand-in for AndroidX FragmentManager (not served here): wraps the framework android.app.FragmentManager.
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class FragmentManager {
    private static final Map<android.app.FragmentManager, FragmentManager> WRAPPERS = new WeakHashMap<>();

    final android.app.FragmentManager mFm;

    private FragmentManager(android.app.FragmentManager fm) { mFm = fm; }

    static synchronized FragmentManager wrap(android.app.FragmentManager fm) {
        // A null framework manager gives null here, whereas AndroidX's getSupportFragmentManager
        // never returns null.
        if (fm == null) return null;
        FragmentManager w = WRAPPERS.get(fm);
        if (w == null) {
            w = new FragmentManager(fm);
            WRAPPERS.put(fm, w);
        }
        return w;
    }

    public FragmentTransaction beginTransaction() { return new FragmentTransaction(mFm.beginTransaction()); }

    public Fragment findFragmentByTag(String tag) { return Fragment.ownerOf(mFm.findFragmentByTag(tag)); }

    public List<Fragment> getFragments() {
        List<Fragment> out = new ArrayList<>();
        for (android.app.Fragment f : mFm.getFragments()) {
            Fragment o = Fragment.ownerOf(f);
            if (o != null) out.add(o);
        }
        return out;
    }
}
