// Stand-in for AndroidX LinearSmoothScroller (not served here): brings the target item in view, lined up at the
// start or end as the snap preference says.
package androidx.recyclerview.widget;

import android.content.Context;

public abstract class LinearSmoothScroller extends RecyclerView.SmoothScroller {
    public static final int SNAP_TO_START = -1;

    public LinearSmoothScroller(Context context) { }

    /** getVerticalSnapPreference */
    protected int j() { return 0; }

    @Override
    int snapPreference() { return j(); }
}
