// Stand-in for AndroidX FragmentActivity (not served here): a framework Activity whose support fragment manager wraps
// the framework one.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    public FragmentManager getSupportFragmentManager() {
        return FragmentManager.wrap(getFragmentManager());
    }
}
