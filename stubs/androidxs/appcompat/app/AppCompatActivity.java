// Stand-in for AndroidX AppCompatActivity under the package name `androidxs` (not served here): a FragmentActivity.
package androidxs.appcompat.app;

import androidx.x.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
