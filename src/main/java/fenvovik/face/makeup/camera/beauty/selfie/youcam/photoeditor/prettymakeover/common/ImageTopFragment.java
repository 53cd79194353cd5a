/*
 * Fragment that shows one drawable resource, center-cropped, taken from its arguments; newInstance
 * also stores a title string in the arguments.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;

public class ImageTopFragment extends Fragment {

    public static ImageTopFragment newInstance(int resId, String title) {
        Bundle args = new Bundle();
        args.putInt("purchase_dialog_top_res_id", resId);
        args.putString("purchase_dialog_top_title", title);
        ImageTopFragment fragment = new ImageTopFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Reads the resource id stored by newInstance, falling back to 0 when the key is absent;
        // getArguments() must be set first.
        int resId = getArguments().getInt("purchase_dialog_top_res_id", 0);
        View view = inflater.inflate(R.layout.fragment_imageview, container, false);
        ImageView image = (ImageView) view.findViewById(R.id.image_filter);
        image.setImageDrawable(getResources().getDrawable(resId));
        // CENTER_CROP fills the view and trims whichever sides overflow.
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return view;
    }

}
