/*
 * Covers its parent with one colour and a centred icon. start() waits 100 ms, then runs progress
 * from 0 to 1 over DURATION; each frame passes progress to onProgress and redraws. When the
 * animator ends, the view turns GONE and the listener, if set, is called. Subclasses can change
 * the fade by overriding onProgress and the icon by overriding drawIcon; progress keeps the latest
 * value for them.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

/**
 * The camera's opening cover: a full-screen colour with the camera icon in its centre. start()
 * holds it a moment, then fades it out and calls the listener at the end.
 */
public class CameraOpenAnimView extends View {
    /** Called once the cover has gone. */
    public interface OnAnimListener {
        void onAnimEnd();
    }

    /**
     * Together with the 100 ms start delay, the cover is gone about half a second after start().
     */
    protected static final long DURATION = 400L;

    protected final int color;
    protected final Drawable icon;
    protected OnAnimListener listener;
    protected float progress;

    public CameraOpenAnimView(Context context, int color, int iconRes) {
        super(context);
        this.color = color;
        // A resource id of 0 means no icon, and drawIcon then draws only the colour.
        this.icon = iconRes != 0 ? context.getResources().getDrawable(iconRes, context.getTheme()) : null;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Being clickable, the cover consumes touches, so views beneath it get none while it
        // shows.
        setClickable(true);
    }

    public void setOnAnimListener(OnAnimListener listener) {
        this.listener = listener;
    }

    public void start() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setStartDelay(100L);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            onProgress(progress);
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE hides the cover and stops its touch handling, but the view stays attached
                // to its parent.
                setVisibility(GONE);
                if (listener != null) {
                    listener.onAnimEnd();
                }
            }
        });
        animator.start();
    }

    /** Fades the whole cover. */
    protected void onProgress(float progress) {
        setAlpha(1f - progress);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Fills the canvas at full strength; the fade comes from the view's alpha, not from this
        // colour.
        canvas.drawColor(color);
        drawIcon(canvas, getWidth() / 2, getHeight() / 2);
    }

    protected void drawIcon(Canvas canvas, int cx, int cy) {
        if (icon == null) {
            return;
        }
        // A drawable with no intrinsic size gets a square a fifth of the view's width, e.g. 216 ×
        // 216 on a 1080 px view. Odd sizes lose a pixel because w / 2 rounds down: 35 gives bounds
        // 34 wide.
        int w = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : getWidth() / 5;
        int h = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : w;
        icon.setBounds(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
        icon.draw(canvas);
    }
}
