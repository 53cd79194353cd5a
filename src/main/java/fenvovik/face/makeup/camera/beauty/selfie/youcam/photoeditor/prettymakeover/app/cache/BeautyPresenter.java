/*
 * Drives the camera beauty toggles. It builds a fixed set of five effect items. On each tap it
 * either flips an on/off effect or steps a level, saves the result in BeautyConfig, gives the view
 * the stored value, and applies the effect. initItems fills the list that the base class hands to
 * the adapter, and onItemSelected runs from the base class's click handler.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.app.cache;

import android.content.Context;

import androidx.annotation.Nullable;

import com.meitu.library.application.BaseApplication;

import java.util.List;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beautymagic.BeautyMagicTools;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.MagicFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.mvpview.CameraBeautyView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.BeautyConfig;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.widget.CameraMagicAdapter;

public class BeautyPresenter extends BaseMagicPresenter<CameraBeautyView, BeautyPresenter.BeautyItem, CameraMagicAdapter> {

    @Override
    protected CameraMagicAdapter createAdapter(@Nullable List<BeautyItem> items) {
        return new CameraMagicAdapter(R.layout.magic_item, items);
    }

    /**
     * Clears the list and rebuilds it on each call, so calling it twice still leaves exactly five
     * items, in the order of the cases below. BeautyMagicTools fills each item's state from the
     * context before the item is added.
     */
    public void initItems(Context context) {
        items.clear();
        for (int i = 0; i < 5; i++) {
            BeautyItem item = new BeautyItem();
            switch (i) {
                case 0:
                    // smooth
                    item.visibility = 1;
                    break;

                case 1:
                    // brighten
                    item.visibility = 11;
                    break;

                case 2:
                    // whiten
                    item.visibility = 10;
                    break;

                case 3:
                    // skin tone
                    item.visibility = 13;
                    break;

                case 4:
                    // dark circle
                    item.visibility = 7;
                    break;

                default:
                    break;
            }
            BeautyMagicTools.fillEffectState(context, item);
            items.add(item);
        }
    }

    @Override
    protected void onItemSelected(BeautyItem item, int position) {
        int visibility = item.visibility;
        // Computed once up front. Only the three on/off codes use it; the two stepped codes ignore
        // it.
        boolean newFlag = !item.flag;
        switch (visibility) {
            case 10:
                item.flag = newFlag;
                BeautyConfig.setWhiteTeethEnabled(activity, newFlag);
                getView().onWhitenChange(BeautyConfig.isWhiteTeethEnabledByDefault(activity));
                break;

            case 11:
                item.flag = newFlag;
                BeautyConfig.setEnlightEyesEnabled(activity, newFlag);
                getView().onBrightenChange(BeautyConfig.isEnlightEyesOn(activity));
                break;

            case 7:
                item.flag = newFlag;
                BeautyConfig.setRemoveDarkCircleEnabled(activity, item.flag);
                getView().onDarkCircleChange(BeautyConfig.isRemoveDarkCircleOn(activity));
                break;

            case 13:
                // Cycles through three modes, 0, 1, 2 and back to 0. For example, index 2 becomes
                // (2 + 1) % 3 = 0.
                item.skinToneIndex = (item.skinToneIndex +1) % 3;
                BeautyConfig.setAdjustSkinMode(activity, item.skinToneIndex);
                getView().onSkinToneChange(BeautyConfig.getAdjustSkinMode(activity));
                break;

            case 1:
                // Code 1 reuses skinToneIndex as its level counter and cycles through six values,
                // 0 to 5. From 5 it wraps to (5 + 1) % 6 = 0.
                item.skinToneIndex = (item.skinToneIndex + 1) % 6;
                BeautyConfig.setSmoothLevel(activity, item.skinToneIndex);
                getView().onSmoothChange(BeautyConfig.getSmoothLevel(activity));
                break;
            default:
                break;
        }
        // Runs for every code, including ones no case handled, and always after the stored
        // settings have been updated.
        BeautyMagicTools.applyEffectById(BaseApplication.getApplication(), visibility, true);
    }

    public static class BeautyItem extends MagicFragment.VisibilityEvent {

        public int skinToneIndex = 0;

    }
}
