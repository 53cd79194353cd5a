// Stand-in for Lottie's animation view (not served here; an animation renderer): a plain ImageView; the animation is not drawn.
package com.airbnb.lottie;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LottieAnimationView extends ImageView {
    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimation(int rawRes) {
    }

    public void loop(boolean loop) {
    }

    public void playAnimation() {
    }
}
