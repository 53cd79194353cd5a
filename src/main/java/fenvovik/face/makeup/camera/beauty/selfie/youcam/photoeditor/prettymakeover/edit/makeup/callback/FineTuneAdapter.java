/*
 * Bridges the fine-tune layout's listener events to a MakeUpProcessTools instance and a
 * MakeUpFragment. Point reads, point updates, feature toggles and undo go to processTools. Most of
 * these calls check for null first and then either do nothing or return null. Confirm and back go
 * to the fragment instead. Each is debounced through FastClickUtil, then runs ok or cancel before
 * showing the My Look popup. The adapter holds no state of its own beyond these two references,
 * which are set once in the constructor.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.callback;

import android.graphics.PointF;

import com.lanvaria.library.common.util.FastClickUtil;

import java.util.HashMap;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.MakeUpFineTuneLayout;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.MakeUpFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.MakeUpProcessTools;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.entity.MakeupBean;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.entity.MakeupFaceData;

public class FineTuneAdapter implements MakeUpFineTuneLayout.FineTuneListener {

    private MakeUpProcessTools processTools = null;
    private MakeUpFragment fragment;

    public FineTuneAdapter(MakeUpProcessTools tools, MakeUpFragment fragment) {
        this.processTools = tools;
        this.fragment = fragment;
    }

    /**
     * Calls undo whenever processTools is set, without looking at the enable value.
     */
    @Override
    public void onUndoStateChanged(boolean enable) {
        if (processTools != null) {
            processTools.undo();
        }
    }

    @Override
    public HashMap<String, PointF> getPointPositions() {
        if (processTools != null) {
            return processTools.getPointPositions();
        }
        // Callers must handle null here, because it comes back when no processTools was supplied.
        return null;
    }

    @Override
    public MakeupFaceData getFaceData() {
        return processTools != null ? processTools.getFaceData() : null;
    }

    @Override
    public MakeupBean getMakeupBean() {
        return processTools.getMakeupBean();
    }

    @Override
    public void onPointsUpdated(HashMap<String, PointF> pointPositions, Runnable run) {
        if (processTools != null) {
            processTools.applyPointPositions(pointPositions, run);
        }
    }

    @Override
    public void onConfirm() {
        // A second tap inside FastClickUtil's window is ignored, so ok and the popup cannot fire
        // twice.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        if (fragment != null) {
            // ok runs before the popup opens, so the popup sees the committed state.
            fragment.ok();
            fragment.showMyLookPopupWindow();
        }
    }

    @Override
    public void onFeatureToggled(int featureType, boolean isChecked) {
        if (processTools != null) {
            processTools.toggleFeature(featureType, isChecked);
        }
    }

    @Override
    public void onBack() {
        if (FastClickUtil.isFastClick()) {
            return;
        }
        if (fragment != null) {
            // cancel runs before the popup opens, mirroring onConfirm with discard instead of
            // commit.
            fragment.cancel();
            fragment.showMyLookPopupWindow();
        }
    }

}
