/*
 * Plays a bubble burst over a target view. The container is pinned to targetView's window
 * position; bubbleView then shrinks, grows to twice its size and flies to the screen centre, while
 * ringView shrinks and then grows until it reaches the far top corner. positionAt builds both
 * animation sets in the constructor and again on every layout change of targetView, so show always
 * plays sets that match the current position. The optional listener is called when the fly-out
 * ends.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.widget;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.meitu.library.d.g.a_2;

/**
 * 实现一个气泡框 Animation。
 *
 */

public class ExpandingBubbleAnimator {
    public interface ShowFinishedListener {
        void onFinished();
    }

    /**
     * 跟随气泡展开收缩的 View
     */
    private View container;

    private ShowFinishedListener listener;

    private View bubbleView;

    private View ringView;

    private AnimationSet pulseSet;

    /**
     * 气泡框飞出动画
     */
    private AnimationSet flyOutSet;

    /**
     * 气泡框弹出的目标位置
     */
    private View targetView;


    /**
     * positionAt runs here before returning, so flyOutSet and pulseSet exist before show can be
     * called.
     */
    public ExpandingBubbleAnimator(View container, View bubbleView, View ringView, View targetView, final int bubbleSize) {
        this.container = container;
        this.bubbleView = bubbleView;
        this.ringView = ringView;
        this.targetView = targetView;
        targetView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                positionAt(targetView, bubbleSize);
            }
        });
        positionAt(targetView, bubbleSize);
    }
    

    /**
     * 显示 bubble
     */
    public void show() {
        container.setVisibility(View.VISIBLE);

        flyOutSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                //  显示气泡后，就把其遮挡的 targetView 隐藏起来。
                targetView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //  气泡动画完成后，targetView 显示出来。
                targetView.setVisibility(View.VISIBLE);
                // Removed after each run; show installs a fresh listener every time it is called.
                flyOutSet.setAnimationListener(null);

                if (listener != null) {
                    listener.onFinished();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // ignore
            }
        });
        bubbleView.startAnimation(flyOutSet);
        ringView.startAnimation(pulseSet);
    }

    /**
     * Requires the container's layout params to be RelativeLayout.LayoutParams, or the cast
     * throws. The ring's distance runs from the bubble centre to the opposite top corner:
     * top-right when the centre is in the left half, otherwise top-left. toScale is distance
     * divided by half the bubble size and then by 0.8, so 0.8 × toScale equals distance over the
     * half size. Example: bubbleSize 100 and distance 1000 give 1000 / 50 / 0.8 = 25. bubbleSize /
     * 2 uses integer division, so 101 gives 50.
     */
    private void positionAt(View targetView, int bubbleSize) {
        int[] location = new int[2];
        targetView.getLocationInWindow(location);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
        layoutParams.leftMargin = location[0];
        layoutParams.topMargin = location[1];
        container.setLayoutParams(layoutParams);

        int screenWidth = a_2.j();
        int screenHeight = a_2.i();
        float toScale;
        float centerX = location[0] + (float) (bubbleSize / 2);

        double distance;
        if (centerX <= screenWidth / 2) {
            distance = Math.sqrt(Math.pow(screenWidth - location[0] - (float) (bubbleSize / 2), 2) +
                    Math.pow(location[1] + (float) (bubbleSize / 2), 2));
        } else {
            distance = Math.sqrt(Math.pow(location[0] + (float) (bubbleSize / 2), 2) +
                    Math.pow(location[1] + (float) (bubbleSize / 2), 2));
        }
        toScale = (float) (distance / ((float) (bubbleSize / 2)) / 0.8f);


        Animation scale1 = new ScaleAnimation(
                1f, 0.8f, 1f, 0.8f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        scale1.setDuration(150);
        Animation scale2 = new ScaleAnimation(
                1f, toScale, 1f, toScale,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        scale2.setStartOffset(150);
        scale2.setDuration(200);

        // With false, the children keep their own offsets and durations; fillAfter holds the final
        // scale once the set ends.
        pulseSet = new AnimationSet(false);
        pulseSet.addAnimation(scale1);
        pulseSet.addAnimation(scale2);
        pulseSet.setFillAfter(true);

        scale1 = new ScaleAnimation(
                1f, 0.8f, 1f, 0.8f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        scale1.setDuration(150);
        scale2 = new ScaleAnimation(
                1f, 2.0f, 1f, 2.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        scale2.setStartOffset(150);
        scale2.setDuration(200);

        // Shifts the bubble by the offset from its centre to half of screenWidth and screenHeight.
        // It starts at 150 ms, together with the growth.
        TranslateAnimation translate = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.ABSOLUTE, screenWidth / 2 - location[0] - (float) (bubbleSize / 2),
                Animation.RELATIVE_TO_SELF, 0,
                Animation.ABSOLUTE, screenHeight / 2 - location[1] - (float) (bubbleSize / 2));
        translate.setStartOffset(150);
        translate.setDuration(200);

        flyOutSet = new AnimationSet(false);
        flyOutSet.addAnimation(scale1);
        flyOutSet.addAnimation(scale2);
        flyOutSet.addAnimation(translate);
        flyOutSet.setFillAfter(true);
    }

    /**
     * 隐藏 bubble
     */
    public void hide() {
        // Clearing both animations drops their fillAfter state before the container is hidden; a
        // container that is already GONE returns early.
        if (container.getVisibility() == View.GONE) {
            return;
        }
        bubbleView.clearAnimation();
        ringView.clearAnimation();
        container.setVisibility(View.GONE);
    }

    public void setListener(ShowFinishedListener listener) {
        this.listener = listener;
    }
}
