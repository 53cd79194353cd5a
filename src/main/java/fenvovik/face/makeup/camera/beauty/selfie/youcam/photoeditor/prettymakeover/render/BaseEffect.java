/*
 * Base for chained render effects: render hands the face data stored at construction, plus every
 * texture argument, to the subclass's applyEffect and returns its result unchanged. Each effect
 * may hold a parent, and dispatch offers a UI item to handleItem first, passing it up the chain
 * only when it is not handled. An item therefore travels until some effect returns true or the
 * root is reached. Subclasses call finish to signal the optional callback.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.render;

import android.content.Context;

import com.meitu.core.types.FaceData;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.widget.BeautyMagicAdapter;

public abstract class BaseEffect implements RenderEffect {
    private static final String TAG = "AbstractBMRender";

    protected Context context;
    private FaceData faceData;
    private Callback callback;
    /**
     * Left at 0 when no face data is given, so a subclass that passes null must set it itself
     * before its per-face loops read it.
     */
    protected int faceCount;
    private BaseEffect parent;

    BaseEffect(Context context, BaseEffect parent, FaceData faceData, Callback callback) {
        this.context = context;
        this.parent = parent;
        this.faceData = faceData;
        this.callback = callback;
        if (faceData != null) {
            faceCount = faceData.getFaceCount();
        }
    }

    BaseEffect(Context context, BaseEffect parent, FaceData faceData) {
        this(context, parent, faceData, null);
    }

    @Override
    public void init() {
        // do anything init
    }

    @Override
    public int render(int sourceTexture, int textureId, int texWidth, int texHeight, int rotation,
                      int external) {
        int resultTex = applyEffect(faceData, sourceTexture, textureId, texWidth, texHeight,
                rotation, external);

        return resultTex;
    }


    protected abstract int applyEffect(FaceData faceData, int sourceTex, int textureId,
                                       int texWidth, int texHeight, int rotation,
                                       int external);


    @Override
    public void release() {
        // do anything release
    }

    /**
     * Does nothing when no callback was supplied, as with the three-argument constructor.
     */
    protected void finish() {
        if (callback != null) {
            callback.onFinish();
        }
    }

    public abstract boolean handleItem(BeautyMagicAdapter.BeautyMagicItem item);

    /**
     * With no parent an unhandled item is simply dropped.
     */
    public void dispatch(BeautyMagicAdapter.BeautyMagicItem item) {
        if (!handleItem(item) && parent != null) {
            parent.dispatch(item);
        }
    }

    public interface Callback {
        void onFinish();
    }
}
