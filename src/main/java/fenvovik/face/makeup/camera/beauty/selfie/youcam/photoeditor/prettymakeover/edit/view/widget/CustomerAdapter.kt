/*
 * Shows a list of function models (filter, makeup, retouch and tools entries) in a RecyclerView
 * that the user can reorder, remove and toggle on or off. The adapter keeps the caller's list and
 * changes it in place, so getCustomerData returns that same list with every edit applied. Binding
 * sets the label, picks an image-loading path by model subtype, then sets the purchase icon and
 * the delete click. Adding and removing also update MyKitManager's pending list, and each removal
 * posts a FunctionEvent on the default EventBus.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.lanvaria.library.imageloader.ImageLoader

import com.meitu.library.d.g.a_2

import java.util.ArrayList

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.MyKitManager
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.BaseFunctionModel
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.FilterFunctionModel
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.MakeupFunctionModel
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.event.FunctionEvent
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.retouch.RetouchFunctionModel
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.tools.ToolsFunctionModel

import org.greenrobot.eventbus.EventBus

class CustomerAdapter(private val context: Context, private val dataList: ArrayList<BaseFunctionModel>) : RecyclerView.Adapter<CustomerAdapter.CustomerHolder>(){

    /**
     * Set through setEmptyListener and null until then. It fires when a removal or updateModels
     * leaves the list with no items.
     */
    private var emptyListener: (() -> Unit)? = null
    /**
     * Passed as both width and height when loading drawable resources in setImage(Context, Int).
     * All four sizes are computed once from the context at construction.
     */
    private val defaultWidth: Int = a_2.b(context, 30f)
    /**
     * The card and the delete button both get this value while dragging, so they rise together.
     * endDrag returns them to the two different defaults below.
     */
    private val dragElevation: Int = a_2.b(context, 10f)
    private val defaultCardViewElevation: Int = a_2.b(context, 3f)
    private val defaultDelElevation: Int = a_2.b(context, 4f)


    /**
     * Inner so it can read the adapter's size and elevation fields. Each findViewById runs once
     * per inflated row, not on every bind.
     */
    inner class CustomerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        //ItemView Label 控件
        private val itemLabel : TextView = itemView.findViewById(R.id.label_txt)
        //ItemView DelBtn 控件
        private val delBtn : FrameLayout = itemView.findViewById(R.id.del_btn)
        //ItemViewBg 控件
        private val itemBg : ImageView = itemView.findViewById(R.id.label_image)
        //会员标志图标
        private val purchaseStatus : PurchaseIcon = itemView.findViewById(R.id.iv_purchase_identify)
        //cardView
        private val cardView : CardView = itemView.findViewById(R.id.cardView)


        fun setImage(context: Context, imageRes: Int) {
            // Tools and retouch models both load their resource as a defaultWidth square, with the
            // string "retouch" passed as a further argument.
            ImageLoader.getInstance().loadImage(context,itemBg, imageRes, defaultWidth, defaultWidth, "retouch")
        }

        fun setMakeUpImage(context: Context, url: String?) {
            // Any value that is not an http or https URL is parsed as a Uri. The same placeholder
            // drawable is passed in both placeholder arguments.
            val isUrl = URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)
            val placeHolder = R.drawable.ic_effect_selfiecity
            if (isUrl) {
                ImageLoader.getInstance().loadImage(context,itemBg, url, placeHolder,placeHolder)
            } else {
                ImageLoader.getInstance().loadImage(context,itemBg, Uri.parse(url), placeHolder,placeHolder)
            }

        }

        fun setImage(context: Context, uri: Uri?) {
            ImageLoader.getInstance().displayImage(context,itemBg, uri)
        }

        // Uses the same http/https test as setMakeUpImage but passes no placeholder. initFilter
        // calls this only after ruling out asset paths.
        fun setImage(context: Context, url: String?) {
            if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
                ImageLoader.getInstance().displayImage(context,itemBg, url)
            } else {
                ImageLoader.getInstance().displayImage(context,itemBg, Uri.parse(url))
            }
        }


        /**
         * 更新拖动时的高度
         */
        fun startDrag() {
            cardView.cardElevation = dragElevation.toFloat()
            // View.elevation exists only from API 21, so older devices raise only the card.
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                delBtn.elevation = dragElevation.toFloat()
            }
        }

        /**
         * 更新结束拖动时的高度
         */
        fun endDrag() {
            cardView.cardElevation = defaultCardViewElevation.toFloat()
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                delBtn.elevation = defaultDelElevation.toFloat()
            }
        }

        fun setText(text: String) {
            itemLabel.text = text
        }

        fun setOnDeleteCallback(callback: () -> Unit){
            delBtn.setOnClickListener { callback.invoke() }
        }

        fun updatePurchaseStatusUi(item: BaseFunctionModel) {
            purchaseStatus.setNormalIcon(item)
        }

    }


    override fun getItemCount(): Int = dataList.size

    override fun onBindViewHolder(holder: CustomerHolder, position: Int) {
        // Reads adapterPosition instead of the position argument, so the row's current place is
        // used.
        val functionModel =  dataList[holder.adapterPosition]
        val functionName = functionModel.getFunctionName(context)

        holder.setText(functionName)

        // Only these four subtypes get an image. The label and purchase icon are set for every
        // model.
        when (functionModel) {
            is FilterFunctionModel -> initFilter(holder, functionModel)
            is MakeupFunctionModel -> initMakeup(holder, functionModel)
            is RetouchFunctionModel -> initRetouch(holder, functionModel)
            is ToolsFunctionModel  -> initTools(holder, functionModel)
        }
        holder.updatePurchaseStatusUi(functionModel)

        // adapterPosition is read at click time, not at bind time, so a row that has moved after
        // later moves or removals still deletes its own item.
        holder.setOnDeleteCallback {
            onItemRemove(holder.adapterPosition)
        }
    }

    fun onItemRemove(position: Int) {
        // Out-of-range positions are ignored, including the -1 that a detached holder reports.
        if (position in dataList.indices) {
            //从Pending列表移除
            MyKitManager.getInstance().removePending(dataList[position])
            // The pending removal and the event run before removeAt, while the model can still be
            // read at this index.
            EventBus.getDefault().post(FunctionEvent(dataList[position],1))

            dataList.removeAt(position)
            // Notify only after the list changes. For example, removing index 2 of 5 leaves 4
            // items, and the old rows 3 and 4 shift up.
            notifyItemRemoved(position)
            if (dataList.isEmpty()) {
                emptyListener?.invoke()
            }
        }
    }


    /**
     * 处理Item的位置移动
     * @param fromPosition 移动前位置
     * @param toPosition 移动后位置
     */
    fun onItemMove(fromPosition: Int, toPosition: Int) {
        // Removing and then inserting at toPosition shifts the items in between. Moving index 0 to
        // 2 in [A,B,C] gives [B,C,A], which matches the single notifyItemMoved. Both positions
        // must be within the list, or removeAt/add throws.
        val data = dataList[fromPosition]
        dataList.removeAt(fromPosition)
        dataList.add(toPosition,data)
        notifyItemMoved(fromPosition, toPosition)
    }

    /**
     * attachToRoot is false so RecyclerView adds the row itself while the parent's layout params
     * still apply.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomerHolder  = CustomerHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_mykit_customer,parent,false))


    private fun initTools(holder: CustomerHolder, functionModel: ToolsFunctionModel) {
        holder.setImage(context, functionModel.getImageRes())
    }

    private fun initRetouch(holder: CustomerHolder, functionModel: RetouchFunctionModel) {
        holder.setImage(context, functionModel.getImageRes())
    }

    private fun initMakeup(holder: CustomerHolder, functionModel: MakeupFunctionModel) {
        // A model whose id is the string "-100" takes its image from getMyLookImageRes. Other
        // makeup models load their image string only when it is non-empty.
        if (functionModel.id == (-100).toString()) {
            holder.setImage(context, functionModel.getMyLookImageRes())
        } else {
            if (!functionModel.image.isNullOrEmpty()) {
                holder.setMakeUpImage(context, functionModel.image)
            }
        }
    }

    private fun initFilter(holder: CustomerHolder, functionModel: FilterFunctionModel) {
        //加载图片
        if (!functionModel.image.isNullOrEmpty()) {
            // Asset paths are parsed here and go to the Uri overload. Everything else goes to the
            // String overload, which tests for http or https.
            if (functionModel.image.startsWith("file:///android_asset/")) {
                val parse = Uri.parse(functionModel.image)
                holder.setImage(context, parse)
            } else {
                holder.setImage(context, functionModel.image)
            }
        }
    }


    fun onItemAdd(data: BaseFunctionModel): Boolean {
        var result : Boolean
        // Acts as a toggle. A model already in the list (by equals) is removed through
        // onItemRemove, which also drops it from pending and posts the event, and false is
        // returned. Otherwise the model is appended and true is returned.
        if (dataList.contains(data)) {
            val index = dataList.indexOf(data)
            onItemRemove(index)
            result = false
        } else {
            //添加到peding列表中
            MyKitManager.getInstance().addPending(data)
            dataList.add(data)
            // The new item sits at the last index. For example, adding to three items gives index
            // 3.
            notifyItemInserted(dataList.size - 1)
            result = true
        }
        return result
    }

    fun updateModels(newList: ArrayList<BaseFunctionModel>) {
        // Copies into the held list instead of replacing the reference. Because clear runs first,
        // newList must be a different list from the held one.
        dataList.clear()
        dataList.addAll(newList)
        // The empty check runs before notifying, and MyKitManager's pending list is not changed
        // here.
        if (dataList.isEmpty()) {
            emptyListener?.invoke()
        }
        notifyDataSetChanged()
    }

    fun getCustomerData(): ArrayList<BaseFunctionModel> {
        // Returns the live list, not a copy. Changes made through it skip the notify calls.
        return dataList
    }

    fun setEmptyListener(listener : () -> Unit) {
        emptyListener = listener
    }


}
