/*
 * Shared behaviour of editor tool screens. The container first calls init, the listener setter and
 * attachARouterLevel. The view then fades and slides in, and onFragmentAttachAnimEnd lets the tool
 * begin. OK and Cancel (by button or Back) run the statistics hook, tell the listener to apply or
 * cancel, and start one exit animation; when it ends, onFragmentDismissAnimEnd asks the container
 * to remove the screen. The isExiting flag makes that sequence run at most once per view. The
 * class also owns the first-run guide dialog, the compare and reset tips, and the premium badge,
 * and it closes all popups on exit or view destruction.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.base;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.lanvaria.library.common.ui.BaseFragment;
import com.meitu.library.opengl.MTGLSurfaceView;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty.processing.EditController;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.util.EditARouter;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.subfunction.FunctionFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget.TipsPopupWindow;

/**
 * Base of every tool screen of the editor. A tool works on the container's surface and
 * EditController; OK applies (the container reloads the image from the controller) and Cancel drops
 * the work, each followed by the exit animation, after which the container removes the screen.
 * The layout may hold btn_ok, btn_cancel, btn_help, btn_ori, btn_undo, btn_redo and iv_vip_icon;
 * whichever it holds are wired here.
 */
public abstract class BaseEditFragment extends BaseFragment implements FunctionFragment {

    /** Prefix of a raw resource Uri, followed by the raw id. */
    public static final String HEAD_STR = "android.resource://fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover/";

    /**
     * Length in milliseconds of the enter, exit and badge animations.
     */
    protected static final long ANIM_DURATION = 200;

    protected EditController mEditController;
    protected MTGLSurfaceView mGLSurfaceView;
    protected View mVipIcon;
    protected View mButtonOk;
    protected View mButtonCancel;
    protected View btnOri;
    protected View btnUndo;
    protected View btnRedo;
    /**
     * True while the guide dialog is open; cleared by dismissHelpLayout and by the dialog's
     * dismiss listener.
     */
    protected boolean isHelpTipShow;
    protected OnSubFunctionEventListener mOnSubFunctionEventListener;

    public EditARouter.ARouterLevel aRouterLevel;
    public String editARouterUrl;

    private Dialog mGuideDialog;
    private TipsPopupWindow mCompareTipPopupWindow;
    private TipsPopupWindow mResetTipPopupWindow;
    /**
     * Set once the exit sequence starts, so repeated taps on OK, Cancel or Back cannot apply or
     * cancel twice.
     */
    private boolean isExiting;
    /**
     * The root view whose controls are already bound, so binding happens once per view even though
     * both initMembers and initWidgets call it.
     */
    private View mBaseViewsRoot;

    @Override
    public void init(MTGLSurfaceView glSurfaceView, EditController editController) {
        this.mGLSurfaceView = glSurfaceView;
        this.mEditController = editController;
    }

    @Override
    public void setOnSubFunctionEventListener(OnSubFunctionEventListener listener) {
        this.mOnSubFunctionEventListener = listener;
    }

    @Override
    public void attachARouterLevel(EditARouter.ARouterLevel level, String routerUrl) {
        this.aRouterLevel = level;
        this.editARouterUrl = routerUrl;
    }

    /** Binds the shared controls as soon as the view exists (initMembers may already use them). */
    @Override
    protected void initMembers() {
        // Binding here, if the view already exists, lets a subclass's initMembers use mButtonOk
        // and the other controls.
        super.initMembers();
        if (mRootView != null) {
            bindBaseViews();
        }
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        // A new view starts a new lifecycle, so a finished exit from an earlier view must not
        // block OK and Cancel.
        isExiting = false;
        bindBaseViews();
    }

    private void bindBaseViews() {
        // Same root, nothing to do; a recreated view has a new root and is bound again.
        if (mBaseViewsRoot == mRootView) {
            return;
        }
        mBaseViewsRoot = mRootView;
        mButtonOk = mRootView.findViewById(R.id.btn_ok);
        mButtonCancel = mRootView.findViewById(R.id.btn_cancel);
        mVipIcon = mRootView.findViewById(R.id.iv_vip_icon);
        btnOri = mRootView.findViewById(R.id.btn_ori);
        btnUndo = mRootView.findViewById(R.id.btn_undo);
        btnRedo = mRootView.findViewById(R.id.btn_redo);
        if (mButtonOk != null) {
            mButtonOk.setOnClickListener(v -> {
                // Taps that arrive during the exit animation are ignored.
                if (!isExiting) {
                    ok();
                }
            });
        }
        if (mButtonCancel != null) {
            mButtonCancel.setOnClickListener(v -> {
                if (!isExiting) {
                    cancel();
                }
            });
        }
        View help = mRootView.findViewById(R.id.btn_help);
        if (help != null) {
            help.setOnClickListener(v -> go2VideoHelp());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Enter animation: the screen fades and slides in; the tool starts its work when it ends.
        view.setAlpha(0f);
        // Starts 48dp below its final place, for example 144 px at density 3, and slides up while
        // it fades in.
        view.setTranslationY(view.getResources().getDisplayMetrics().density * 48);
        view.animate().alpha(1f).translationY(0f).setDuration(ANIM_DURATION)
                .withEndAction(() -> {
                    // The view may be destroyed or the fragment detached before the animation
                    // ends; then the tool does not start.
                    if (!isDestroyView && isAdded()) {
                        onFragmentAttachAnimEnd();
                    }
                }).start();
    }

    /** Runs once the enter animation has ended. */
    protected void onFragmentAttachAnimEnd() {
    }

    /** Applies the edit: statistics, the container's apply, then the exit animation. */
    protected void ok() {
        // Statistics first, then the container's apply, then the exit animation; subclasses that
        // prepare the result do so before calling this.
        statisticsOk();
        if (mOnSubFunctionEventListener != null) {
            mOnSubFunctionEventListener.onApply();
        }
        // The container removes the screen only after this animation, through
        // onFragmentDismissAnimEnd.
        fragmentDismissAnim();
    }

    /** Drops the edit: statistics, the container's cancel, then the exit animation. */
    protected void cancel() {
        statisticsCancel();
        if (mOnSubFunctionEventListener != null) {
            mOnSubFunctionEventListener.onCancel();
        }
        fragmentDismissAnim();
    }

    protected void reset() {
    }

    protected void statisticsOk() {
    }

    protected void statisticsCancel() {
    }

    protected void statisticsProcessed() {
    }

    /** Help button: closes the first-run guide; subclasses then open the tutorial. */
    protected void go2VideoHelp() {
        dismissHelpLayout();
    }

    protected void onBeforeFragmentExitAnim() {
    }

    /**
     * Exit animation; when it ends the container is told, which removes this screen.
     */
    protected void fragmentDismissAnim() {
        // Second and later calls do nothing, so ok, cancel and back together produce a single
        // exit.
        if (isExiting) {
            return;
        }
        isExiting = true;
        dismissCompareTipPopupWindow();
        dismissResetTipPopupWindow();
        dismissHelpLayout();
        onBeforeFragmentExitAnim();
        // The class is captured now, so the container learns which tool finished even if it acts
        // on it later.
        final Class<? extends BaseEditFragment> clazz = getClass();
        Runnable end = () -> {
            if (mOnSubFunctionEventListener != null) {
                mOnSubFunctionEventListener.onFragmentDismissAnimEnd(clazz);
            }
        };
        // Without a view there is nothing to animate, so the container is told at once.
        if (mRootView == null) {
            end.run();
            return;
        }
        mRootView.animate().alpha(0f)
                .translationY(mRootView.getResources().getDisplayMetrics().density * 48)
                .setDuration(ANIM_DURATION).withEndAction(end).start();
    }

    /** Back: closes the guide if it is open, otherwise cancels. */
    public boolean onBackPressed() {
        // Back first closes an open guide and leaves the tool open.
        if (isGuideShown()) {
            dismissHelpLayout();
            return true;
        }
        if (!isExiting) {
            cancel();
        }
        // Always true: Back is consumed here, and during the exit it does nothing.
        return true;
    }

    public boolean hasEffect() {
        return false;
    }

    public boolean activityIsFinish() {
        Activity activity = mActivity;
        // No activity, or one that is finishing or destroyed, means no dialogs or popups may be
        // shown.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    // ---- first-run guide -------------------------------------------------------------------

    /**
     * Shows the first-run guide of a tool: icon, title, description and its tutorial video.
     */
    protected void showNewGuide(View root, int titleRes, int descriptionRes, int iconRes,
            int thumbRes, Uri videoUri) {
        // Only one guide at a time, and none while the activity is closing.
        if (activityIsFinish() || isGuideShown()) {
            return;
        }
        Activity activity = mActivity;
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        // 16dp of padding, which also sets the video height below.
        int pad = (int) (activity.getResources().getDisplayMetrics().density * 16);
        content.setPadding(pad, pad, pad, pad);
        content.setBackgroundResource(R.color.color_ffffff); // the default dark words need a light ground

        ImageView icon = new ImageView(activity);
        icon.setImageResource(iconRes);
        content.addView(icon);
        TextView title = new TextView(activity);
        title.setText(titleRes);
        title.setGravity(Gravity.CENTER);
        content.addView(title);
        ImageView thumb = new ImageView(activity);
        thumb.setImageResource(thumbRes);
        content.addView(thumb);
        // Without a video, the guide shows the still thumbnail only.
        if (videoUri != null) {
            VideoView video = new VideoView(activity);
            video.setVideoURI(videoUri);
            video.setOnPreparedListener(mp -> {
                mp.setLooping(true);
                thumb.setVisibility(View.GONE);
            });
            // Returning true marks the error as handled, so playback failure stays silent and the
            // thumbnail remains.
            video.setOnErrorListener((mp, what, extra) -> true);
            // A set height: before its video is known a VideoView takes all the room it is offered.
            content.addView(video, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pad * 12));
            video.start();
        }
        TextView description = new TextView(activity);
        description.setText(descriptionRes);
        description.setGravity(Gravity.CENTER);
        content.addView(description);
        TextView gotIt = new TextView(activity);
        gotIt.setText(R.string.edit_guide_got_it);
        gotIt.setGravity(Gravity.CENTER);
        gotIt.setPadding(pad, pad, pad, pad);
        gotIt.setOnClickListener(v -> dismissHelpLayout());
        content.addView(gotIt);

        mGuideDialog = new Dialog(activity);
        mGuideDialog.setContentView(content);
        mGuideDialog.setCanceledOnTouchOutside(true);
        // Outside touches also dismiss the dialog, so its state is cleared here as well as in
        // dismissHelpLayout.
        mGuideDialog.setOnDismissListener(d -> {
            isHelpTipShow = false;
            mGuideDialog = null;
        });
        // Set before show so the flag is already true while the dialog is opening.
        isHelpTipShow = true;
        mGuideDialog.show();
    }

    protected boolean isGuideShown() {
        return mGuideDialog != null && mGuideDialog.isShowing();
    }

    protected void dismissHelpLayout() {
        if (mGuideDialog != null) {
            if (mGuideDialog.isShowing()) {
                mGuideDialog.dismiss();
            }
            // Cleared even if the dialog was already closed, so a closed dialog object is never
            // kept.
            mGuideDialog = null;
        }
        isHelpTipShow = false;
    }

    // ---- tips --------------------------------------------------------------------------------

    protected void showCompareTipPopupWindow(View anchor) {
        if (anchor == null || activityIsFinish()) {
            return;
        }
        // Created once and reused; the dismiss hook is registered only at creation.
        if (mCompareTipPopupWindow == null) {
            mCompareTipPopupWindow = new TipsPopupWindow(mActivity, TipsPopupWindow.TYPE_COMPARE);
            mCompareTipPopupWindow.setOnDismissListener(this::onCompareTipPopupWindowDismiss);
        }
        showTipAbove(mCompareTipPopupWindow, anchor);
    }

    protected void dismissCompareTipPopupWindow() {
        if (mCompareTipPopupWindow != null && mCompareTipPopupWindow.isShowing()) {
            mCompareTipPopupWindow.dismiss();
        }
    }

    /** Runs when the compare tip has closed. */
    protected void onCompareTipPopupWindowDismiss() {
    }

    protected void showResetTipPopupWindow(View anchor) {
        if (anchor == null || activityIsFinish()) {
            return;
        }
        if (mResetTipPopupWindow == null) {
            mResetTipPopupWindow = new TipsPopupWindow(mActivity, TipsPopupWindow.TYPE_RESET);
        }
        showTipAbove(mResetTipPopupWindow, anchor);
    }

    protected void dismissResetTipPopupWindow() {
        if (mResetTipPopupWindow != null && mResetTipPopupWindow.isShowing()) {
            mResetTipPopupWindow.dismiss();
        }
    }

    private void showTipAbove(TipsPopupWindow window, View anchor) {
        // Posted so the anchor is laid out and attached before its screen position is read.
        anchor.post(() -> {
            if (activityIsFinish() || isDestroyView || anchor.getWindowToken() == null) {
                return;
            }
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            // Places the tip's bottom on the anchor's top edge: an anchor at y 1500 with a 120 px
            // popup gives y 1380.
            int y = location[1] - window.getPopupHeight();
            window.showTips(anchor, Gravity.NO_GRAVITY, location[0], y, 0);
        });
    }

    // ---- premium badge -----------------------------------------------------------------------

    /** Shows the premium badge with a short pulse. */
    protected void showPremiumFeatureHintAnimator() {
        if (mVipIcon == null) {
            return;
        }
        mVipIcon.setVisibility(View.VISIBLE);
        // The badge grows from 60% to full size over ANIM_DURATION.
        mVipIcon.setScaleX(0.6f);
        mVipIcon.setScaleY(0.6f);
        mVipIcon.animate().scaleX(1f).scaleY(1f).setDuration(ANIM_DURATION).start();
    }

    protected void hideVipIcon() {
        if (mVipIcon != null) {
            // Stops a running pulse so it cannot end on a view that is already hidden.
            mVipIcon.animate().cancel();
            mVipIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        // Popups and the guide are closed before the view goes away, so none are left open over a
        // screen that no longer exists.
        dismissCompareTipPopupWindow();
        dismissResetTipPopupWindow();
        dismissHelpLayout();
        super.onDestroyView();
    }

    /**
     * Events a tool screen sends to the edit container.
     */
    public interface OnSubFunctionEventListener {
        void onApply();

        void onCancel();

        void onFragmentDismissAnimEnd(Class<? extends BaseEditFragment> clazz);

        void onMakeUpNoFaceCancel(Class<? extends BaseEditFragment> clazz);
    }
}
