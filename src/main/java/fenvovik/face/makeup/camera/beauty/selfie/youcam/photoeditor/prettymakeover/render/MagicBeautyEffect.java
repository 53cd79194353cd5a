/*
 * Applies makeup through an ArKernel that pulls its input back from this object. The constructor
 * registers this object as the kernel's data provider and gives it the photo bitmap; the kernel
 * can then ask for face data, per-face IDs and the MakeupBean's parameter map. applyEffect runs
 * the kernel once per face after selecting that face on MakeupLayerSelector, while handleItem adds
 * or removes makeup types in the shared MakeupBean that getParams exposes. Kernel state is saved
 * and restored through the Bundle methods, and release sets a standard alpha blend after the
 * kernel is released.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.render;

import android.content.Context;
import android.opengl.GLES20;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.meitu.core.types.FaceData;
import com.meitu.core.types.NativeBitmap;
import com.meitu.face.bean.MTFaceFeature;
import com.meitu.face.ext.MTFaceData;

import java.util.HashMap;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.core.ar.ArKernel;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.makeupmanager.MakeupLayerSelector;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.widget.BeautyMagicAdapter;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.callback.MakeupDataProvider;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.entity.MakeupBean;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.entity.MakeupParam;

public class MagicBeautyEffect extends BaseEffect implements MakeupDataProvider {
    private static final String TAG = "BMARKernelRender";

    private ArKernel arKernel;
    private MTFaceData mtFaceData;
    private MakeupBean makeupBean;


    public MagicBeautyEffect(Context context, BaseEffect parent, MTFaceData faceData,
                             MakeupBean makeupBean,
                             NativeBitmap nativeBitmap) {
        // Passes null, so the base class keeps no FaceData and leaves faceCount at 0; the count is
        // taken from the MTFaceData on the next line, and applyEffect receives null as its
        // faceData argument.
        super(context, parent, null);
        this.makeupBean = makeupBean;
        this.faceCount = faceData.getFaceCounts();
        this.mtFaceData = faceData;
        arKernel = new ArKernel(context);
        arKernel.setDataProvider(this);
        arKernel.setBitmap(nativeBitmap.copy());

    }


    /**
     * Both state methods wrap context in a new a_2 on each call and hand it to the kernel together
     * with the Bundle.
     */
    public void restoreState(Bundle savedInstanceState) {
        com.meitu.library.camera.a_2 mContext =
                new com.meitu.library.camera.a_2(context);
        arKernel.onCreate(mContext, savedInstanceState);
    }

    public void saveState(@NonNull Bundle bundle) {
        com.meitu.library.camera.a_2 mContext =
                new com.meitu.library.camera.a_2(context);
        arKernel.onSaveInstanceState(mContext, bundle);
    }

    @Override
    public void release() {
        arKernel.release();
        // After the kernel is released, blending is switched on with colour blended source-alpha
        // over destination and alpha taken from the source alone, so later GL drawing starts from
        // that state.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFuncSeparate(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA,
                GLES20.GL_ONE, GLES20.GL_ZERO);
    }

    @Override
    public void init() {
        arKernel.init();
    }

    @Override
    protected int applyEffect(FaceData faceData, int sourceTex, int textureId, int texWidth,
                              int texHeight,
                              int rotation, int external) {
        // selectFace is called before each kernel render so that each pass is tied to face i; with
        // faceCount 0 the loop is skipped and texWidth comes back unchanged.
        for (int i = 0; i < faceCount; i++) {
            MakeupLayerSelector.selectFace(i);
            int tmp = arKernel.render(sourceTex, textureId, texWidth, texHeight, rotation, external);
            // When the kernel returns the value held in texHeight, both argument pairs are swapped
            // for the next pass; e.g. texWidth 5, texHeight 6 and a return of 6 give the next face
            // texWidth 6 and texHeight 5, and 6 is finally returned.
            if (tmp == texHeight) {
                int tmpSourceTex = sourceTex;
                sourceTex = textureId;
                textureId = tmpSourceTex;

                int tmpWidth = texWidth;
                texWidth = texHeight;
                texHeight = tmpWidth;
            }
        }
        return texWidth;
    }

    @Override
    public boolean handleItem(BeautyMagicAdapter.BeautyMagicItem item) {
        // Returning false lets BaseEffect.dispatch pass the item on to the parent effect.
        if (item == null) {
            return false;
        }
        // Only visibility values 9 and 12 are claimed; the flag adds or removes the matching
        // makeup type in makeupBean, whose map getParams hands to the kernel.
        switch (item.visibility) {
            case 9:
                if (item.flag) {
                    makeupBean.addMakeupByType(200);
                } else {
                    makeupBean.removeMakeupByType(200);
                }
                return true;
            case 12:
                if (item.flag) {
                    makeupBean.addMakeupByType(400);
                } else {
                    makeupBean.removeMakeupByType(400);
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public MTFaceData getFaceData() {
        return mtFaceData;
    }

    @Override
    public int getFaceCount() {
        return 0;
    }

    @Override
    public int getParamValue(int faceId) {
        // Returns the ID of the feature at index faceId, or -1 when faceId is negative or not
        // below the face count; e.g. with two faces, faceId 1 yields the second feature's ID and
        // faceId 2 yields -1.
        for (int i = 0; i < mtFaceData.getFaceCounts(); i++) {
            MTFaceFeature data = (MTFaceFeature) mtFaceData.getFaceFeautures().get(i);
            if (faceId == i) {
                int val = data.ID;
                return val;
            }
        }
        return -1;
    }

    @Override
    public HashMap<Integer, MakeupParam> getParams(int faceId) {
        // The same map is returned whatever faceId is asked for, so all faces share one set of
        // makeup parameters.
        return makeupBean.getMakeupParams();
    }
}
