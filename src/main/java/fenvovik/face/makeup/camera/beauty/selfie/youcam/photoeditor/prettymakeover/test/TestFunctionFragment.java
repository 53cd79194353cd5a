/*
 * Dialog fragment that rebuilds the debug-switch list from the current flag values each time the
 * dialog is created. Each tick is passed straight to TestPresenter, so there is no separate save
 * step. The neutral button clears the purchase cache, and OK only dismisses.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.test;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * The debug switches dialog of the settings screen: one check box per test switch of
 * TestFunctions, stored as it is ticked, plus clearing the purchase cache.
 */
public class TestFunctionFragment extends DialogFragment {
    /**
     * The array order sets the list order, and the click callback's index is looked up in this
     * same array.
     */
    private static final String[] SWITCHES = {
            TestFunctions.toastServer,
            TestFunctions.toastReport,
            TestFunctions.toastSdkEnable,
            TestFunctions.toastAdCallback,
            TestFunctions.makeAbEffective,
            TestFunctions.testFunctionTraceClose,
    };

    private final TestPresenter presenter = new TestPresenter();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Parallel to SWITCHES by index, so each check box opens showing its switch's stored
        // state.
        boolean[] checked = new boolean[SWITCHES.length];
        for (int i = 0; i < SWITCHES.length; i++) {
            checked[i] = TestFunctions.isFunctionEnabled(SWITCHES[i]);
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle("Test functions")
                .setMultiChoiceItems(SWITCHES, checked,
                        (dialog, which, isChecked) -> presenter.applyFunctionFlag(SWITCHES[which], isChecked))
                .setNeutralButton("Clear purchase cache", (dialog, which) -> presenter.clearPurchaseCache())
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
