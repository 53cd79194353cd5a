/*
 * Inflates the lab page and wires its two buttons: try logs an analytics event, opens the makeup
 * camera and finishes the hosting activity; close only finishes it.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.featurelab.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.core.framework.analytics.EventLogger;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.MakeupCameraActivity;

/**
 * The feature-lab page: what the lab feature does, a button that tries it in the camera, and a
 * close button.
 */
public class FeatureLabFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_featurelab, container, false);
        view.findViewById(R.id.featurelab_try_btn).setOnClickListener(v -> {
            EventLogger.logEvent("featurelab_try_camera");
            Activity activity = getActivity();
            // getActivity returns null once the fragment is detached, so a late click does
            // nothing.
            if (activity != null) {
                startActivity(new Intent(activity, MakeupCameraActivity.class));
                // Finishing after the launch keeps this page out of the back stack, so going back
                // from the camera does not return here.
                activity.finish();
            }
        });
        view.findViewById(R.id.featurelab_close_btn).setOnClickListener(v -> {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        });
        return view;
    }
}
