/*
 * Shows a list of beauty options whose state is managed by BeautyPresenter, and sends each change
 * to the camera. Skin-smoothing and skin-tone changes go to the PVCameraComponent, looked up
 * through getComponent, while teeth, eye and dark-circle toggles go to its effect renderer proxy.
 * A hold-to-compare button posts ActiveHolder events on EventBus, and its visibility follows
 * EnabledHolder events. updateBtnOri runs after each option change and posts EnabledHolder
 * whenever the render state and the button's visibility disagree. The presenter must be set before
 * initView runs, and the EventBus registration made there is removed in onDestroyView.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.component.mvp.fragment.MTComponent;
import com.lanvaria.library.common.util.ViewUtils;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.render.BeautyRendererProxy;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.contract.CameraRenderView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.mvpview.CameraBeautyView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.state.ActiveHolder;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.state.EnabledHolder;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config2.BeautyLevels;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.app.cache.BeautyPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MagicFragment extends MTComponent implements CameraBeautyView, View.OnTouchListener {
    @BindView(R.id.magic_recycler_view)
    RecyclerView mMagicRecyclerView;
    /**
     * ButterKnife does not fill this field; the presenter binder does, and it must be non-null
     * before initView or onResume runs.
     */
    BeautyPresenter mCameraBeautyPresenter;

    @BindView(R.id.btn_ori)
    ImageButton btnOri;

    Unbinder unbinder;
    private PVCameraComponent mPVCameraComponent;
    private BeautyRendererProxy mMTRTEffectRendererProxy;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Only the Unbinder from this binding is kept, and onDestroyView releases it.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected int ofLayoutId() {
        return R.layout.fragment_magic;
    }

    @Override
    protected void initView(View root) {
        ButterKnife.bind(this, root);
        // Registration lets onMessageEvent receive EnabledHolder events, including the ones this
        // fragment posts itself from updateBtnOri.
        EventBus.getDefault().register(this);
        mCameraBeautyPresenter.initItems(getContext());
        mCameraBeautyPresenter.bindRecyclerView(mMagicRecyclerView);
        btnOri.setOnTouchListener(this);
        // Aligns the button's visibility with the current render state as soon as the view is
        // built.
        updateBtnOri();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Items are rebuilt on each resume, and the adapter is then refreshed so the list shows
        // the current values.
        mCameraBeautyPresenter.initItems(getContext());
        mCameraBeautyPresenter.refreshAdapter();
    }

    @Override
    public void onSmoothChange(int position) {
        // The position indexes SMOOTH_LEVELS directly, so it must lie within that array. If no
        // camera component is found, the level is dropped, but the button state is still checked.
        if (getPVCameraComponent() != null) {
            getPVCameraComponent().onBeautyLevelChanged(BeautyLevels.SMOOTH_LEVELS[position]);
        }
        updateBtnOri();
    }

    @Override
    public void onSkinToneChange(int position) {
        if (getPVCameraComponent() != null) {
            // The position indexes SKIN_TONE_MODES directly, so it must lie within that array.
            getPVCameraComponent().onSkinModeChanged(BeautyLevels.SKIN_TONE_MODES[position]);
        }
        updateBtnOri();
    }

    @Override
    public void onWhitenChange(boolean on) {
        // The proxy is null while no camera component exists or the component has no renderer yet;
        // the toggle is then dropped.
        if (getMTRtEffectRender() != null) {
            getMTRtEffectRender().setWhiteTeeth(on);
        }
        updateBtnOri();
    }

    @Override
    public void onBrightenChange(boolean on) {
        if (getMTRtEffectRender() != null) {
            getMTRtEffectRender().setBrightEye(on);
        }
        updateBtnOri();
    }

    @Override
    public void onDarkCircleChange(boolean on) {
        if (getMTRtEffectRender() != null) {
            getMTRtEffectRender().setRemovePouch(on);
        }
        updateBtnOri();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The component is fetched again on every call, but the proxy is cached as soon as a non-null
     * one is returned. A null proxy is retried on the next call, and a cached proxy is never
     * replaced.
     */
    private BeautyRendererProxy getMTRtEffectRender() {
        mPVCameraComponent = getComponent(PVCameraComponent.class);
        if (mPVCameraComponent != null && mMTRTEffectRendererProxy == null) {
            mMTRTEffectRendererProxy = mPVCameraComponent.getRTEffectRender();
        }
        return mMTRTEffectRendererProxy;
    }

    /**
     * Caches the first non-null component. A null result is not cached, so later calls try the
     * lookup again.
     */
    private PVCameraComponent getPVCameraComponent() {
        if (mPVCameraComponent == null) {
            mPVCameraComponent = getComponent(PVCameraComponent.class);
        }
        return mPVCameraComponent;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.btn_ori:
                onTouchOri(event);
                break;
        }
        // Returning false leaves the event unconsumed, so the button's own touch handling, such as
        // its pressed state, still runs.
        return false;
    }

    // Pressing the button deactivates the effect, releasing it activates it again.
    private void onTouchOri(MotionEvent event) {
        // MOVE is ignored so the comparison lasts for the whole press. CANCEL is handled like UP
        // so the effect is switched back on if the gesture is interrupted.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                EventBus.getDefault().post(new ActiveHolder(false));
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                EventBus.getDefault().post(new ActiveHolder(true));
                break;
        }
    }

    /**
     * MAIN thread mode makes the visibility change happen on the UI thread, whichever thread
     * posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EnabledHolder msg) {
        ViewUtils.setVisible(msg.enabled, new View[]{btnOri});
    }

    // Posts an update when the button's visibility no longer matches the render state.
    private void updateBtnOri() {
        boolean enabled = false;
        CameraRenderView c = findBehavior(CameraRenderView.class);
        // enabled is assigned only when a CameraRenderView is found. For example, when rendering
        // is on and the button is hidden, true differs from false, so EnabledHolder(true) is
        // posted and onMessageEvent shows the button. When the two already match, or no render
        // view exists, nothing is posted.
        if (c != null && (enabled = c.isCameraOpenRender()) != (btnOri.getVisibility() == View.VISIBLE)) {
            EventBus.getDefault().post(new EnabledHolder(enabled));
        }
    }

    public static class VisibilityEvent {
        /**
         * 0 is the value of View.VISIBLE.
         */
        public int visibility = 0;
        public boolean flag = false;
    }
}
