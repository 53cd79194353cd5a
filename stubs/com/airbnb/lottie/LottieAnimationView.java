// Stand-in for Lottie's animation view (not served here; an animation renderer): an ImageView that keeps the animation it is given.
package com.airbnb.lottie;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LottieAnimationView extends ImageView {
    private int animationResId;
    private boolean looping;
    private boolean playing;

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimation(int rawRes) {
        this.animationResId = rawRes;
    }

    public void loop(boolean loop) {
        this.looping = loop;
    }

    public void playAnimation() {
        playing = animationResId != 0;
    }
}
