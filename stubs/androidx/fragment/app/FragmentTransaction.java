// Stand-in for AndroidX FragmentTransaction (not served here): wraps the framework android.app.FragmentTransaction.
package androidx.fragment.app;

public class FragmentTransaction {
    final android.app.FragmentTransaction mTx;

    FragmentTransaction(android.app.FragmentTransaction tx) { mTx = tx; }

    /**
     * Each call acts on the fragment's framework host, and only these operations exist: AndroidX's
     * addToBackStack, setReorderingAllowed and custom animations have no counterpart here.
     */
    public FragmentTransaction add(Fragment fragment, String tag) { mTx.add(fragment.mHost, tag); return this; }
    public FragmentTransaction add(int containerViewId, Fragment fragment) { mTx.add(containerViewId, fragment.mHost); return this; }
    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) { mTx.add(containerViewId, fragment.mHost, tag); return this; }
    public FragmentTransaction replace(int containerViewId, Fragment fragment) { mTx.replace(containerViewId, fragment.mHost); return this; }
    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) { mTx.replace(containerViewId, fragment.mHost, tag); return this; }
    public FragmentTransaction remove(Fragment fragment) { mTx.remove(fragment.mHost); return this; }
    public FragmentTransaction hide(Fragment fragment) { mTx.hide(fragment.mHost); return this; }
    public FragmentTransaction show(Fragment fragment) { mTx.show(fragment.mHost); return this; }
    public FragmentTransaction detach(Fragment fragment) { mTx.detach(fragment.mHost); return this; }
    public FragmentTransaction attach(Fragment fragment) { mTx.attach(fragment.mHost); return this; }
    public int commit() { return mTx.commit(); }
    public int commitAllowingStateLoss() { return mTx.commitAllowingStateLoss(); }
    public void commitNowAllowingStateLoss() { mTx.commitNowAllowingStateLoss(); }
}
