/*
 * Drives the makeup step of the my-kit editor around a MakeupPresenter. bind starts the presenter
 * only when the arguments hold a makeup id and cancels the step otherwise. When onShowMultiFaceBtn
 * runs and more than one face rect exists, a MultipleFaceSelectLayout is put into mDynamicLayout;
 * choosing a face switches the presenter to it, asks the menu fragment to jump to that face's
 * makeup function, and shows or hides the seek bar to match. MakeupSelectEvent from the default
 * EventBus also changes the face index, and presenter state is saved and restored with the
 * fragment's instance state.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.framework.analytics.EventLogger;
import com.lanvaria.library.common.util.Logger;
import com.meitu.core.types.NativeBitmap;
import com.meitu.library.opengl.MTGLSurfaceView;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.entity.MakeupBean;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.entity.MakeupFaceData;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.widget.MultipleFaceSelectLayout;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.util.ThreadHelper;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.mvpview.MykitMakeUpEffectView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.model.MakeupSelectEvent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget.NoFaceDialog;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.presenter.MakeupPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyKitMakeupComponent
		extends BaseMyKitEffectComponent<MakeupPresenter, MakeupBean>
		implements MykitMakeUpEffectView {

	/**
	 * Argument key for the makeup id; without it bind calls cancel() instead of setting up the
	 * presenter.
	 */
	public static final String TAG_MYKIT_MAKEUP_ID = "tag_mykit_makeup_id";
	/**
	 * Face picker overlay, replaced on each showMultipleFace call and removed after a face is
	 * chosen.
	 */
	private MultipleFaceSelectLayout mMultipleFaceSelectLayout;

	@Override
	protected MyKitMenuFragment.DisplayTypeEnum displayType() {
		return MyKitMenuFragment.DisplayTypeEnum.MAKEUP;
	}

	@Override
	protected int getTitle() {
		return R.string.make_up_title;
	}

	@Override
	protected void initData(Bundle data, Bundle savedInstanceState) {
		super.initData(data, savedInstanceState);
		// Restores presenter state written by onSaveInstanceState below, so the two must use the
		// same keys inside the presenter.
		mPresenter.onCreate(savedInstanceState);
		//多人脸按钮
		mMultipleFaceBtn.setOnClickListener(view -> showMultipleFace());
	}

	private void disMissFaceSelectLayout() {
		// Removes only the face layout, half a second later, leaving other children of
		// mDynamicLayout in place.
		mHandler.postDelayed(() -> {
			mDynamicLayout.removeView(mMultipleFaceSelectLayout);
		}, 500);
	}

	private void showMultipleFace() {
		SparseArray<Rect> rects = mPresenter.faceRects;
		// With null rects or only zero or one face, no picker is shown, though ensureFaceRects
		// below still runs.
		if (mDynamicLayout != null && rects != null
				&& rects.size() > 1) {
			dismissCompareTipPopupWindow();
			// Clearing first keeps repeated calls from stacking several pickers.
			mDynamicLayout.removeAllViews();
			mDynamicLayout.setVisibility(View.VISIBLE);
			mMultipleFaceSelectLayout = new MultipleFaceSelectLayout(mActivity, false,
					new MultipleFaceSelectLayout.FaceSelectListener() {
						@Override
						public SparseArray<MakeupFaceData> getFaceDataArray() {
							return MyKitMakeupComponent.this.mPresenter.getMakeupFaceData();
						}

						@Override
						public void onCancel() {

						}

						@Override
						public void onFaceSelected(int position, boolean beforeAnim) {
							EventLogger.logEvent("makeup_select_face");
							Logger.debug(TAG, "onSingleFaceSelected L" + position + ", beforeAnim :" + beforeAnim);
							// Switches to the chosen face, redraws it and reads the makeup id it carries.
							int function = mPresenter.selectFace(position);
							// A result of -1 from the menu means it could not move to that
							// function, so the seek bar is hidden rather than showing a state with
							// no matching entry.
							if (myKitMenuFragment != null && myKitMenuFragment
									.gotoMakeupFunctionPosition(function) != -1) {
								seekBar.setVisibility(View.VISIBLE);
								seekBar.setProgress(mPresenter.getState());
							} else {
								seekBar.setVisibility(View.GONE);
							}
							disMissFaceSelectLayout();
						}

					});
			mDynamicLayout.addView(mMultipleFaceSelectLayout);
		}
		// Runs whether or not the picker was shown.
		mPresenter.ensureFaceRects();
	}

	@Override
	protected void initMembers() {
		super.initMembers();
		mRootView.findViewById(R.id.openPNGBtn).setVisibility(View.GONE);
	}

	@Override
	public void onShowMultiFaceBtn() {
		// Posted to the UI thread since it changes views and may be called from another thread; it
		// also opens the picker straight away.
		ThreadHelper.runOnUiThread(() -> {
			if (mMultipleFaceBtn != null) {
				mMultipleFaceBtn.setVisibility(View.VISIBLE);
			}
			showMultipleFace();
		});
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		mPresenter.onSaveInstanceState(outState);
	}

	@Override
	protected void statisticsOk() {
		super.statisticsOk();
		EventLogger.logEvent("mykit_saved_with_makeup");
	}

	@Override
	protected void onFaceEmptyCallback() {
		ThreadHelper.runOnUiThread(() -> {
			// Any Exception while building or showing the dialog is printed and dropped, so it
			// does not escape the posted task.
			try {
				NoFaceDialog noFaceDialog = new NoFaceDialog(mActivity);
				// Dismissing the dialog and pressing its button both report onMakeUpNoFaceCancel
				// with this class.
				noFaceDialog.setOnDismissListener(dialog -> {
					if (mOnSubFunctionEventListener != null) {
						mOnSubFunctionEventListener.onMakeUpNoFaceCancel(MyKitMakeupComponent.class);
					}
				});
				noFaceDialog.setOnButtonClickListener(view -> {
					if (mOnSubFunctionEventListener != null) {
						mOnSubFunctionEventListener.onMakeUpNoFaceCancel(MyKitMakeupComponent.class);
					}
				});
				// Touching outside does not close the dialog, so it ends only through dismissal or
				// its button.
				noFaceDialog.setCanceledOnTouchOutside(false);
				noFaceDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(MakeupSelectEvent event) {
		if (event.makeup == null || mPresenter == null || !isAdded()) {
			return;
		}
		// Unlike the filter step, the event only picks a face index; the bar is then shown and set
		// to that state.
		mPresenter.setFaceIndex(event.position);
		seekBar.setVisibility(View.VISIBLE);
		seekBar.setProgress(mPresenter.getState());
	}

	@Override
	protected void bind(MTGLSurfaceView glCanvas, NativeBitmap targetBitmap, MakeupBean bean,
											int showSpeciesIndex, int showSeekBar) {
		// If the arguments carry a makeup id of, say, 5, setup gets 5 in place of
		// showSpeciesIndex; without the key the step is cancelled.
		if (getArguments() != null && getArguments().containsKey(TAG_MYKIT_MAKEUP_ID)) {
			int makeupId = getArguments() == null ? 0 : getArguments().getInt(TAG_MYKIT_MAKEUP_ID);
			mPresenter.setup(getContext(), glCanvas, targetBitmap, bean, makeupId, showSeekBar);
		} else {
			cancel();
		}
	}

	@Override
	protected MakeupBean initDATA(Bundle arguments) {
		// The cast yields null when the key is absent; a stored value of another type would throw
		// ClassCastException.
		return (MakeupBean) arguments.getSerializable("tag_mykit_makeup_bean");
	}
}
