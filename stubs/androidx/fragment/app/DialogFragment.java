// Stand-in for AndroidX DialogFragment (not served here): runs on a framework android.app.DialogFragment host.
package androidx.fragment.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

public class DialogFragment extends Fragment implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
    public static final int STYLE_NORMAL = 0;

    // Read and set by some callers through reflection, as in AndroidX.
    private boolean mDismissed;
    private boolean mShownByMe;

    @Override
    android.app.Fragment createHost() {
        return new DialogHost();
    }

    private android.app.DialogFragment host() { return (android.app.DialogFragment) mHost; }

    public void show(FragmentManager manager, String tag) {
        mDismissed = false;
        mShownByMe = true;
        manager.beginTransaction().add(this, tag).commit();
    }

    public void dismiss() { dismissInternal(false); }

    public void dismissAllowingStateLoss() { dismissInternal(true); }

    private void dismissInternal(boolean allowStateLoss) {
        if (mDismissed) return;
        mDismissed = true;
        mShownByMe = false;
        // Unlike AndroidX, which dismisses its dialog itself and commits its own removal, this
        // stub leaves both to the framework host's dismiss, and does nothing more while the host
        // is neither added nor held by a manager.
        if (!mHost.isAdded() && mHost.getFragmentManager() == null) return;
        if (allowStateLoss) host().dismissAllowingStateLoss(); else host().dismiss();
    }

    public Dialog getDialog() { return host().getDialog(); }
    public void setStyle(int style, int theme) { host().setStyle(style, theme); }
    public void setCancelable(boolean cancelable) { host().setCancelable(cancelable); }

    /** Default: the framework's dialog with this fragment's theme. */
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return ((DialogHost) mHost).superCreateDialog(savedInstanceState);
    }

    @Override public void onCancel(DialogInterface dialog) { }

    @Override public void onDismiss(DialogInterface dialog) {
        ((DialogHost) mHost).superDismiss(dialog);
    }

    /** The framework dialog fragment that carries a stand-in dialog fragment. */
    public static class DialogHost extends android.app.DialogFragment implements HostLink {
        DialogFragment owner;

        public DialogHost() { }

        @Override public void link(Fragment o) { owner = (DialogFragment) o; }
        @Override public Fragment owner() { return owner; }

        private DialogFragment o() {
            if (owner == null) owner = (DialogFragment) restoreOwner(this);
            return owner;
        }

        Dialog superCreateDialog(Bundle s) { return super.onCreateDialog(s); }
        void superDismiss(DialogInterface d) { super.onDismiss(d); }

        @Override public Dialog onCreateDialog(Bundle s) { return o().onCreateDialog(s); }
        @Override public void onCancel(DialogInterface d) { super.onCancel(d); o().onCancel(d); }
        @Override public void onDismiss(DialogInterface d) {
            o().mDismissed = true;
            o().onDismiss(d);
        }

        @Override public void onAttach(android.content.Context context) { super.onAttach(context); o().onAttach(context); }
        @Override public void onCreate(Bundle s) { super.onCreate(s); o().onCreate(s); }
        @Override public android.view.View onCreateView(android.view.LayoutInflater i, android.view.ViewGroup c, Bundle s) { return o().onCreateView(i, c, s); }
        @Override public void onViewCreated(android.view.View v, Bundle s) { super.onViewCreated(v, s); o().onViewCreated(v, s); }
        @Override public void onActivityCreated(Bundle s) { super.onActivityCreated(s); releaseListeners(); o().onActivityCreated(s); }

        /** AndroidX sets the dialog's cancel/dismiss listeners plainly, so callers may replace them: drop the framework's claim. */
        private void releaseListeners() {
            if (getDialog() == null) return;
            // If this lookup fails, the failure is ignored and the framework keeps its claim, so a
            // later setOnCancelListener or setOnDismissListener on the dialog throws, where
            // AndroidX would allow it.
            try {
                java.lang.reflect.Field taken = Dialog.class.getDeclaredField("mCancelAndDismissTaken");
                taken.setAccessible(true);
                taken.set(getDialog(), null);
            } catch (ReflectiveOperationException ignored) {
            }
        }
        @Override public void onStart() { super.onStart(); o().onStart(); }
        @Override public void onResume() { super.onResume(); o().onResume(); }
        @Override public void onPause() { super.onPause(); o().onPause(); }
        @Override public void onStop() { super.onStop(); o().onStop(); }
        @Override public void onDestroyView() { super.onDestroyView(); o().onDestroyView(); }
        @Override public void onDestroy() { super.onDestroy(); o().onDestroy(); }
        @Override public void onDetach() { super.onDetach(); o().onDetach(); }
        @Override public void onSaveInstanceState(Bundle out) { super.onSaveInstanceState(out); o().onSaveInstanceState(out); }
        @Override public void onHiddenChanged(boolean h) { super.onHiddenChanged(h); o().onHiddenChanged(h); }
        @Override public void onActivityResult(int r, int c, android.content.Intent d) { super.onActivityResult(r, c, d); o().onActivityResult(r, c, d); }
        @Override public void onRequestPermissionsResult(int r, String[] p, int[] g) { o().onRequestPermissionsResult(r, p, g); }
    }
}
