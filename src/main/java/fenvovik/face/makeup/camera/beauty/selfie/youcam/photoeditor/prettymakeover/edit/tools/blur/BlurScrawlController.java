/*
 * Drives the blur brush from the UI: the select methods set the channel mode, applyBitmaps hands
 * the base, blurred and mask images to setMaskBitmaps, and addCompletionCallback records the mode
 * as a step before runWithCallback commits it.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.blur;

import android.content.Context;

import com.meitu.core.types.NativeBitmap;
import com.meitu.library.opengl.MTGLSurfaceView;
import com.meitu.library.opengl.h.c_2;
import com.meitu.library.opengl.tune.AbsBaseScrawlGroup;
import com.meitu.library.opengl.widget.UpShowView;

public class BlurScrawlController extends c_2<BlurScrawlGroup> {

    public interface OnFinishCallback {
        void onFinish();
    }

    public BlurScrawlController(Context context, MTGLSurfaceView glSurfaceView, UpShowView upShowView) {
        this(context, glSurfaceView, upShowView, null);
    }

    public BlurScrawlController(Context context, MTGLSurfaceView glSurfaceView, UpShowView upShowView, com.meitu.library.opengl.d.a_2 objectCheckup) {
        super(context, glSurfaceView, upShowView, objectCheckup);
    }

    @Override
    protected BlurScrawlGroup v() {
        return new BlurScrawlGroup(c);
    }

    public void selectRChannel(){
        // Kept in i as well, since addCompletionCallback records i as the step.
        i = AbsBaseScrawlGroup.ScrawlMode.R_CHANNEL_SCRAWL;
        d.a(i);
    }

    public void selectGChannel(){
        i = AbsBaseScrawlGroup.ScrawlMode.G_CHANNEL_SCRAWL;
        d.a(i);
    }

    /**
     * 保存当前步骤, 完成后回调
     */
    public void addCompletionCallback(OnFinishCallback callback) {
        // Added before runWithCallback, so the step carries the mode that i holds at this call.
        l.addSteps(i);
        d.runWithCallback(callback);
    }

    public void applyBitmaps(NativeBitmap motion, NativeBitmap blurBg, NativeBitmap blurMask, boolean recycleWhenDone) {
        if (null == motion || motion.isRecycled()
                || null == blurBg || blurBg.isRecycled()) {
            return;
        }

        d.setMaskBitmaps(motion.getImage(), blurBg.getImage(), blurMask.getImage(), true);
        // Set only after the hand-over; the early return above leaves m as it was.
        m = true;

        // Only the NativeBitmap wrappers are recycled here; setMaskBitmaps always receives true.
        if (recycleWhenDone) {
            motion.recycle();
            blurBg.recycle();
            blurMask.recycle();
        }
    }

}
