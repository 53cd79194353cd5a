/*
 * Feeds a list of AlbumBucket entries to a RecyclerView as square tiles, each showing a thumbnail,
 * a name and an image count. The constructor works out the tile width once, and every holder
 * applies it to its container when it is created. Binding picks one of three looks. A null entry
 * is blanked. A ModelBucket shows a fixed label and a drawable resource and reports taps through
 * onCameraClick. Any other bucket shows its own name and path thumbnail and reports taps through
 * onItemClick. The list and the listener are set from outside and read at bind and click time.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvaria.library.imageloader.ImageLoader;
import com.meitu.library.util.display.DensityUtils;

import java.util.List;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.album.listener.AlbumItemListener;

/**
 * 适配
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {

    private Context context;
    private AlbumItemListener listener;
    private List<AlbumBucket> items;
    /**
     * Side of every tile in pixels: half the screen width after 4dp is taken off, e.g. (1080 - 12)
     * / 2 = 534 on a 1080px screen where 4dp converts to 12px.
     */
    private final int itemWidth;

    public AlbumAdapter(Context context) {
        this.context = context;
        int screenWidth = DensityUtils.getScreenWidth(context);
        this.itemWidth = (screenWidth - DensityUtils.dip2px(context, 4.0F)) / 2;
    }

    @Override
    public int getItemCount() {
        // A list that was never set gives an empty grid instead of a null dereference.
        return items != null ? items.size() : 0;
    }

    public void setListener(AlbumItemListener listener) {
        this.listener = listener;
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_list, parent, false);
        return new AlbumViewHolder(itemWidth, view);
    }

    /**
     * Only the reference is kept, so later changes to the caller's list show up here; the caller
     * still has to notify the adapter.
     */
    public void setItems(List<AlbumBucket> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(final AlbumViewHolder holder, final int position) {
        // Reads the field once so the null check and the lookup see the same list.
        final List<AlbumBucket> items = this.items;
        if (items == null) {
            return;
        }
        AlbumBucket album = items.get(position);
        // Null entries still get a row; text, click handling and image are reset so a recycled
        // holder shows nothing left from its previous bucket.
        if (album == null) {
            holder.nameView.setText("");
            holder.countView.setText("");
            holder.itemView.setOnClickListener(null);
            ImageLoader.getInstance().display(context, holder.thumb, "");
        } else if (album instanceof ModelBucket) {
            ModelBucket modelBucket = (ModelBucket) album;
            holder.nameView.setText(R.string.album_model_text);
            holder.countView.setText(String.valueOf(modelBucket.getCount()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AlbumAdapter.this.listener != null) {
                        AlbumAdapter.this.listener.onCameraClick();
                    }
                }
            });
            // The image comes from a boxed drawable resource id rather than from a file path.
            ImageLoader.getInstance().display(context, holder.thumb, Integer.valueOf(modelBucket.getResId()));
        } else {
            holder.nameView.setText(album.getName());
            holder.countView.setText(String.valueOf(album.getCount()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AlbumAdapter.this.listener != null) {
                        // Passes the holder together with the position as it was when this row was
                        // bound.
                        AlbumAdapter.this.listener.onItemClick(holder, position);
                    }
                }
            });
            ImageLoader.getInstance().display(context, holder.thumb, album.getPath());
        }
    }

    protected static class AlbumViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumb;
        private TextView nameView;
        private TextView countView;
        private RelativeLayout container;
        private long itemId;

        public AlbumViewHolder(int itemWidth, View itemView) {
            super(itemView);
            this.thumb = (ImageView) itemView.findViewById(R.id.iv_album);
            this.nameView = (TextView) itemView.findViewById(R.id.tv_album_name);
            this.countView = (TextView) itemView.findViewById(R.id.tv_album_count);
            this.container = (RelativeLayout) itemView.findViewById(R.id.rl_bucket_item);
            // Overrides the inflated container's size so every tile is a square of the computed
            // width.
            android.view.ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemWidth;
            container.setLayoutParams(layoutParams);
        }
    }

}
