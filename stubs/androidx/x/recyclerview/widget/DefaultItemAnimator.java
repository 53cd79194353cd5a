// Stand-in for AndroidX DefaultItemAnimator (not served here): items change without animation.
package androidx.x.recyclerview.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
