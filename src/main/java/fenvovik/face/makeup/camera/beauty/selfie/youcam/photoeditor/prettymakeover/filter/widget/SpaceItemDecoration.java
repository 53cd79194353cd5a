/*
 * Adds horizontal space around list items: edge spacing on the outer side of the first and last
 * items, and item spacing everywhere else.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration{

    int edgeSpacing;
    int itemSpacing;

    public SpaceItemDecoration(int edgeSpacing, int itemSpacing) {
        this.edgeSpacing = edgeSpacing;
        this.itemSpacing = itemSpacing;
    }

    /**
     * With edge 16 and item 8 over 3 items, the left/right offsets are 16/8, 8/8 and 8/16, so
     * neighbours sit 16 apart. The layout manager must be a LinearLayoutManager or a subclass for
     * the cast to succeed.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = (LinearLayoutManager)parent.getLayoutManager();
        // edge spacing before the first item and after the last one
        if(parent.getChildAdapterPosition(view) == 0) {
            outRect.left = edgeSpacing;
        } else {
            outRect.left = itemSpacing;
        }
        if((parent.getChildAdapterPosition(view)) == (layoutManager.getItemCount() - 1)) {
            outRect.right = edgeSpacing;
        }else {
            outRect.right = itemSpacing;
        }
    }
}
