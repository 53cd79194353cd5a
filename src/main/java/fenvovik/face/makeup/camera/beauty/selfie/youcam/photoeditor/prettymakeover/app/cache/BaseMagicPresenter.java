/*
 * Presents a horizontal list of effect items in a RecyclerView and turns taps into item selections
 * that a subclass handles. bindRecyclerView attaches a layout manager and an adapter, which the
 * subclass builds over the shared items list. A tap looks up the item in that same list, passes it
 * to onItemSelected, and then refreshes that one row. The activity must be set before binding, and
 * refreshAdapter does nothing until binding has happened.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.app.cache;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.android.component.mvp.presenter.base.BasePresenter;
import com.android.component.mvp.mvp.view.MvpView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.MagicFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.widget.MagicAdapter;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.widget.SmoothLayoutManager;

public abstract class BaseMagicPresenter<T extends MvpView,
        D extends MagicFragment.VisibilityEvent,
        A extends MagicAdapter> extends BasePresenter<T> implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Passed to createAdapter, and onItemClick reads tapped positions from this list, so it has to
     * stay in the same order as the rows shown.
     */
    protected ArrayList<D> items = new ArrayList<>();
    protected RecyclerView recyclerView;
    protected SmoothLayoutManager layoutManager;
    protected A adapter;

    public void bindRecyclerView(final RecyclerView magicList) {
        layoutManager = new SmoothLayoutManager(activity, 100);
        layoutManager.setOrientation(0);
        adapter = createAdapter(items);

        recyclerView = magicList;
        magicList.setLayoutManager(layoutManager);
        magicList.setAdapter(adapter);

        adapter.setOnItemClickListener(this);

    }

    public void refreshAdapter(){
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    protected abstract A createAdapter(@Nullable List<D> items);

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        onItemSelected(items.get(position), position);

        this.adapter.notifyItemChanged(position);
    }

    protected abstract void onItemSelected(D item, int position);
}
