/*
 * Binds camera beauty rows, where the item's visibility code picks the feature. For codes 1 and
 * 13, skinToneIndex then picks the icon, label and text colour; for codes 7, 10 and 11, flag does.
 * Active states use color_ff813c, while index 0 or a false flag uses color_common_text. Any other
 * code goes to default and leaves the row as super.convert bound it.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.widget;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.app.cache.BeautyPresenter;

public class CameraMagicAdapter extends MagicAdapter<BeautyPresenter.BeautyItem> {


    /**
     * The row layout comes from the caller and must contain magic_iv and magic_des_tv, which every
     * handled code writes to.
     */
    public CameraMagicAdapter(int layoutResId, @Nullable List<BeautyPresenter.BeautyItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BeautyPresenter.BeautyItem item) {
        super.convert(helper, item);
        // item.visibility is read with no null check, so each item bound here must be non-null.
        switch (item.visibility) {
            case 1:
                // The smooth label is set before the level switch. Index 0 replaces it with
                // smooth_close, while indexes 1 to 5 keep it and change only colour and icon; an
                // index outside 0 to 5 keeps this label and leaves colour and icon untouched.
                helper.setText(R.id.magic_des_tv, mContext.getString(R.string.edit_main_smooth));
                switch (item.skinToneIndex) {
                    case 0:
                        helper.setText(R.id.magic_des_tv, mContext.getString(R.string.smooth_close));
                        helper.setTextColor(R.id.magic_des_tv, mContext.getResources().getColor(R.color.color_common_text));
                        helper.setImageResource(R.id.magic_iv, R.drawable.ic_smooth_close);
                        break;
                    // Indexes 1 to 5 map one to one onto level icons; for example, 3 gives the
                    // smooth label in color_ff813c with ic_smooth_level_three.
                    case 1:
                        helper.setTextColor(R.id.magic_des_tv, mContext.getResources().getColor(R.color.color_ff813c));
                        helper.setImageResource(R.id.magic_iv, R.drawable.ic_smooth_level_one);
                        break;
                    case 2:
                        helper.setTextColor(R.id.magic_des_tv, mContext.getResources().getColor(R.color.color_ff813c));
                        helper.setImageResource(R.id.magic_iv, R.drawable.ic_smooth_level_two);
                        break;
                    case 3:
                        helper.setTextColor(R.id.magic_des_tv, mContext.getResources().getColor(R.color.color_ff813c));
                        helper.setImageResource(R.id.magic_iv, R.drawable.ic_smooth_level_three);
                        break;
                    case 4:
                        helper.setTextColor(R.id.magic_des_tv, mContext.getResources().getColor(R.color.color_ff813c));
                        helper.setImageResource(R.id.magic_iv, R.drawable.ic_smooth_level_four);
                        break;
                    case 5:
                        helper.setTextColor(R.id.magic_des_tv, mContext.getResources().getColor(R.color.color_ff813c));
                        helper.setImageResource(R.id.magic_iv, R.drawable.ic_smooth_level_five);
                        break;
                }
                break;

            case 13:
                // Skin tone has three states: 0 shows the plain skin label in the common colour,
                // and 1 and 2 show the whiten and black variants in the accent colour. Any other
                // index sets nothing, not even the label.
                switch (item.skinToneIndex) {
                    case 0:
                        helper.setText(R.id.magic_des_tv, mContext.getString(R.string.beauty_magic_skin));
                        helper.setTextColor(R.id.magic_des_tv, mContext.getResources().getColor(R.color.color_common_text));
                        helper.setImageResource(R.id.magic_iv, R.drawable.ic_skintone);
                        break;
                    case 1:
                        helper.setText(R.id.magic_des_tv, mContext.getString(R.string.beauty_magic_skin_whiten));
                        helper.setTextColor(R.id.magic_des_tv, mContext.getResources().getColor(R.color.color_ff813c));
                        helper.setImageResource(R.id.magic_iv, R.drawable.ic_skin_white);
                        break;
                    case 2:
                        helper.setText(R.id.magic_des_tv, mContext.getString(R.string.beauty_magic_skin_black));
                        helper.setTextColor(R.id.magic_des_tv, mContext.getResources().getColor(R.color.color_ff813c));
                        helper.setImageResource(R.id.magic_iv, R.drawable.ic_skin_black);
                        break;
                }
                break;
            case 7:
                // Codes 7, 10 and 11 ignore skinToneIndex and switch only on flag, and the label
                // is the same in both states.
                helper.setImageResource(R.id.magic_iv, item.flag ? R.drawable.ic_darkcircle_open : R.drawable.ic_darkcircle);
                helper.setTextColor(R.id.magic_des_tv, item.flag ? mContext.getResources().getColor(R.color.color_ff813c) : mContext.getResources().getColor(R.color.color_common_text));
                helper.setText(R.id.magic_des_tv, mContext.getString(R.string.beauty_magic_black_eye));
                break;

            case 10:
                helper.setImageResource(R.id.magic_iv, item.flag ? R.drawable.ic_sub_whiten_pressed : R.drawable.ic_sub_whiten_normal);
                helper.setTextColor(R.id.magic_des_tv, item.flag ? mContext.getResources().getColor(R.color.color_ff813c) : mContext.getResources().getColor(R.color.color_common_text));
                helper.setText(R.id.magic_des_tv, mContext.getString(R.string.edit_main_whiten));
                break;

            case 11:
                helper.setImageResource(R.id.magic_iv, item.flag ? R.drawable.ic_main_brighten_pressed : R.drawable.ic_main_brighten_normal);
                helper.setTextColor(R.id.magic_des_tv, item.flag ? mContext.getResources().getColor(R.color.color_ff813c) : mContext.getResources().getColor(R.color.color_common_text));
                helper.setText(R.id.magic_des_tv, mContext.getString(R.string.beauty_magic_brighten));
                break;
            default:
                break;
        }


    }
}
