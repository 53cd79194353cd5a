// Stand-in for AndroidX Fragment (not served here): runs on a framework android.app.Fragment host that forwards its lifecycle.
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    static final String KEY_CLASS = "androidx:fragment_class";
    static final String KEY_ARGS = "androidx:fragment_args";

    android.app.Fragment mHost;
    private Bundle mArguments;

    public Fragment() {
        mHost = createHost();
        ((HostLink) mHost).link(this);
        updateHostArguments();
    }

    /** Framework fragments that carry a stand-in fragment. */
    interface HostLink {
        void link(Fragment owner);
        Fragment owner();
    }

    android.app.Fragment createHost() {
        return new Host();
    }

    static Fragment ownerOf(android.app.Fragment f) {
        return f instanceof HostLink ? ((HostLink) f).owner() : null;
    }

    /** Re-creates the owner of a host the framework restored from saved state. */
    static Fragment restoreOwner(android.app.Fragment host) {
        Bundle b = host.getArguments();
        String name = b != null ? b.getString(KEY_CLASS) : null;
        if (name == null) throw new IllegalStateException("fragment host without owner class");
        try {
            java.lang.reflect.Constructor<?> c = Class.forName(name, true, host.getClass().getClassLoader()).getDeclaredConstructor();
            c.setAccessible(true);
            Fragment owner = (Fragment) c.newInstance();
            // drop the owner's own host and adopt the restored one
            owner.mHost = host;
            owner.mArguments = b.getBundle(KEY_ARGS);
            return owner;
        } catch (ReflectiveOperationException | ClassCastException e) {
            // A fragment that cannot be rebuilt gives IllegalStateException here, where AndroidX
            // throws Fragment.InstantiationException.
            throw new IllegalStateException("cannot re-create fragment " + name, e);
        }
    }

    private void updateHostArguments() {
        Bundle b = new Bundle();
        b.putString(KEY_CLASS, getClass().getName());
        if (mArguments != null) b.putBundle(KEY_ARGS, mArguments);
        if (!mHost.isAdded()) {
            // The host's refusal is swallowed, so setArguments here never throws, while AndroidX
            // throws IllegalStateException once the fragment is added and its state saved.
            try { mHost.setArguments(b); } catch (IllegalStateException ignored) { }
        } else if (mHost.getArguments() != null) {
            mHost.getArguments().putBundle(KEY_ARGS, mArguments);
        }
    }

    // ---- state ----
    public void setArguments(Bundle args) { mArguments = args; updateHostArguments(); }
    public Bundle getArguments() { return mArguments; }

    public final Bundle requireArguments() {
        if (mArguments == null) throw new IllegalStateException("Fragment " + this + " has no arguments.");
        return mArguments;
    }
    public FragmentActivity getActivity() { return (FragmentActivity) mHost.getActivity(); }
    public Context getContext() { return mHost.getContext(); }
    public final Resources getResources() { return mHost.getResources(); }
    public final String getString(int resId) { return getResources().getString(resId); }
    public final String getString(int resId, Object... args) { return getResources().getString(resId, args); }
    public final CharSequence getText(int resId) { return getResources().getText(resId); }
    public View getView() { return mHost.getView(); }
    public final View requireView() {
        View v = getView();
        if (v == null) throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().");
        return v;
    }
    public final boolean isAdded() { return mHost.isAdded(); }
    public final boolean isResumed() { return mHost.isResumed(); }
    public final boolean isVisible() { return mHost.isVisible(); }
    public final boolean isHidden() { return mHost.isHidden(); }
    public final String getTag() { return mHost.getTag(); }
    public final int getId() { return mHost.getId(); }
    public final FragmentManager getFragmentManager() { return FragmentManager.wrap(mHost.getFragmentManager()); }
    public final FragmentManager getChildFragmentManager() { return FragmentManager.wrap(mHost.getChildFragmentManager()); }
    public final Fragment getParentFragment() { return ownerOf(mHost.getParentFragment()); }
    public void setUserVisibleHint(boolean isVisibleToUser) { mHostSuper = true; mHost.setUserVisibleHint(isVisibleToUser); mHostSuper = false; }
    public boolean getUserVisibleHint() { return mHost.getUserVisibleHint(); }
    public final LayoutInflater getLayoutInflater() { return mHost.getLayoutInflater(); }
    public void startActivity(Intent intent) { mHost.startActivity(intent); }
    public void startActivity(Intent intent, Bundle options) { mHost.startActivity(intent, options); }
    public void startActivityForResult(Intent intent, int requestCode) { mHost.startActivityForResult(intent, requestCode); }
    public final void requestPermissions(String[] permissions, int requestCode) { mHost.requestPermissions(permissions, requestCode); }
    public boolean shouldShowRequestPermissionRationale(String permission) { return mHost.shouldShowRequestPermissionRationale(permission); }

    private boolean mHostSuper;

    // ---- lifecycle callbacks (the host calls these) ----
    public void onAttach(Context context) {
        android.app.Activity a = mHost.getActivity();
        if (a != null) onAttach(a);
    }
    public void onAttach(android.app.Activity activity) { }
    public void onCreate(Bundle savedInstanceState) { }
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { return null; }
    public void onViewCreated(View view, Bundle savedInstanceState) { }
    public void onActivityCreated(Bundle savedInstanceState) { }
    public void onStart() { }
    public void onResume() { }
    public void onPause() { }
    public void onStop() { }
    public void onDestroyView() { }
    public void onDestroy() { }
    public void onDetach() { }
    public void onSaveInstanceState(Bundle outState) { }
    public void onHiddenChanged(boolean hidden) { }
    public void onActivityResult(int requestCode, int resultCode, Intent data) { }
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + Integer.toHexString(System.identityHashCode(this)) + " tag=" + getTag() + "}";
    }

    /** The framework fragment that carries a stand-in fragment. */
    public static class Host extends android.app.Fragment implements HostLink {
        Fragment owner;

        public Host() { }

        @Override public void link(Fragment o) { owner = o; }
        @Override public Fragment owner() { return owner; }

        private Fragment o() {
            if (owner == null) owner = restoreOwner(this);
            return owner;
        }

        @Override public void onAttach(Context context) { super.onAttach(context); o().onAttach(context); }
        @Override public void onCreate(Bundle s) { super.onCreate(s); o().onCreate(s); }
        @Override public View onCreateView(LayoutInflater i, ViewGroup c, Bundle s) { return o().onCreateView(i, c, s); }
        @Override public void onViewCreated(View v, Bundle s) { super.onViewCreated(v, s); o().onViewCreated(v, s); }
        @Override public void onActivityCreated(Bundle s) { super.onActivityCreated(s); o().onActivityCreated(s); }
        @Override public void onStart() { super.onStart(); o().onStart(); }
        @Override public void onResume() { super.onResume(); o().onResume(); }
        @Override public void onPause() { super.onPause(); o().onPause(); }
        @Override public void onStop() { super.onStop(); o().onStop(); }
        @Override public void onDestroyView() { super.onDestroyView(); o().onDestroyView(); }
        @Override public void onDestroy() { super.onDestroy(); o().onDestroy(); }
        @Override public void onDetach() { super.onDetach(); o().onDetach(); }
        @Override public void onSaveInstanceState(Bundle out) { super.onSaveInstanceState(out); o().onSaveInstanceState(out); }
        @Override public void onHiddenChanged(boolean h) { super.onHiddenChanged(h); o().onHiddenChanged(h); }
        @Override public void setUserVisibleHint(boolean v) {
            super.setUserVisibleHint(v);
            if (owner != null && !owner.mHostSuper) owner.setUserVisibleHint(v);
        }
        @Override public void onActivityResult(int r, int c, Intent d) { super.onActivityResult(r, c, d); o().onActivityResult(r, c, d); }
        @Override public void onRequestPermissionsResult(int r, String[] p, int[] g) { o().onRequestPermissionsResult(r, p, g); }
    }
}
