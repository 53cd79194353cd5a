// Stand-in for AndroidX CardView (not served here): a FrameLayout whose background is a rounded rectangle.
package androidx.cardview.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CardView extends FrameLayout {
    private final GradientDrawable mBackground = new GradientDrawable();

    public CardView(Context context) { this(context, null); }

    /**
     * Unlike AndroidX, card attributes in XML (radius, colour) are ignored; cards start white and
     * square.
     */
    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBackground.setColor(Color.WHITE);
        if (getBackground() == null) setBackground(mBackground);
        setClipToOutline(true);
    }

    public void setRadius(float radius) { mBackground.setCornerRadius(radius); invalidate(); }

    public void setCardElevation(float elevation) { setElevation(elevation); }

    public float getCardElevation() { return getElevation(); }

}
