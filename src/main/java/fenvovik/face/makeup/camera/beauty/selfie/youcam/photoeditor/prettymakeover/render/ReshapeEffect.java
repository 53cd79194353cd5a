/*
 * Reshapes faces with an MTuneProcessor built from the given FaceData, keeping two parameter sets
 * per detected face. handleItem writes UI values into the primary set for every face. For each
 * face, applyEffect loads the eye, nose, mouth, face and eyebrow lift arrays from the primary set
 * into the processor and draws, then does the same with the secondary set. init prepares the
 * processor and then fires the finish callback, so listeners hear of completion once the processor
 * is ready.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.render;

import android.content.Context;

import com.meitu.core.openglEffect.MTTuneEffectParam;
import com.meitu.core.processor.MTuneProcessor;
import com.meitu.core.types.FaceData;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.widget.BeautyMagicAdapter;

public class ReshapeEffect extends BaseEffect {
    private static final String TAG = "BMSculptRender";

    private MTTuneEffectParam[] primaryParams;
    private MTTuneEffectParam[] secondaryParams;

    private MTuneProcessor tuneProcessor;

    public ReshapeEffect(Context context, BaseEffect parent, FaceData faceData, Callback callback) {
        super(context, parent, faceData, callback);

        tuneProcessor = new MTuneProcessor();
        // faceData must be non-null here, unlike in BaseEffect, because its detect width and
        // height are read directly.
        tuneProcessor.setFaceData(faceData, faceData.getDetectWidth(), faceData.getDetectHeight());

        // Both arrays hold one entry per face with faceID equal to its index; with no faces they
        // are empty and applyEffect draws nothing.
        primaryParams = new MTTuneEffectParam[faceCount];
        for (int i = 0; i < faceCount; i++) {
            primaryParams[i] = new MTTuneEffectParam();
            primaryParams[i].faceID = i;
        }
        secondaryParams = new MTTuneEffectParam[faceCount];
        for (int i = 0; i < faceCount; i++) {
            secondaryParams[i] = new MTTuneEffectParam();
            secondaryParams[i].faceID = i;
        }


    }

    @Override
    protected int applyEffect(FaceData faceData, int sourceTex, int textureId, int texWidth,
                              int texHeight, int rotation, int external) {
        // All five lift types are set again before each draw, so each draw gets the values of the
        // set just loaded rather than those of the previous face or set.
        for (int i = 0; i < primaryParams.length; i++) {
            tuneProcessor.setParameterValues(MTTuneEffectParam.Type.MT_EyeLift.ordinal(),
                    primaryParams[i].eyeParam);
            tuneProcessor.setParameterValues(MTTuneEffectParam.Type.MT_NoseLift.ordinal(),
                    primaryParams[i].noseParam);
            tuneProcessor.setParameterValues(MTTuneEffectParam.Type.MT_MouthLift.ordinal(),
                    primaryParams[i].mouthParam);
            tuneProcessor.setParameterValues(MTTuneEffectParam.Type.MT_FaceLift.ordinal(),
                    primaryParams[i].faceParam);
            tuneProcessor.setParameterValues(MTTuneEffectParam.Type.MT_EyeBrowLift.ordinal(),
                    primaryParams[i].eyeBrowParam);

            tuneProcessor.drawToTexture(primaryParams[i].faceID, texWidth, rotation, external,
                    texHeight);


            tuneProcessor.setParameterValues(MTTuneEffectParam.Type.MT_EyeLift.ordinal(),
                    secondaryParams[i].eyeParam);
            tuneProcessor.setParameterValues(MTTuneEffectParam.Type.MT_NoseLift.ordinal(),
                    secondaryParams[i].noseParam);
            tuneProcessor.setParameterValues(MTTuneEffectParam.Type.MT_MouthLift.ordinal(),
                    secondaryParams[i].mouthParam);
            tuneProcessor.setParameterValues(MTTuneEffectParam.Type.MT_FaceLift.ordinal(),
                    secondaryParams[i].faceParam);
            tuneProcessor.setParameterValues(MTTuneEffectParam.Type.MT_EyeBrowLift.ordinal(),
                    secondaryParams[i].eyeBrowParam);

            // The second draw passes texHeight and texWidth in the opposite positions from the
            // first; the method returns texWidth whatever the draws did.
            tuneProcessor.drawToTexture(secondaryParams[i].faceID, texHeight, rotation, external,
                    texWidth);
        }
        return texWidth;
    }

    @Override
    public boolean handleItem(BeautyMagicAdapter.BeautyMagicItem item) {
        if (item == null) {
            return false;
        }
        // Only the primary set is changed; nose and face values are stored negated, e.g. a value
        // of 0.3 gives noseParam[0] = -0.3, while eye and mouth keep their sign.
        switch (item.visibility) {
            // With the flag off the eye value is reset to 0 instead of taking item.value.
            case 14:
                for (int i = 0; i < faceCount; i++) {
                    if (item.flag) {
                        primaryParams[i].eyeParam[0] = item.value;
                    } else {
                        primaryParams[i].eyeParam[0] = 0;
                    }
                }
                return true;
            case 4:
                for (int i = 0; i < faceCount; i++) {
                    primaryParams[i].noseParam[0] = -item.value;
                }
                return true;
            case 5:
                for (int i = 0; i < faceCount; i++) {
                    primaryParams[i].mouthParam[0] = item.value;
                }
                return true;
            // Cases 2 and 15 both write faceParam[0], so whichever item arrives last decides its
            // value.
            case 2:
                for (int i = 0; i < faceCount; i++) {
                    primaryParams[i].faceParam[0] = -item.value;
                }
                return true;
            // Uses slot 4 of faceParam, leaving slot 0 to cases 2 and 15.
            case 3:
                for (int i = 0; i < faceCount; i++) {
                    primaryParams[i].faceParam[4] = -item.value;
                }
                return true;
            case 15:
                if (item.flag) {
                    for (int i = 0; i < faceCount; i++) {
                        primaryParams[i].faceParam[0] = -item.value;
                    }
                } else {
                    for (int i = 0; i < faceCount; i++) {
                        primaryParams[i].faceParam[0] = 0;
                    }
                }
                return true;
        }
        // Unmapped values return false so dispatch forwards the item to the parent.
        return false;
    }

    @Override
    public void release() {
        tuneProcessor.release();
    }

    @Override
    public void init() {
        // finish runs right after the processor is initialised and fires the callback given to the
        // constructor, if there is one.
        tuneProcessor.init();
        finish();
    }
}
