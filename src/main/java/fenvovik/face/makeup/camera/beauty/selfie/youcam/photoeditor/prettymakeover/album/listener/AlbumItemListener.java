package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.album.listener;

import androidx.recyclerview.widget.RecyclerView;

/** Taps on the album's bucket grid: a folder, or the model-photo cell. */
public interface AlbumItemListener {
    void onItemClick(RecyclerView.ViewHolder holder, int position);

    void onCameraClick();
}
