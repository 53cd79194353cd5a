package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget

import android.content.Context

import androidx.x.recyclerview.widget.LinearLayoutManager
import androidx.x.recyclerview.widget.RecyclerView

import java.util.ArrayList

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.BaseFunctionModel

/**
 * Sets up the My Kit order list: a horizontal RecyclerView over a CustomerAdapter holding a copy
 * of the given models. Adding an existing model again removes it; the empty callback runs when
 * the list becomes empty.
 */
class CustomerRecyclerViewHelper(
    context: Context,
    recyclerView: RecyclerView,
    models: List<BaseFunctionModel>
) {

    private val adapter: CustomerAdapter = CustomerAdapter(context, ArrayList(models))

    init {
        val layoutManager = LinearLayoutManager(context)
        layoutManager.l(RecyclerView.HORIZONTAL)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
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
