/*
 * Binds each beauty-feature row of a list. The row's visibility code picks an icon pair and label,
 * and its flag picks the open or normal icon and the accent or common text colour. For six of the
 * codes, a red dot is shown when the red-dot registry asks for it. The purchase badge and the
 * highlight background are then set from the item's purchased and highlighted fields. The red dot,
 * badge and background are reset on every bind, so a recycled row does not keep them from the item
 * it showed before.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.widget;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvaria.library.common.util.ViewUtils;

import java.util.List;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.MagicFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.reddot.RedDotManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.reddot.RedDot;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.PurchaseInfo;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.PurchaseUtilsKt;

public class BeautyMagicAdapter extends MagicAdapter<BeautyMagicAdapter.BeautyMagicItem> {

    /**
     * Row model: the inherited visibility and flag fields choose the feature and its on/off look,
     * highlighted adds the overlay background and purchased shows the badge. This adapter never
     * reads value.
     */
    public static class BeautyMagicItem extends MagicFragment.VisibilityEvent {
        public boolean highlighted;
        public float value;
        public boolean purchased;
    }

    public BeautyMagicAdapter(@Nullable List<BeautyMagicItem> data) {
        super(R.layout.beauty_magic_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BeautyMagicItem item) {
        super.convert(helper, item);

        // A null item leaves the row as super.convert left it, and none of the views below are
        // touched.
        if (item == null) {
            return;
        }
        // The red dot is hidden first, and only codes 2, 3, 4, 5, 8 and 9 can turn it back on, so
        // a recycled row cannot carry a dot from an earlier item.
        ViewUtils.setVisible(false, new View[]{helper.getView(R.id.beauty_magic_red_iv)});
        // Only codes 1 to 15 are handled; any other code sets neither icon nor label here, so
        // those views keep whatever was last set on them.
        switch (item.visibility) {
            case 1:
                setIcon(helper, item.flag, R.drawable.ic_smooth_close, R.drawable.ic_smooth_open);
                setDescription(helper, item.flag, R.string.beauty_magic_smooth);
                break;
            case 2:
                setIcon(helper, item.flag, R.drawable.ic_face_width, R.drawable.ic_face_width_open);
                setDescription(helper, item.flag, R.string.sculpt_face_width);
                // shouldShow is asked on every bind, so the dot follows the registry's current
                // answer each time the row is redrawn.
                ViewUtils.setVisible(RedDotManager.RedDotRegistry.shouldShow(RedDot.DotBeauty.BeautyMagic.FaceWidth.class), new View[]{helper.getView(R.id.beauty_magic_red_iv)});
                break;
            case 3:
                setIcon(helper, item.flag, R.drawable.ic_chin, R.drawable.ic_chin_open);
                setDescription(helper, item.flag, R.string.sculpt_face_chin);
                ViewUtils.setVisible(RedDotManager.RedDotRegistry.shouldShow(RedDot.DotBeauty.BeautyMagic.Chin.class), new View[]{helper.getView(R.id.beauty_magic_red_iv)});
                break;
            case 4:
                setIcon(helper, item.flag, R.drawable.ic_sculpt_nose_size, R.drawable.ic_sculpt_nose_size_open);
                setDescription(helper, item.flag, R.string.bm_2_option_nose_size);
                ViewUtils.setVisible(RedDotManager.RedDotRegistry.shouldShow(RedDot.DotBeauty.BeautyMagic.NoiseSize.class), new View[]{helper.getView(R.id.beauty_magic_red_iv)});
                break;
            case 5:
                setIcon(helper, item.flag, R.drawable.ic_sculpt_lip_size, R.drawable.ic_sculpt_lip_size_open);
                setDescription(helper, item.flag, R.string.bm_2_option_lip_size);
                ViewUtils.setVisible(RedDotManager.RedDotRegistry.shouldShow(RedDot.DotBeauty.BeautyMagic.LipSize.class), new View[]{helper.getView(R.id.beauty_magic_red_iv)});
                break;
            case 6:
                setIcon(helper, item.flag, R.drawable.ic_acne, R.drawable.ic_acne_open);
                setDescription(helper, item.flag, R.string.edit_main_acne);
                break;
            case 7:
                setIcon(helper, item.flag, R.drawable.ic_darkcircle, R.drawable.ic_darkcircle_open);
                setDescription(helper, item.flag, R.string.bm_2_option_dark_circles);
                break;
            case 8:
                setIcon(helper, item.flag, R.drawable.ic_contouring, R.drawable.ic_contouring_open);
                setDescription(helper, item.flag, R.string.bm_2_option_contouring);
                ViewUtils.setVisible(RedDotManager.RedDotRegistry.shouldShow(RedDot.DotBeauty.BeautyMagic.Contouring.class), new View[]{helper.getView(R.id.beauty_magic_red_iv)});
                break;
            case 9:
                setIcon(helper, item.flag, R.drawable.ic_red_eye_fix, R.drawable.ic_red_eye_fix_open);
                setDescription(helper, item.flag, R.string.bm_2_optioin_red_eye_fix);
                ViewUtils.setVisible(RedDotManager.RedDotRegistry.shouldShow(RedDot.DotBeauty.BeautyMagic.RedEyeFix.class), new View[]{helper.getView(R.id.beauty_magic_red_iv)});
                break;
            case 10:
                setIcon(helper, item.flag, R.drawable.ic_whiten, R.drawable.ic_whiten_open);
                setDescription(helper, item.flag, R.string.edit_main_whiten);
                break;
            case 11:
                setIcon(helper, item.flag, R.drawable.ic_main_brighten_normal, R.drawable.ic_brighten_open);
                setDescription(helper, item.flag, R.string.beauty_magic_brighten);
                break;
            case 12:
                setIcon(helper, item.flag, R.drawable.ic_moist_lip_close, R.drawable.ic_moist_lip_open);
                setDescription(helper, item.flag, R.string.bm_2_optioin_tint);
                break;
            case 13:
                setIcon(helper, item.flag, R.drawable.ic_skintone, R.drawable.ic_skintone_open);
                setDescription(helper, item.flag, R.string.bm_2_optioin_skin_tone);
                break;
            case 14:
                setIcon(helper, item.flag, R.drawable.ic_enlarge_eyes_close, R.drawable.ic_enlarge_eyes_open);
                setDescription(helper, item.flag, R.string.beauty_magic_enlarge_eyes);
                break;
            case 15:
                setIcon(helper, item.flag, R.drawable.ic_slim_face_close, R.drawable.ic_slim_face_open);
                setDescription(helper, item.flag, R.string.beauty_magic_slim_face);
                break;
        }

        // The badge is visible only for purchased items, and GONE keeps it from taking layout
        // space otherwise.
        ImageView purchaseIv = helper.getView(R.id.beauty_magic_purchase_iv);
        if (item.purchased) {
            purchaseIv.setVisibility(View.VISIBLE);
            updatePurchaseBadge(purchaseIv);
        } else {
            purchaseIv.setVisibility(View.GONE);
        }

        // Setting a null background in the other branch removes an overlay left by a previously
        // highlighted item on a recycled row.
        if (item.highlighted) {
            helper.getView(R.id.beauty_magic_rl).setBackgroundResource(R.drawable.beauty_magic_overlay);
        } else {
            helper.getView(R.id.beauty_magic_rl).setBackground(null);
        }
    }

    /**
     * Picks the open icon when flag is true and the normal icon otherwise; for example, code 6
     * with flag true shows ic_acne_open.
     */
    private void setIcon(BaseViewHolder helper, boolean flag, int iconNormal, int iconOpen) {
        helper.setImageResource(R.id.beauty_magic_iv, flag ? iconOpen : iconNormal);
    }

    /**
     * Text colour follows the same flag as the icon, using color_ff813c when true and
     * color_common_text when false; the label string does not depend on flag.
     */
    private void setDescription(BaseViewHolder helper, boolean flag, int textId) {
        helper.setTextColor(R.id.beauty_magic_des_tv, flag ? mContext.getResources().getColor(R.color.color_ff813c) : mContext.getResources().getColor(R.color.color_common_text));
        helper.setText(R.id.beauty_magic_des_tv, mContext.getString(textId));
    }

    private void updatePurchaseBadge(ImageView purchaseIv) {
        // The badge image comes from the remaining free count for the beauty-magic purchase type
        // and this unlock id. Counts 1 to 7 and exactly 100 show the unlocked badge; 0, negatives,
        // 8 to 99 and anything above 100 fall to the default locked badge.
        switch (PurchaseUtilsKt.getRemainingFreeCount(PurchaseInfo.PurchaseType.BEAUTY_MAGIC, "fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.unlock_beautymagic")) {
            case 1: // fall-through
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 100:
                purchaseIv.setImageResource(R.drawable.badge_iap_unlocked_large);
                break;
            default:
                purchaseIv.setImageResource(R.drawable.badge_iap_large);
        }
    }
}
