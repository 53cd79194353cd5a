package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget

import android.content.Context

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.BaseFunctionModel

/**
 * Sets up the My Kit order list: a horizontal RecyclerView over a CustomerAdapter holding a copy
 * of the given models. Adding an existing model again removes it; the empty callback runs when
 * the list becomes empty. A long press picks an item up, and dragging it along the row reorders it.
 */
class CustomerRecyclerViewHelper(
    context: Context,
    recyclerView: RecyclerView,
    models: List<BaseFunctionModel>
) {

    private val adapter: CustomerAdapter = CustomerAdapter(context, ArrayList(models))

    init {
        val layoutManager = LinearLayoutManager(context)
        layoutManager.setOrientation(RecyclerView.HORIZONTAL)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        ItemTouchHelper(object : ItemTouchHelper.Callback() {
            override fun getMovementFlags(rv: RecyclerView, holder: RecyclerView.ViewHolder): Int =
                makeMovementFlags(ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0)

            override fun onMove(rv: RecyclerView, holder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                adapter.onItemMove(holder.adapterPosition, target.adapterPosition)
                return true
            }

            override fun onSwiped(holder: RecyclerView.ViewHolder, direction: Int) {}

            override fun onSelectedChanged(holder: RecyclerView.ViewHolder?, actionState: Int) {
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) (holder as? CustomerAdapter.CustomerHolder)?.startDrag()
            }

            override fun clearView(rv: RecyclerView, holder: RecyclerView.ViewHolder) {
                (holder as? CustomerAdapter.CustomerHolder)?.endDrag()
            }
        }).attachToRecyclerView(recyclerView)
    }

    /** Adds the model, or removes it when it is already listed; true when it was added. */
    fun updateModel(model: BaseFunctionModel): Boolean = adapter.onItemAdd(model)

    /** The live list shown, in its current order. */
    fun getModels(): ArrayList<BaseFunctionModel> = adapter.getCustomerData()

    fun setModels(models: List<BaseFunctionModel>) {
        adapter.updateModels(ArrayList(models))
    }

    fun setOnEmptyCallback(callback: () -> Unit) {
        adapter.setEmptyListener(callback)
    }
}
