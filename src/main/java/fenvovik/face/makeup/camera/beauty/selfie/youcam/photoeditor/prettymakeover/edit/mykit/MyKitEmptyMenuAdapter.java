/*
 * Fills a RecyclerView with a fixed number of blank slots. Each slot is inflated from the kit
 * menu's item layout, set to a shared item width and given the normal item background, with its
 * purchase mark hidden. Nothing depends on the position, so every slot looks the same.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.meitu.library.util.display.DensityUtils;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;

/**
 * The "my kit" row shown while the kit holds nothing: a few blank slots, sized like the items of
 * MyKitMenuAdapter, that show where the added functions will go.
 */
public class MyKitEmptyMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int EMPTY_SLOT_COUNT = 5;

    private final int itemWidth;

    public MyKitEmptyMenuAdapter(Context context) {
        // The same width as a MyKitMenuAdapter item: 4.5 items across the screen less 60 dp.
        itemWidth = (int) ((DensityUtils.getScreenWidth(context)
                - (int) DensityUtils.getDensity(context) * 60) / 4.5F);
    }

    @Override
    public int getItemCount() {
        return EMPTY_SLOT_COUNT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent. The slot's width is set on its inner layout when it is bound.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mykit_menu, null);
        return new EmptyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EmptyViewHolder emptyHolder = (EmptyViewHolder) holder;
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) emptyHolder.itemLayout.getLayoutParams();
        // Every bind sets the same width, so a reused holder keeps the slot size.
        layoutParams.width = itemWidth;
        emptyHolder.itemLayout.setLayoutParams(layoutParams);
        emptyHolder.bgLayout.setBackgroundResource(R.drawable.shape_bg_mykit_item_normal);
    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout itemLayout;
        private final RelativeLayout bgLayout;

        EmptyViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.rl_mykit_menu_item);
            bgLayout = itemView.findViewById(R.id.rl_mykit_item_bg);
            // Blank slots never show a purchase mark, so it is hidden once when the holder is
            // made.
            itemView.findViewById(R.id.iv_purchase_identify).setVisibility(View.GONE);
        }
    }
}
