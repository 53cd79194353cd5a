/*
 * Shows the bundled model photos in a grid and reports a tap by its grid position, which is also
 * the index into MODEL_PHOTOS. The adapter builds plain ImageViews and reuses them. The listener
 * is optional and is set from outside.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.album;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;

/**
 * The bundled model photos in a two-column grid. Tapping one opens it in the editor, by its
 * index (0 to 3), which the editor maps back to the same picture.
 */
public class ModelFragment extends Fragment {

    public interface ModelSelectListener {
        void openModelEdit(int modelIndex);
    }

    /**
     * The order here is the contract. The tapped position is the index sent out, and AlbumLoader
     * uses the first entry as the model cell's cover and the length as its count.
     */
    static final int[] MODEL_PHOTOS = {
            R.drawable.model_face_0, R.drawable.model_face_1, R.drawable.model_face_2, R.drawable.model_face_3
    };

    private ModelSelectListener selectListener;

    public static ModelFragment newInstance() {
        return new ModelFragment();
    }

    public void setSelectListener(ModelSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_model, container, false);
        GridView gridView = (GridView) view.findViewById(R.id.gv_model);
        gridView.setAdapter(new ModelAdapter());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // With no listener set, taps are ignored.
                if (selectListener != null) {
                    selectListener.openModelEdit(position);
                }
            }
        });
        return view;
    }

    private class ModelAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return MODEL_PHOTOS.length;
        }

        @Override
        public Object getItem(int position) {
            // The item is the drawable resource id, boxed as an Integer.
            return MODEL_PHOTOS[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reused views are assumed to be the ImageViews this adapter made, since it returns
            // nothing else.
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(parent.getContext());
                // Half the grid width gives square-ish cells in two columns; a grid 1080 pixels
                // wide makes cells 540 pixels tall. Before layout the width is 0, so a cell made
                // then wraps its image and keeps that height when it is reused.
                int size = parent.getWidth() > 0 ? parent.getWidth() / 2 : ViewGroup.LayoutParams.WRAP_CONTENT;
                imageView.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            // Set on every call, because a reused view may still show another photo.
            imageView.setImageResource(MODEL_PHOTOS[position]);
            return imageView;
        }
    }
}
