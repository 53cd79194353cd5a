/*
 * Generic base for edit screens that apply a saved kit effect through a preview presenter.
 * onCreate reads the editor bitmap and the kit arguments and passes them to the subclass's bind.
 * initData detects faces on a background executor, then on the UI thread gives the face data to
 * the presenter and reveals the slider and compare button. The slider drives the presenter's
 * alpha, and holding compare calls start and stop. ok renders the result in the background and
 * stores it in the editor before the base class finishes.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanvaria.library.common.util.ThreadPools;
import com.lanvaria.library.common.util.Logger;
import com.meitu.core.types.NativeBitmap;
import com.meitu.face.ext.MTFaceData;
import com.meitu.library.opengl.MTGLSurfaceView;
import com.meitu.library.util.display.DensityUtils;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty.PreviewRenderer;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util.DialogUtil;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.util.ThreadHelper;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.base.BaseEditFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.mvpview.MyKitEffectView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.face.detect.FaceDetector;

/**
 * Presenter is a PreviewRenderer over DATA, and DATA is the kit item built from the fragment
 * arguments by initDATA.
 */
public abstract class BaseMyKitEffectComponent<Presenter extends PreviewRenderer<DATA>, DATA> extends BaseEditFragment implements MyKitEffectView, View.OnTouchListener {

    /**
     * Never assigned in this class. The slider, compare and ok paths check it for null, but
     * initData's UI callback and initSuccess use it directly, so it must be set before face
     * detection completes.
     */
    protected Presenter mPresenter;

    /**
     * Argument keys; the id, position and count are read in onCreate, and TAG_MYKIT_ID is also
     * passed on to the child menu fragment.
     */
    public static final String TAG_MYKIT_ID = "tag_mykit_id";
    public static final String TAG_MYKIT_FILTER_BEAN = "tag_mykit_filter_bean";
    public static final String TAG_MYKIT_MAKEUP_BEAN = "tag_mykit_makeup_bean";
    public static final String TAG_MYKIT_DATA_POSITION= "tag_mykit_data_position";
    public static final String TAG_MYKIT_DATA_COUNT= "tag_mykit_data_count";

    protected MyKitMenuFragment myKitMenuFragment;
    protected ImageButton btnOri;
    protected SeekBar seekBar;
    protected RelativeLayout sbRl;
    protected int kitId;
    protected DATA data;
    protected int dataPosition;
    protected int dataCount;
    protected NativeBitmap mNativeBitmap;

    /**
     * Bound by ButterKnife in onCreateView and cleared in onDestroyView.
     */
    @BindView(R.id.dynamic_layout)
    FrameLayout mDynamicLayout;
    @BindView(R.id.ibtn_selfie_select_face)
    ImageButton mMultipleFaceBtn;

    Unbinder unbinder;

    // Set while the result is being saved, so ok() runs only once
    protected boolean isSaveing;

    /**
     * With no bitmap, initFail cancels and nothing else is set up. Without arguments, kitId,
     * dataPosition and dataCount stay 0 and data stays null, and bind is still called.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mNativeBitmap = mEditController.getNativeBitmap();
        if (null == mNativeBitmap) {
            initFail();
            return;
        }

        if (getArguments() != null) {
            kitId = getArguments().getInt(TAG_MYKIT_ID);
            this.data = initDATA(getArguments());
            this.dataPosition = getArguments().getInt(TAG_MYKIT_DATA_POSITION);
            this.dataCount = getArguments().getInt(TAG_MYKIT_DATA_COUNT);
        }
        bind(mGLSurfaceView, mNativeBitmap, data, this.dataPosition, this.dataCount);
    }

    protected abstract DATA initDATA(Bundle arguments);

    protected abstract MyKitMenuFragment.DisplayTypeEnum displayType();

    protected abstract void bind(MTGLSurfaceView glSurfaceView, NativeBitmap nativeBitmap, DATA data, int dataPosition, int dataCount);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    /**
     * Face detection runs off the UI thread. With fewer than one face, onFaceEmptyCallback is
     * called on that background thread and the presenter never receives face data. Otherwise
     * setFaceData and initSuccess run on the UI thread.
     */
    @Override
    protected void initData(Bundle savedInstanceState, Bundle bundle) {
        super.initData(savedInstanceState, bundle);
        ThreadPools.getBackgroundExecutor().execute(() -> {
            MTFaceData mtFaceData = FaceDetector.getInstance().detectFace(mNativeBitmap);
            if (mtFaceData.getFaceCounts() < 1) {
                onFaceEmptyCallback();
                return;
            }
            ThreadHelper.runOnUiThread(() -> {
                mPresenter.setFaceData(mtFaceData);
                initSuccess();
            });

        });
    }

    protected abstract void onFaceEmptyCallback();

    protected void initFail() {
        Logger.d(TAG, "initFail...");
        cancel();
    }

    /**
     * The slider is restored from the presenter's state. That setProgress also fires
     * onProgressChanged, which feeds the same value back to setAlpha.
     */
    protected void initSuccess() {
        sbRl.setVisibility(View.VISIBLE);
        btnOri.setVisibility(View.VISIBLE);
        seekBar.setProgress(mPresenter.getState());
    }

    /**
     * 初始化控件类
     */
    @Override
    protected void initMembers() {
        super.initMembers();
        sbRl = (RelativeLayout) findViewById(R.id.rl_sb);
        seekBar = (SeekBar) findViewById(R.id.effect_sb);
        if (null != seekBar) {
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (null != mPresenter) {
                        mPresenter.setAlpha(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }
        initMyKitMenuFragment();

        btnOri = (ImageButton) mRootView.findViewById(R.id.btn_ori);
        int bonusWidth = DensityUtils.dp2px(mActivity, 10.0F);
        DialogUtil.expandTouchArea(btnOri, bonusWidth);
        btnOri.setVisibility(View.GONE);
        btnOri.setOnTouchListener(this);

        View resetBtn = mRootView.findViewById(R.id.btn_reset);
        resetBtn.setVisibility(View.GONE);

        View undoBtn = mRootView.findViewById(R.id.btn_undo);
        View redoBtn = mRootView.findViewById(R.id.btn_redo);
        undoBtn.setVisibility(View.GONE);
        redoBtn.setVisibility(View.GONE);
    }

    /**
     * The menu receives the kit id and display type and replaces whatever is in mykit_menu_layout;
     * commit() schedules the transaction rather than running it at once.
     */
    private void initMyKitMenuFragment() {
        Bundle bundle = new Bundle();
        bundle.putInt(TAG_MYKIT_ID, kitId);
        bundle.putSerializable("display_type", displayType());
        myKitMenuFragment = new MyKitMenuFragment();
        myKitMenuFragment.setArguments(bundle);
        getChildFragmentManager().beginTransaction().replace(R.id.mykit_menu_layout, myKitMenuFragment).commit();
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();

        TextView textView = (TextView) findViewById(R.id.tv_title);
        textView.setText(getTitle());
    }

    protected abstract int getTitle();

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_edit_mykit_filter;
    }

    /**
     * Returning false leaves the event unconsumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int viewId = v.getId();

        switch (viewId) {
            case R.id.btn_ori:
                onTouchOri(event);
                break;
            default:
                break;
        }

        return false;
    }

    protected void onTouchOri(MotionEvent event) {
        // Press calls start and release or cancel calls stop on the presenter. Other actions are ignored.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (mPresenter != null) {
                    mPresenter.start();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPresenter != null) {
                    mPresenter.stop();
                }
                break;
            default:
                break;
        }
    }

    /**
     * isSaveing guards against repeated taps. If the presenter is null, the flag is cleared and
     * nothing happens. A non-null result is stored in the editor and the base ok() is posted; a
     * null result posts cancel(). On success the flag stays set, so any later ok() is ignored.
     */
    @Override
    protected void ok() {
        if (isSaveing) {
            Logger.e(TAG, "isAsyDrawIng...");
            return;
        }

        isSaveing = true;

        ThreadPools.getBackgroundExecutor().execute(() -> {
            if (mPresenter == null) {
                isSaveing = false;
                return;
            }
            NativeBitmap result = mPresenter.getResultBitmap();
            if (result != null) {
                mEditController.setResultBitmap(result);
                mHandler.post(() -> BaseMyKitEffectComponent.super.ok());
            } else {
                mHandler.post(() -> cancel());
            }
        });
    }

    /**
     * Releases the ButterKnife bindings made in onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
