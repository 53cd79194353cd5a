/*
 * Defers reloading to the resume that follows a pause: onPause marks a load as pending, and the
 * next onResume clears the mark and calls loadData. The first resume after creation calls nothing,
 * so subclasses do their initial load themselves.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.album;

import android.app.Activity;

import androidx.fragment.app.Fragment;

public abstract class LazyLoadFragment extends Fragment {

    private boolean pendingLoad = false;
    protected Activity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onPause() {
        super.onPause();
        pendingLoad = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingLoad) {
            pendingLoad = false;
            loadData();
        }
    }

    protected abstract void loadData();

}
