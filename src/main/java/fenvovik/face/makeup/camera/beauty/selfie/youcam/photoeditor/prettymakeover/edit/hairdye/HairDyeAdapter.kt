/*
 * Binds a list of hair dye options to a RecyclerView. Position 0 is a "none" entry, and every
 * other position shows a preview image, a name and a purchase badge. The adapter keeps one
 * selected index: a tap notifies the ItemCallBack, stores the new index and rebinds every row, so
 * only that row shows the check mark and accent color. Badge images depend on each bean's purchase
 * state and on a cached isAllFree result that refreshAll rereads. refreshPurchaseState writes a
 * new state into the selected bean and redraws only that row.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.hairdye

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.lanvaria.library.imageloader.ImageLoader
import com.meitu.library.util.device.DensityUtils
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.hairdye.model.HairDyeBean
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.isAllFree
import me.grantland.widget.AutofitTextView

/**
 * index is the initially selected position, and a negative value means nothing is selected.
 */
class HairDyeAdapter(val list:List<HairDyeBean>,val index:Int,val context: Context) : RecyclerView.Adapter<HairDyeAdapter.HairDyeHolder>() {

    private var callBack: ItemCallBack? = null
    val assetsHead = "file:///android_asset/"
    val NONE = 1
    val EFFECT = 2
    private var currentSelected = index

    private var menbershipPaid = isAllFree()
    /**
     * 69 dp converted to pixels, passed to the image loader as both the target width and the
     * target height of each preview.
     */
    private var defaultWidth = DensityUtils.dip2px(context,69f)

    override fun getItemCount(): Int {
        return list.size
    }

    override fun getItemViewType(position: Int): Int {
        if (position == 0){
            return NONE;
        }else{
            return EFFECT
        }
    }

    fun refreshAll(){
        menbershipPaid = isAllFree()
        notifyDataSetChanged()
    }

    /**
     * Returns the bean at the selected index. At position 0 that is the "none" entry, not null;
     * only a negative index yields null.
     */
    fun getCurrentEffect():HairDyeBean?{
        if (currentSelected<0){
            return null
        }else{

            return list[currentSelected]
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HairDyeHolder {
        val holder : HairDyeHolder
        if (viewType == NONE){
            val view = LayoutInflater.from(parent.context).inflate(R.layout.fragment_hair_dye_none_item,parent,false);
            holder = NoneHolder(context,view)
        }else{
            val view = LayoutInflater.from(parent.context).inflate(R.layout.fragment_hair_dye_effect_item,parent,false);
            holder = EffectHolder(context, view)
        }

        return holder
    }

    abstract inner class HairDyeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun setSelected(isSelected:Boolean)
    }

    /**
     * Only stores the index, so rows keep their old check marks until the caller triggers a
     * rebind, for example through refreshAll.
     */
    fun setCurrentEffect(effect:Int){
        currentSelected = effect
    }

    override fun onBindViewHolder(holder: HairDyeHolder, p1:Int) {
        // The position comes from holder.adapterPosition rather than the p1 parameter. The click
        // listener below captures both this bean and the holder.
        val hairDyeBean =list[holder.adapterPosition]
        if(holder is EffectHolder){
            holder.loadPreview(hairDyeBean!!.getPreview())
            holder.setName(hairDyeBean.getName())

            var flag = hairDyeBean.getPurchaseState()
            holder.updatePurchaseBadge(flag)
        }
        holder.setSelected(holder.adapterPosition == currentSelected)
        holder.itemView.setOnClickListener(object:View.OnClickListener{
            override fun onClick(p0: View?) {
                // The callback runs before currentSelected changes, so calling getCurrentEffect
                // inside onItemSelect returns the previously selected bean.
                callBack?.onItemSelect(hairDyeBean)
                currentSelected = holder.adapterPosition
                // A full rebind is needed because the old row's check mark must be hidden as well
                // as the new row's shown.
                notifyDataSetChanged()
            }

        })

    }

    inner class NoneHolder(val context: Context,itemView: View) : HairDyeHolder(itemView) {
        private var name = itemView.findViewById<AutofitTextView>(R.id.material_name)
        private var check = itemView.findViewById<ImageView>(R.id.iv_hair_dye_select)

        override fun setSelected(isSelected: Boolean) {
            if (isSelected){
                check.visibility = View.VISIBLE
                name.setTextColor(context.resources.getColor(R.color.color_ff813c))
            }else{
                check.visibility = View.INVISIBLE
                name.setTextColor(context.resources.getColor(R.color.color_common_text))
            }
        }
    }

    fun setCallBack(callBack: ItemCallBack){
        this.callBack = callBack
    }

    /**
     * Writes into the bean held in the shared list, so the new state survives later rebinds.
     * currentSelected must be a valid, non-negative index.
     */
    fun refreshPurchaseState(state:Int){
        list[currentSelected].setPurchaseState(state)
        notifyItemChanged(currentSelected)
    }

    inner class EffectHolder(val context: Context,itemView: View) : HairDyeHolder(itemView) {
        private var name = itemView.findViewById<AutofitTextView>(R.id.material_name)
        private var image = itemView.findViewById<ImageView>(R.id.preview_bg);
        private var check = itemView.findViewById<ImageView>(R.id.iv_hair_dye_select)
        private var purchaseImage = itemView.findViewById<ImageView>(R.id.iv_hairdye_purchase);

        fun setName(text: String){
            name.text = text
        }
        fun loadPreview(url: String){
            val preview = "${assetsHead}hairdye/preview/${url}.jpg"
            ImageLoader.getInstance().loadImage(context,image,preview,defaultWidth,defaultWidth,url)
        }

        override fun setSelected(isSelected: Boolean) {
            if (isSelected){
                check.visibility = View.VISIBLE
                name.setTextColor(context.resources.getColor(R.color.color_ff813c))
            }else{
                check.visibility = View.INVISIBLE
                name.setTextColor(context.resources.getColor(R.color.color_common_text))
            }
        }

        fun updatePurchaseBadge(state:Int){
            // Hiding the badge first resets recycled holders. States 2 and 4 show the unlocked
            // badge when menbershipPaid is true and their own badge otherwise. State 3 always
            // shows the unlocked badge, and any other state leaves the badge hidden.
            purchaseImage.visibility = View.INVISIBLE
            when(state){
                2-> {
                    purchaseImage.visibility = View.VISIBLE
                    if (menbershipPaid) {
                        purchaseImage.setImageResource(R.drawable.badge_iap_unlocked_large)
                    } else {
                        purchaseImage.setImageResource(R.drawable.badge_iap_large)
                    }
                }
                3-> {
                    purchaseImage.visibility = View.VISIBLE
                    purchaseImage.setImageResource(R.drawable.badge_iap_unlocked_large)
                }
                4-> {
                    purchaseImage.visibility = View.VISIBLE
                    if (menbershipPaid) {
                        purchaseImage.setImageResource(R.drawable.badge_iap_unlocked_large)
                    } else {
                        purchaseImage.setImageResource(R.drawable.badge_iap_1_x_use_large)
                    }
                }
            }


        }

    }

    interface ItemCallBack{
        fun onItemSelect(effect: HairDyeBean);
    }
}
