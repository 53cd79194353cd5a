package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * A shimmer laid over a picture while it changes: two shader drawables sweep across the view from
 * left to right, fading in and out. The listener hears when it shows and when it has gone.
 */
public class HoloAnimationView extends View {
    public interface HoloAnimationListener {
        void onHoloShow(int duration);

        void onHoloHide();
    }

    private final Drawable[] shaders = new Drawable[2];
    private HoloAnimationListener listener;
    private ValueAnimator animator;
    private float progress;
    private float maxAlpha = 1f;

    public HoloAnimationView(Context context) {
        super(context);
    }

    public HoloAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HoloAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setShaders(int firstRes, int secondRes) {
        shaders[0] = firstRes != 0 ? getResources().getDrawable(firstRes, getContext().getTheme()) : null;
        shaders[1] = secondRes != 0 ? getResources().getDrawable(secondRes, getContext().getTheme()) : null;
        invalidate();
    }

    public void setHoloAnimationListener(HoloAnimationListener listener) {
        this.listener = listener;
    }

    public boolean isAnimating() {
        return animator != null && (animator.isStarted() || animator.isRunning());
    }

    /** Sweeps once over duration ms after delay ms, at most maxAlpha opaque. */
    public void startAnimation(final int duration, int delay, float maxAlpha) {
        if (animator != null) {
            animator.cancel();
        }
        this.maxAlpha = Math.max(0f, Math.min(1f, maxAlpha));
        progress = 0f;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(Math.max(0, duration));
        animator.setStartDelay(Math.max(0, delay));
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.onHoloShow(duration);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
                if (listener != null) {
                    listener.onHoloHide();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!isAnimating()) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        // bright in the middle of the sweep, faint at its ends
        int alpha = (int) (255 * maxAlpha * Math.sin(Math.PI * progress));
        for (int i = 0; i < shaders.length; i++) {
            Drawable d = shaders[i];
            if (d == null) {
                continue;
            }
            // the second band trails the first by a quarter of the width
            int left = (int) ((progress * 1.5f - 0.5f - i * 0.25f) * w);
            d.setBounds(left, 0, left + w / 2, h);
            d.setAlpha(alpha);
            d.draw(canvas);
        }
    }
}
