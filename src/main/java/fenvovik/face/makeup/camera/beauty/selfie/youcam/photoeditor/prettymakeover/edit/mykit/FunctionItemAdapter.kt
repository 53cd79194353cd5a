/*
 * Binds each row of a function list to the function_list_item layout. It picks a branch by the
 * model's runtime type, then applies the badge and tag views shared by every row. Filter and
 * makeup rows show the ivBg image with a bottom name. Retouch and tools rows show the
 * llRetouchOrTools block with a centered name and icon resource. Image strings that start with the
 * Android asset URI prefix are parsed and loaded as a Uri, and other strings go through the
 * loader's string overloads.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit

import android.net.Uri
import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanvaria.library.common.util.Logger
import com.lanvaria.library.imageloader.ImageLoader

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.BaseFunctionModel
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.FilterFunctionModel
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.MakeupFunctionModel
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.retouch.RetouchFunctionModel
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.tools.ToolsFunctionModel

class FunctionItemAdapter(data: List<BaseFunctionModel>) : BaseQuickAdapter<BaseFunctionModel, BaseViewHolder>(R.layout.function_list_item, data) {

    /**
     * The first matching type wins. A model that is none of the four types skips type binding but
     * still gets the shared badge and tag settings below.
     */
    override fun convert(helper: BaseViewHolder, item: BaseFunctionModel) {
        if (item is FilterFunctionModel) {
            bindFilter(helper, item)
        } else if (item is MakeupFunctionModel) {
            bindMakeup(helper, item)
        } else if (item is RetouchFunctionModel) {
            bindRetouch(helper, item)
        } else if (item is ToolsFunctionModel) {
            bindTools(helper, item)
        }

        // The purchase badge shows only for paid functions. Its drawable switches between the
        // unlocked and locked badge by isUnlock.
        helper.setVisible(R.id.ivPurchaseIcon, !item.isFreeFunction)
        helper.setImageResource(R.id.ivPurchaseIcon, if (item.isUnlock)
            R.drawable.badge_iap_unlocked_large
        else
            R.drawable.badge_iap_large)
        // Every row sets these last, whatever its type, so the red dot and the selected tag always
        // follow isNew and isInMykit.
        helper.setVisible(R.id.ivRedDot, item.isNew)
        helper.setVisible(R.id.selectTag, item.isInMykit)
    }

    private fun bindRetouch(holder: BaseViewHolder, model: RetouchFunctionModel) {
        // Each branch sets both llRetouchOrTools and ivBg visibility because recycled holders may
        // last have shown another model type.
        holder.setVisible(R.id.llRetouchOrTools, true)
        holder.setVisible(R.id.ivBg, false)
        holder.setText(R.id.centerName, model.getFunctionName(mContext))
        holder.setImageResource(R.id.ivIcon, model.imageRes)
    }

    /**
     * Same steps as bindRetouch, only for tools models.
     */
    private fun bindTools(holder: BaseViewHolder, model: ToolsFunctionModel) {
        holder.setVisible(R.id.llRetouchOrTools, true)
        holder.setVisible(R.id.ivBg, false)
        holder.setText(R.id.centerName, model.getFunctionName(mContext))
        holder.setImageResource(R.id.ivIcon, model.imageRes)
    }

    /**
     * The makeup name goes to bottomNameMakeUp, not the bottomName view that bindFilter uses.
     */
    private fun bindMakeup(holder: BaseViewHolder, model: MakeupFunctionModel) {
        holder.setVisible(R.id.llRetouchOrTools, false)
        holder.setVisible(R.id.ivBg, true)
        holder.setText(R.id.bottomNameMakeUp, model.name)
        holder.setVisible(R.id.bottomNameMakeUp, true)

        // A row counts as the "my look" entry when its id is the string "-100" ((-100).toString()
        // gives "-100") or its name matches the localized my-look string. That entry shows the
        // bundled myLookImageRes instead of loading model.image.
        if (model.id == (-100).toString() || model.name == mContext.getString(R.string.makeup_customization_my_look)) {
            holder.setImageResource(R.id.ivBg, model.myLookImageRes)
            Logger.e(TAG, "1 make up id =" + model.id)
            Logger.e(TAG, "1 make up name =" + model.name)
            Logger.e(TAG, "1 make up image =" + model.myLookImageRes)

        } else {
            // A null or empty image string leaves ivBg untouched.
            if (model.image != null && model.image.isNotEmpty()) {
                if (model.image.startsWith("file:///android_asset/")) {
                    val parse = Uri.parse(model.image)
                    ImageLoader.getInstance().loadUri(mContext, holder.getView<View>(R.id.ivBg) as ImageView, parse)
                } else {
                    Logger.e(TAG, "2 make up id =" + model.id)
                    Logger.e(TAG, "2 make up name =" + model.name)
                    Logger.e(TAG, "2 make up image =" + model.image)

                    // Any other string uses load, with ic_effect_selfiecity passed for both
                    // drawable arguments.
                    ImageLoader.getInstance().load(mContext, holder.getView<View>(R.id.ivBg) as ImageView, model.image, R.drawable.ic_effect_selfiecity, R.drawable.ic_effect_selfiecity)
                }
            }
        }
    }


    private fun bindFilter(holder: BaseViewHolder, model: FilterFunctionModel) {
        holder.setVisible(R.id.llRetouchOrTools, false)
        holder.setVisible(R.id.ivBg, true)
        holder.setVisible(R.id.bottomName, true)
        holder.setText(R.id.bottomName, model.name)
        // As in bindMakeup, a null or empty image string loads nothing.
        if (model.image != null && model.image.isNotEmpty()) {
            if (model.image.startsWith("file:///android_asset/")) {
                val parse = Uri.parse(model.image)
                ImageLoader.getInstance().loadUri(mContext,
                    holder.getView<View>(R.id.ivBg) as ImageView, parse)
            } else {
                // Non-asset filter images use loadImage, which takes no fallback drawables, unlike
                // the makeup branch.
                ImageLoader.getInstance().loadImage(mContext,
                    holder.getView<View>(R.id.ivBg) as ImageView,
                    model.image)
            }
        }
    }

}
