package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.widget;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.MagicFragment;

/**
 * Base of the beauty-option strips. It binds what every row shares: the row is selected while
 * the item's flag is on. Subclasses then set the icon and text by the item's visibility code,
 * which names the tool.
 */
public class MagicAdapter<T extends MagicFragment.VisibilityEvent> extends BaseQuickAdapter<T, BaseViewHolder> {

    public MagicAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        if (item == null) {
            return;
        }
        View row = helper.itemView;
        row.setSelected(item.flag);
    }
}
