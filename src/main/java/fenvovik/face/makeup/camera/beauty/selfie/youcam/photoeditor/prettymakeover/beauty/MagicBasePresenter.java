package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.component.mvp.presenter.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beautymagic.BeautyMagicTools;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.widget.BeautyMagicAdapter;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.entity.MakeupBean;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.widget.SmoothLayoutManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.mvpview.MagicBeautyView;

/**
 * The list side of the beauty magic tool: the feature items (one per effect id, read from the
 * saved beauty parameters), the selected item, the list adapter, compare (all effects off and
 * back) and reset state. Subclasses render the items.
 */
public abstract class MagicBasePresenter extends BasePresenter<MagicBeautyView> {
    private static final String STATE_SELECTED_POSITION = "MagicBasePresenter.selectedPosition";
    /** Effect ids in list order (the ids BeautyMagicAdapter draws). */
    private static final int[] FEATURE_IDS = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15};

    protected Context renderContext;
    protected final List<BeautyMagicAdapter.BeautyMagicItem> magicItems = new ArrayList<>();
    protected BeautyMagicAdapter.BeautyMagicItem selectedItem;
    protected int selectedPosition = -1;
    protected BeautyMagicAdapter adapter;
    /** The items' flags and values while compare has them all switched off. */
    private float[] savedValues;
    private boolean[] savedFlags;

    @Override
    public void attachView(MagicBeautyView view) {
        super.attachView(view);
        if (context != null) {
            renderContext = context;
        }
    }

    /** Builds the items from the saved beauty parameters. */
    public void loadFeatures() {
        List<BeautyMagicAdapter.BeautyMagicItem> items = new ArrayList<>();
        for (int id : FEATURE_IDS) {
            BeautyMagicAdapter.BeautyMagicItem item = BeautyMagicTools.getEffectItem(id);
            item.visibility = id;
            items.add(item);
        }
        // Filled in place: the adapter shows this same list.
        magicItems.clear();
        magicItems.addAll(items);
        selectedItem = null;
        selectedPosition = -1;
        savedFlags = null;
        savedValues = null;
        notifyChanged();
    }

    /** Shows the items in the list; a tap on a row goes to the view as a user change. */
    public void setRecyclerView(RecyclerView recyclerView) {
        if (renderContext == null) {
            renderContext = recyclerView.getContext();
        }
        SmoothLayoutManager layoutManager = new SmoothLayoutManager(recyclerView.getContext(), 100);
        layoutManager.setOrientation(0);
        adapter = new BeautyMagicAdapter(magicItems);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            if (position >= 0 && position < magicItems.size() && getView() != null) {
                getView().onBeautyChange(magicItems.get(position), position, true);
            }
        });
    }

    /** Opens the list on the item at position (not a user change). */
    public void selectCategory(int position) {
        if (position >= 0 && position < magicItems.size() && getView() != null) {
            getView().onBeautyChange(magicItems.get(position), position, false);
        }
    }

    /** Makes the item at position the selected one and highlights its row. */
    public void selectItem(int position) {
        if (position < 0 || position >= magicItems.size()) {
            return;
        }
        selectedPosition = position;
        selectedItem = magicItems.get(position);
        for (BeautyMagicAdapter.BeautyMagicItem item : magicItems) {
            item.highlighted = item == selectedItem;
        }
        notifyChanged();
    }

    public BeautyMagicAdapter.BeautyMagicItem getSelectedItem() {
        return selectedItem;
    }

    /** Position of the item with effect id type, or -1. */
    public int findPosition(int type) {
        for (int i = 0; i < magicItems.size(); i++) {
            if (magicItems.get(i).visibility == type) {
                return i;
            }
        }
        return -1;
    }

    public void notifyChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Compare: false switches every effect off and remembers the items; true puts them back as
     * they were.
     */
    public void setItemsEnabled(boolean enabled) {
        if (!enabled) {
            if (savedFlags != null) {
                return;
            }
            int size = magicItems.size();
            savedFlags = new boolean[size];
            savedValues = new float[size];
            for (int i = 0; i < size; i++) {
                BeautyMagicAdapter.BeautyMagicItem item = magicItems.get(i);
                savedFlags[i] = item.flag;
                savedValues[i] = item.value;
                item.flag = false;
                item.value = 0f;
            }
        } else if (savedFlags != null) {
            int size = Math.min(savedFlags.length, magicItems.size());
            for (int i = 0; i < size; i++) {
                BeautyMagicAdapter.BeautyMagicItem item = magicItems.get(i);
                item.flag = savedFlags[i];
                item.value = savedValues[i];
            }
            savedFlags = null;
            savedValues = null;
        }
    }

    /** True when at least one effect is on. */
    public boolean isEnabled() {
        for (BeautyMagicAdapter.BeautyMagicItem item : magicItems) {
            if (item.flag) {
                return true;
            }
        }
        return false;
    }

    /** True when some item differs from the default parameters. */
    public boolean canReset() {
        return BeautyMagicTools.hasChanges(magicItems);
    }

    /** Stores the items' settings as the current beauty parameters, before the result is read. */
    protected void prepareResult() {
        setItemsEnabled(true);
        BeautyMagicTools.commitEdits(magicItems);
    }

    /** The makeup used by the magic effect (null until the beauty tools are set up). */
    protected MakeupBean getMakeupBean() {
        return BeautyMagicTools.getMakeupBean();
    }

    public void saveState(@NonNull Bundle outState) {
        outState.putInt(STATE_SELECTED_POSITION, selectedPosition);
    }
}
