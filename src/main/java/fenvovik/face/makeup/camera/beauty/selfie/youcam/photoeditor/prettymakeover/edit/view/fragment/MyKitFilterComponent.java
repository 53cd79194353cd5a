/*
 * Drives the filter step of the my-kit editor through a FilterBeautyPresenter set into mPresenter
 * by MyKitFilterComponent$$PresenterBinder. initDATA reads the FilterBean from the fragment
 * arguments, and bind hands it, with the GL canvas and target bitmap, to the presenter's setup.
 * While the fragment lives it listens on the default EventBus for FilterSelectEvent; each accepted
 * event applies the chosen filter and moves the seek bar to the presenter's state.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.core.framework.analytics.EventLogger;
import com.meitu.core.types.NativeBitmap;
import com.meitu.library.opengl.MTGLSurfaceView;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.mvpview.MyKitEffectView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.model.FilterSelectEvent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterBean;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty.FilterBeautyPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyKitFilterComponent extends BaseMyKitEffectComponent<FilterBeautyPresenter, FilterBean>
    implements MyKitEffectView {

    private static final String TAG = "MyKitFilterComponent";

    @Override
    protected MyKitMenuFragment.DisplayTypeEnum displayType() {
        return MyKitMenuFragment.DisplayTypeEnum.FILTER;
    }

    @Override
    protected int getTitle() {
        return R.string.edit_main_filter;
    }

    @Override
    protected void go2VideoHelp() {
        super.go2VideoHelp();
        Intent intent = new Intent(mActivity, MakeupVideoHelpActivity.class);
        // The receiving activity reads EXTRA_FROM as 0 here; this call also logs the
        // filter_tutorial event.
        intent.putExtra("EXTRA_FROM", 0);
        startActivity(intent);
        EventLogger.logEvent("filter_tutorial");
    }

    @Override
    protected void onFaceEmptyCallback() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must stay paired with unregister in onDestroy, or the destroyed component would keep
        // receiving events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FilterSelectEvent event) {
        // Drops events with no filter, before a presenter exists, or after the fragment is
        // detached, so seekBar and the presenter are untouched then.
        if (event.filter == null || mPresenter == null || !isAdded()) {
            return;
        }
        mPresenter.setFilter(event.position, event.filter);
        // Runs after setFilter so the bar shows the state of the newly applied filter.
        seekBar.setProgress(mPresenter.getState());
    }

    @Override
    protected void bind(MTGLSurfaceView glCanvas, NativeBitmap targetBitmap, FilterBean bean,
        int showSpeciesIndex, int showSeekBar) {
        mPresenter.setup(getContext(), glCanvas, targetBitmap, bean, showSpeciesIndex,
            showSeekBar);
    }

    @Override
    protected FilterBean initDATA(Bundle arguments) {
        // Yields null when the key is absent; arguments itself must not be null.
        return arguments.getParcelable("tag_mykit_filter_bean");
    }
}
