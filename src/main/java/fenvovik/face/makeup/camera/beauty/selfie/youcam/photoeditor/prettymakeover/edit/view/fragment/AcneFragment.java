/*
 * Runs the blemish-removal edit screen. Manual removals come from AcneView through onQuDou and run
 * on a background executor. The auto button checks for a face and runs automatic removal on
 * another pool thread. Both paths post back through mHandler, which redraws mAcneView from the
 * presenter's bitmap and refreshes the compare, undo and redo buttons. mIsProcessing is shared by
 * these paths so that clicks and new removals are ignored while a job runs. Confirming with no
 * undoable step acts as a cancel; otherwise the edits are committed in the background before the
 * base class finishes.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import app.core.framework.analytics.EventLogger;
import com.lanvaria.library.common.util.FastClickUtil;
import com.lanvaria.library.common.util.ThreadPools;
import com.lanvaria.library.common.util.ToastUtil;
import com.meitu.core.types.NativeBitmap;
import com.meitu.library.util.display.DensityUtils;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty.processing.SpotRemovalPresenter;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.widget.CommonProgressDialog;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AppPreferences;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util.DialogUtil;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.base.BaseEditFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget.AcneView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.listener.AcneOnTouchListener;

/**
 * Listens in three roles: OnAcneListener receives the touched region from AcneView,
 * OnClickListener serves undo, redo and auto, and OnTouchListener serves press-and-hold compare.
 */
public class AcneFragment extends BaseEditFragment implements View.OnClickListener, View.OnTouchListener, AcneView.OnAcneListener {

    private AcneView mAcneView;

    private ImageButton btnOri;
    private ImageButton btnUndo;
    private ImageButton btnRedo;

    /**
     * Created in initData only when the editor has a native bitmap. Holds the undo/redo history
     * and the current result bitmap shown in mAcneView.
     */
    private SpotRemovalPresenter mTool;

    // Blocks user actions while an image operation is running
    private boolean mIsProcessing = false;

    /**
     * Shown over the screen during a manual removal so that it absorbs taps; enableScreenClick
     * toggles it.
     */
    private View mViewCatchClick;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_acne;
    }

    /**
     * Views are looked up before initData runs, because initData may call cancel(), which clears
     * mAcneView, and dismissCompareBar, which touches the buttons.
     */
    @Override
    protected void initWidgets() {
        super.initWidgets();
        initViews(mRootView);

        initData();
    }

    /**
     * With no native bitmap the screen closes at once and mTool stays null, which is why onDetach
     * checks it. Otherwise the buttons start hidden because the history is still empty.
     */
    private void initData() {
        NativeBitmap bitmap = mEditController.getNativeBitmap();
        if (bitmap == null) {
            cancel();
            return;
        }

        mTool = new SpotRemovalPresenter(mEditController);

        refreshImg();

        dismissCompareBar();
    }

    /**
     * Passes the GL surface's projection matrix to the image view. The compare button gets a touch
     * listener instead of a click listener so both press and release are seen, and its touch area
     * is widened by 10 dp.
     */
    private void initViews(View rootView) {
        TextView textView = (TextView) rootView.findViewById(R.id.tv_title);
        textView.setText(R.string.edit_main_acne);

        mViewCatchClick = rootView.findViewById(R.id.view_catch_click);

        mAcneView = (AcneView) rootView.findViewById(R.id.acne_show_view);
        mAcneView.setImgProjection(mGLSurfaceView.getProjectionMatrix());
        mAcneView.setOnAcneListener(this);
        mAcneView.setAnimEndListener(mEventTriggerListener);

        btnOri = (ImageButton) rootView.findViewById(R.id.btn_ori);
        int bonusWidth = DensityUtils.dp2px(mActivity, 10.0F);
        DialogUtil.expandTouchArea(btnOri, bonusWidth);
        btnOri.setOnTouchListener(this);

        btnUndo = (ImageButton) rootView.findViewById(R.id.btn_undo);
        btnUndo.setOnClickListener(this);

        btnRedo = (ImageButton) rootView.findViewById(R.id.btn_redo);
        btnRedo.setOnClickListener(this);

        View temp = rootView.findViewById(R.id.rl_auto_acne);
        temp.setOnClickListener(this);

        // The guide appears only while this preference flag reads true. The flag is set to false
        // right after, so later openings skip the guide.
        if (AppPreferences.getBoolean(mActivity, "IS_FIRST_ACNE")) {
            showNewGuide(rootView, R.string.edit_main_acne, R.string.help_description_acne, R.drawable.ic_help_acne,
                    R.drawable.beauty_help_acne, Uri.parse(HEAD_STR + "2131623939"));

            AppPreferences.putBoolean(mActivity, "IS_FIRST_ACNE", false);
        }
    }

    /**
     * Taps are dropped when FastClickUtil reports a rapid repeat or while a removal job runs, so
     * undo and redo cannot change the history mid-operation.
     */
    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastClick()) {
            return;
        }

        if (mIsProcessing) {
            return;
        }

        switch (v.getId()) {
            case R.id.btn_undo:
                undo();
                break;
            case R.id.btn_redo:
                redo();
                break;
            case R.id.rl_auto_acne:
                autoAcne();
                break;
            default:
                break;
        }
    }

    /**
     * The view and buttons refresh only when the presenter reports a step was actually undone. A
     * false result leaves the screen as it is.
     */
    private void undo() {
        boolean isSucceed = mTool.undo();
        if (isSucceed) {
            refreshImg();
            updateButtonStatus();
        }
    }

    private void redo() {
        boolean isSucceed = mTool.redo();
        if (isSucceed) {
            refreshImg();
            updateButtonStatus();
        }
    }

    /**
     * 自动祛痘
     */
    private void autoAcne() {
        // If face data is already loaded and holds no face, the toast is shown without starting a
        // job. If the data is not loaded yet, the check happens again on the worker thread.
        if (mTool.isFaceDataLoaded() && !mTool.hasFace()) {
            ToastUtil.show(mActivity, R.string.no_face_tips);
            return;
        }

        // Set before the dialog shows, so onClick and onQuDou ignore input for the whole auto run.
        mIsProcessing = true;

        final Dialog dialog = new CommonProgressDialog.Builder(mActivity).build();
        dialog.show();
        ThreadPools.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Captured as a final value so the UI-thread runnable can choose between redrawing
                // and showing the no-face toast.
                final boolean hasFace = mTool.hasFace();
                if (hasFace)
                    mTool.autoRemoveSpots();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (hasFace) {
                            refreshImg();
                            updateButtonStatus();
                        } else {
                            ToastUtil.show(mActivity, R.string.no_face_tips);
                        }
                    }
                });

                // Runs on the worker thread right after the redraw is queued, so the flag and the
                // dialog are cleared once the removal returns, not after the posted redraw has
                // run.
                mIsProcessing = false;
                dialog.dismiss();
            }
        });
    }

    /**
     * Returning false leaves the event unconsumed, so the button's own touch handling still runs.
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

    /**
     * Holding the compare button shows the editor's original image. Release, or a cancelled
     * gesture, puts back the presenter's current bitmap so the edited image always returns.
     */
    private void onTouchOri(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                dismissCompareTipPopupWindow();
                mAcneView.setImage(mEditController.getOriginal().getImage());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mAcneView.setImage(mTool.getBitmap());
                break;
            default:
                break;
        }
    }

    /**
     * An OutOfMemoryError while fetching or setting the bitmap is caught, reported with a toast
     * and followed by a GC request.
     */
    private void refreshImg() {
        try {
            mAcneView.setImage(mTool.getBitmap());
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            ToastUtil.show(mActivity, R.string.out_of_memory);
            System.gc();
        }
    }

    /**
     * canUndo false means nothing was applied, so confirming acts as cancel and no statistics are
     * logged. Otherwise the view is cleared and the edits are committed on a pool thread, and the
     * base ok() then runs on the handler thread.
     */
    @Override
    protected void ok() {
        boolean isTryApply = mTool.canUndo();
        if (!isTryApply) {
            cancel();
            return;
        }
        statisticsProcessed();

        ThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                mAcneView.clear();
                mTool.commitToModel();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AcneFragment.super.ok();
                    }
                });
            }
        });
    }

    /**
     * Clears the view's state before the base class closes the screen.
     */
    @Override
    protected void cancel() {
        mAcneView.clear();
        super.cancel();
    }

    /**
     * Used at start and while a finger is down on the image.
     */
    protected void dismissCompareBar() {
        btnOri.setVisibility(View.GONE);
        btnUndo.setVisibility(View.GONE);
        btnRedo.setVisibility(View.GONE);
    }

    /**
     * The compare button is shown only when a step can be undone. Undo and redo are shown together
     * whenever either is possible, and each is enabled only for its own direction. After one
     * removal and one undo, canUndo is false and canRedo is true: compare is hidden, both arrows
     * are visible, undo is disabled and redo is enabled.
     */
    protected void updateButtonStatus() {
        btnOri.setVisibility(mTool.canUndo() ? View.VISIBLE : View.GONE);

        if (mTool.canUndo() || mTool.canRedo()) {
            btnUndo.setVisibility(View.VISIBLE);
            btnRedo.setVisibility(View.VISIBLE);
            btnUndo.setEnabled(mTool.canUndo());
            btnRedo.setEnabled(mTool.canRedo());
        } else {
            btnUndo.setVisibility(View.GONE);
            btnRedo.setVisibility(View.GONE);
        }

        if (mTool.canUndo()) {
            showCompareTipPopupWindow(btnOri);
        } else {
            dismissCompareTipPopupWindow();
        }
    }

    /**
     * Handles magnifier touch callbacks from AcneView. A finger down hides the compare bar and
     * tip, a finger up restores them from the history, and onDismiss posts a redraw and button
     * update through mHandler.
     */
    private AcneOnTouchListener.MagnifierCallback mEventTriggerListener = new AcneOnTouchListener.MagnifierCallback() {
        @Override
        public void onTouchUp() {
            updateButtonStatus();
        }

        @Override
        public void onTouchDown() {
            dismissCompareBar();
            dismissCompareTipPopupWindow();
        }

        @Override
        public void onDismiss() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    refreshImg();
                    updateButtonStatus();
                }
            });
        }
    };

    /**
     * mTool is null when initData left early because there was no bitmap.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (mTool != null) {
            mTool.release();
        }
    }

    /**
     * Ignored while another job runs. Taps are blocked by the catch view, and the presenter
     * removes spots with the supplied bitmap on a background executor. The UI thread then
     * refreshes the view, clears the busy flag and unblocks the screen. normalX and normalY are
     * not used here.
     */
    @Override
    public void onQuDou(final Bitmap bitmap, final float normalX, final float normalY) {
        if (mIsProcessing) {
            return;
        }

        mIsProcessing = true;
        enableScreenClick(false);
        ThreadPools.getBackgroundExecutor().execute(() -> {
            mTool.removeSpots(bitmap);
            mHandler.post(() -> {
                mAcneView.refreshAfterRemove();
                mIsProcessing = false;
                enableScreenClick(true);
            });
            mAcneView.endRemove();
        });
    }

    /**
     * Discard is always logged. "Use" is logged as well when the history has any step, meaning the
     * tool was tried before discarding.
     */
    @Override
    protected void statisticsCancel() {
        EventLogger.logEvent("retouch_acne_discard");
        if (mTool.canUndo() || mTool.canRedo()) {
            EventLogger.logEvent("retouch_acne_use");
        }
    }

    /**
     * Same rule as statisticsCancel: "use" is logged along with save only when the history has a
     * step.
     */
    @Override
    protected void statisticsOk() {
        super.statisticsOk();
        EventLogger.logEvent("retouch_acne_save");
        if (mTool.canUndo() || mTool.canRedo()) {
            EventLogger.logEvent("retouch_acne_use");
        }
    }

    /**
     * Opens the tutorial screen with the fixed EXTRA_FROM value 11 and logs the tutorial event.
     */
    @Override
    protected void go2VideoHelp() {
        super.go2VideoHelp();
        Intent intent = new Intent(mActivity, MakeupVideoHelpActivity.class);
        intent.putExtra("EXTRA_FROM", 11);
        startActivity(intent);
        EventLogger.logEvent("retouch_acne_tutorial");
    }

    /**
     * The mapping is inverted: enable=true hides the catch view so taps reach the controls, and
     * false shows it to absorb them.
     */
    private void enableScreenClick(boolean enable) {
        if (enable) {
            mViewCatchClick.setVisibility(View.GONE);
        } else {
            mViewCatchClick.setVisibility(View.VISIBLE);
        }
    }
}
