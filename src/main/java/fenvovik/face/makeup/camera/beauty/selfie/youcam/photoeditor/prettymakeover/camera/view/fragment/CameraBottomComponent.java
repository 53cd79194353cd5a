/*
 * Runs the camera screen's bottom bar: the shutter, the aspect-ratio button, the magic and filter
 * panel toggles, and a thumbnail of the latest photo that opens the album. A shutter tap goes
 * through setStartTakePhoto to either takePicture or a countdown, and the outcome comes back as a
 * PictureResult event, which opens the review component and re-enables the shutter. ModeInfo
 * events count saves in progress, driving the progress bar and the thumbnail. The ratio mode held
 * in mPreviewSizeStateMachine picks between dark and light icon sets. Both event handlers receive
 * events only between the EventBus register in onCreate and the unregister in onDestroy.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvaria.library.common.util.Logger;
import com.lanvaria.library.common.util.SdCardChecker;
import com.lanvaria.library.common.util.PermissionUtil;
import com.lanvaria.library.common.util.SystemUtil;
import com.lanvaria.library.common.util.ToastUtil;
import com.lanvaria.library.imageloader.ImageLoader;
import com.meitu.core.types.NativeBitmap;
import com.meitu.library.camera.MTCamera;

import java.io.File;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.album.MakeupAlbumActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.brightness.CameraModeSwitcher;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.brightness.LatestImageFinder;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.app.cache.CameraBottomPresenter;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.contract.CheckPhotoView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.contract.FilterView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.mvpview.CameraBottomView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.state.ModeInfo;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.state.PictureResult;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.CameraConfig;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util.DialogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CameraBottomComponent extends BehaviorCameraComponent implements CheckPhotoView, CameraBottomView {

    private static final int REQUEST_CODE_ASK_PERMISSIONS_FOR_CAMERA = 1;
    /**
     * Sent when the thumbnail is tapped without write permission. onRequestPermissionsResult acts
     * only on this code, and a grant refreshes the thumbnail.
     */
    private static final int REQUEST_CODE_ASK_PERMISSIONS_FOR_BEAUTY = 2;

    @BindView(R.id.iv_take_picture)
    ImageView mIvTakePicture;

    @BindView(R.id.rl_bottom_bar)
    ConstraintLayout mRlBottom;

    @BindView(R.id.rl_camera_ratio_container)
    RelativeLayout mRatioContainer;

    @BindView(R.id.iv_camera_ratio)
    ImageView mIvRatio;

    @BindView(R.id.iv_img_took)
    ImageView mImageTookIV;

    @BindView(R.id.rl_took_bg)
    RelativeLayout mImageTookRL;

    @BindView(R.id.pb_indeterminate_bar)
    ProgressBar mTookProgressBar;

    @BindView(R.id.rl_camera_magic_container)
    RelativeLayout mRandomFilterContaienr;

    @BindView(R.id.iv_camera_magic)
    ImageView mMagicImageView;

    @BindView(R.id.rl_camera_filter_container)
    RelativeLayout mFilterContainer;

    @BindView(R.id.iv_camera_filter)
    ImageView mIvFilter;

    /**
     * Holds the current aspect-ratio mode: the ratio button advances it, setCurrentPhotoRatio
     * overwrites it, and the panel toggles and changePhotoRatioUI read it to choose icons.
     */
    private CameraModeSwitcher mPreviewSizeStateMachine = new CameraModeSwitcher();
    /**
     * Set in takePicture and cleared in onTakePictureFinish; while it is true setStartTakePhoto
     * ignores taps, so a second tap cannot start another capture.
     */
    private boolean mIsTakingPicture = false;
    /**
     * Replaced on each kind-0 PictureResult that carries a picture, and returned by
     * getResultBitmap.
     */
    private NativeBitmap resultBitmap;

    /**
     * Count of saves in progress, raised by ModeInfo type 0 and lowered by types 1 and 2. For
     * example, two shots give 2, the first success gives 1 and the bar stays, and a failure on the
     * second gives 0 and hides the bar.
     */
    private volatile int mPhotoProcessNum;

    /**
     * Assigned by the presenter binder rather than in this class; takePicture uses it only to log
     * the shot.
     */
    CameraBottomPresenter mPresenter;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_camera_bottom_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState, Bundle arguments) {
    }

    @Override
    protected void initWidgets() {
        // Falls back to "[AspectRatio 4:3]" when nothing is stored, and any value other than the
        // two matched strings also shows the 4:3 icon. Only the icon is set here; the ratio
        // switcher is left untouched.
        String aspectRatio = CameraConfig.getCameraString(mActivity, "CAMERA_ASPECTRATIO", "[AspectRatio 4:3]");
        if(aspectRatio.equals("[AspectRatio 1:1]")){
            mIvRatio.setImageResource(R.drawable.ic_camera_ratio_1_1);
        }else if(aspectRatio.equals("[Full Screen]")){
            mIvRatio.setImageResource(R.drawable.ic_ratio_full_dark);
        }else{
            mIvRatio.setImageResource(R.drawable.ic_camera_ratio_4_3);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册UI事件接收
        EventBus.getDefault().register(this);
    }

    @Override
    public void onContainerInflated() {
        super.onContainerInflated();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ModeInfo event) {
        Logger.info(TAG, "onMessageEvent event:" + event.toString());
        // Event types other than 0, 1 and 2 are ignored.
        switch (event.getType()) {
            case 0:
                mPhotoProcessNum++;
                // Checked after the increment, so if the count had gone negative, for example -1
                // becoming 0, the bar stays hidden and the method returns.
                if (mPhotoProcessNum <= 0) {
                    return;
                } else {
                    mTookProgressBar.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                ToastUtil.showToast(mActivity, R.string.save_image_failed);
                mPhotoProcessNum--;
                if (mPhotoProcessNum <= 0) {
                    mTookProgressBar.setVisibility(View.GONE);
                }
                break;
            case 2:
                // The event label is used as the saved image's path for the thumbnail.
                updateAutoSaveImageView(event.getLabel());
                mPhotoProcessNum--;
                if (mPhotoProcessNum <= 0) {
                    mTookProgressBar.setVisibility(View.GONE);
                }
                break;

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PictureResult event) {
        Logger.info(TAG, "onMessageEvent event:" + event.toString());
        // Both handled kinds end in onTakePictureFinish, which makes the shutter usable again.
        // Kind 0 without a picture only does that.
        switch (event.getKind()) {
            case 0:
                if (event.getPicture() != null) {
                    Bundle bundle = new Bundle();
                    // The picture travels to the review component serialized under
                    // "EXTRA_PICTURE_ENTITY", while its bitmap stays here for getResultBitmap.
                    bundle.putSerializable("EXTRA_PICTURE_ENTITY", event.getPicture());
                    resultBitmap = event.getBitmap();
                    getContainer().addComponent(CheckPhotoComponent.class, bundle);
                    // Closes the filter popup so it is not left over the review screen.
                    findBehavior(FilterView.class).removeFilterMorePopWindow();
                }
                onTakePictureFinish();
                break;
            case 1:
                onTakePictureFinish();
                break;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handle request result of each permission
        if (requestCode == REQUEST_CODE_ASK_PERMISSIONS_FOR_BEAUTY) {
            // Only one permission is requested, so only grantResults[0] is checked; an empty
            // array, as from a cancelled request, falls to the denied dialog.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // A grant refreshes the thumbnail but does not open the album; the user must tap
                // again.
                updateLeftCornerPhoto(LatestImageFinder.findLatest(mActivity));
            } else {
                // Permission Denied
                DialogUtil.showDialog(getContext(), null,
                        getString(R.string.storage_permission_tip),
                        null, null, getString(R.string.dialog_i_konw), null,
                        null, false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The thumbnail is refreshed only while the app is in the foreground according to
        // SystemUtil.
        if (SystemUtil.isAppOnForeground(mActivity)) {
            updateLeftCornerPhoto(LatestImageFinder.findLatest(mActivity));
        }
    }

    @OnClick({R.id.iv_take_picture,
            R.id.rl_camera_filter_container,
            R.id.rl_took_bg,
            R.id.rl_camera_magic_container,
            R.id.rl_camera_ratio_container})
    public void onClick(View v) {

        // The clicks reach this method through the debouncing listeners set in the view binding.
        switch (v.getId()) {
            case R.id.iv_take_picture:
                setStartTakePhoto();
                break;
            case R.id.rl_camera_ratio_container:
                // The mode is advanced first, then the new mode is logged and handed to the camera
                // behavior.
                mPreviewSizeStateMachine.nextMode();
                Logger.debug(TAG, "CurrentPhotoRatio :" + mPreviewSizeStateMachine.getMode());
                mPVCameraBehavior.onSwitchAspectRatio(mPreviewSizeStateMachine.getMode());
                break;
            case R.id.rl_took_bg:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // On Android M and later, a missing write permission starts the request
                        // with code 2 and breaks out before the album is opened. Older versions go
                        // straight to the album.
                        if (PermissionUtil.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_PERMISSIONS_FOR_BEAUTY);
                            break;
                        }
                    }
                }
                Intent intent = new Intent(getContext(), MakeupAlbumActivity.class);
                // The album is launched with ALBUM_FROM_CAMERA set to true.
                intent.putExtra("ALBUM_FROM_CAMERA", true);
                startActivity(intent);
                break;

            case R.id.rl_camera_magic_container:
                // Taps are ignored while the filter panel is animating.
                if (mainCameraBehavior.isFilterFragmentAnim()) {
                    return;
                }
                // The filter panel is hidden first so it and the magic panel are not open
                // together.
                mainCameraBehavior.hideFilterMaybe();
                magicFragment = getComponent(MagicFragment.class);
                // Read before the add: the container adds the panel shown at once, and that first
                // tap must leave it open.
                boolean magicShown = magicFragment != null && magicFragment.isVisible();
                if (magicFragment == null) {
                    magicFragment = getContainer().addComponent(MagicFragment.class);
                }
                // A panel that was visible before the tap is hidden, and one that was not is
                // shown; the bar switches to light or dark icons only when the mode equals
                // MTCamera.d_2.a.
                if (magicShown) {
                    hideMagicComponent();
                    if (mPreviewSizeStateMachine.getMode() == MTCamera.d_2.a) {
                        changeToLight();
                    }
                } else {
                    if (magicFragment != null) {
                        magicFragment.showSelf();
                        if (mPreviewSizeStateMachine.getMode() == MTCamera.d_2.a) {
                            changeToDark();
                        }
                    }
                }

                break;

            case R.id.rl_camera_filter_container:
                if (mainCameraBehavior.isFilterFragmentAnim()) {
                    return;
                }
                // When hideFilterMaybe returns false, the magic panel is hidden and the filter
                // panel shown with dark icons. When it returns true, the filter panel stays hidden
                // and light icons are restored in mode MTCamera.d_2.a.
                if (!mainCameraBehavior.hideFilterMaybe()) {
                    hideMagicComponent();
                    mainCameraBehavior.showFilterFragment();
                    if (mPreviewSizeStateMachine.getMode() == MTCamera.d_2.a) {
                        changeToDark();
                    }
                } else {
                    if (mPreviewSizeStateMachine.getMode() == MTCamera.d_2.a) {
                        changeToLight();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void changeToDark() {
        // Swaps in the dark icon set and gives the bottom bar the opaque camera_common_bg
        // background.
        mIvTakePicture.setImageResource(R.drawable.selector_ic_camera_take_picture);
        mIvRatio.setImageResource(R.drawable.ic_ratio_full_dark);
        mMagicImageView.setImageResource(R.drawable.ic_camera_beauty_magic_normal);
        mIvFilter.setImageResource(R.drawable.ic_filters_large_color);
        changeLayoutToDark();
    }

    @Override
    public void changeToLight() {
        // Skips work on views after onDestroyView. changeToDark has no such check.
        if (isDestroyView) {
            return;
        }
        mIvTakePicture.setImageResource(R.drawable.selector_ic_camera_take_picture_like);
        mIvRatio.setImageResource(R.drawable.ic_ratio_full_light);
        mMagicImageView.setImageResource(R.drawable.ic_magic_light);
        mIvFilter.setImageResource(R.drawable.ic_filters_large_light);
        changeLayoutToLight();
    }

    /**
     * The picture of the last shot, kept for the review component.
     */
    @Override
    public NativeBitmap getResultBitmap() {
        return resultBitmap;
    }

    @Override
    public void changePhotoRatioUI() {
        if (!isContainerInflated) {
            return;
        }
        if (isDestroyView) {
            return;
        }
        // Mode MTCamera.d_2.e shows the 4:3 icon and an opaque top bar that does not take clicks.
        if (mPreviewSizeStateMachine.getMode() == MTCamera.d_2.e) {
            mIvTakePicture.setImageResource(R.drawable.selector_ic_camera_take_picture);
            mIvRatio.setImageResource(R.drawable.ic_camera_ratio_4_3);
            mMagicImageView.setImageResource(R.drawable.ic_camera_beauty_magic_normal);
            mIvFilter.setImageResource(R.drawable.ic_filters_large_color);
            changeLayoutToDark();
            mRlTop.setBackgroundColor(getResources().getColor(R.color.camera_common_bg));
            mRlTop.setClickable(false);
            mBackButton.setImageResource(R.drawable.ic_close_dark);
            mCameraSwitch.setImageResource(R.drawable.ic_switch_camera_dark);
            mCameraMore.setImageResource(R.drawable.ic_more_dark);
        } else if (mPreviewSizeStateMachine.getMode() == MTCamera.d_2.f) {
            mIvTakePicture.setImageResource(R.drawable.selector_ic_camera_take_picture);
            mIvRatio.setImageResource(R.drawable.ic_camera_ratio_1_1);
            mMagicImageView.setImageResource(R.drawable.ic_camera_beauty_magic_normal);
            mIvFilter.setImageResource(R.drawable.ic_filters_large_color);
            mCameraSwitch.setImageResource(R.drawable.ic_switch_camera_dark);
            mRlTop.setClickable(true);
            mRlTop.setBackgroundColor(getResources().getColor(R.color.camera_common_bg));
            mBackButton.setImageResource(R.drawable.ic_close_dark);
            mCameraMore.setImageResource(R.drawable.ic_more_dark);
        } else {
            // Any other mode first closes both panels, then picks dark or light icons depending on
            // whether the filter panel still reports as shown, and makes the top bar transparent
            // with light icons.
            this.hideFilterComponent();
            this.hideMagicComponent();
            if (mainCameraBehavior.isFilterFragmentShow()) {
                changeToDark();
            } else {
                changeToLight();
            }
            mRlTop.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            mBackButton.setImageResource(R.drawable.ic_close_light);
            mCameraSwitch.setImageResource(R.drawable.ic_switch_camera_light);
            mCameraMore.setImageResource(R.drawable.ic_more_light);
        }
        // The flash and timer icons are refreshed after every branch.
        mCameraTitleBehavior.setFlashUI();
        mCameraTitleBehavior.setTimerUI();
    }

    /**
     * Differs from changeLayoutToLight only in the bottom bar color: opaque camera_common_bg here,
     * transparent there.
     */
    private void changeLayoutToDark() {
        mFilterContainer.setBackgroundResource(R.drawable.ripple_bg_white_ededed);
        mRandomFilterContaienr.setBackgroundResource(R.drawable.ripple_bg_white_ededed);
        mRatioContainer.setBackgroundResource(R.drawable.ripple_bg_white_ededed);
        mRlBottom.setBackgroundColor(getResources().getColor(R.color.camera_common_bg));
    }

    private void changeLayoutToLight() {
        mFilterContainer.setBackgroundResource(R.drawable.ripple_bg_white_ededed);
        mRandomFilterContaienr.setBackgroundResource(R.drawable.ripple_bg_white_ededed);
        mRatioContainer.setBackgroundResource(R.drawable.ripple_bg_white_ededed);
        mRlBottom.setBackgroundColor(getResources().getColor(android.R.color.transparent));
    }

    private void updateLeftCornerPhoto(File imageFile) {
        // A null file, when no latest image is found, leaves the thumbnail as it was.
        if (imageFile != null) {
            ImageLoader.getInstance().displayImage(mActivity, mImageTookIV, imageFile, (float) com.meitu.library.d.g.a_2.b(3.0F));
            mImageTookIV.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    @Override
    public void takePicture() {
        // If the storage check fails, the countdown is cleared and the method returns without
        // setting mIsTakingPicture.
        if (!SdCardChecker.checkSdCard(getActivity())) {
            mCameraCenterBehavior.clearTiming();
            return;
        }
        mIsTakingPicture = true;
        // Any exception from logging is caught and logged, so it cannot stop the capture that
        // follows.
        try {
            mPresenter.logPhotoTaken(mainCameraBehavior.getCurrentFlterBean());
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        mainCameraBehavior.takePicture();
        // The countdown is cleared after the capture starts, whether or not a timer led here.
        mCameraCenterBehavior.clearTiming();
    }

    public void updateAutoSaveImageView(String imagePath) {
        // Called for ModeInfo type 2 with the saved path, so the thumbnail shows the newest saved
        // photo.
        ImageLoader.getInstance().displayImage(mActivity, mImageTookIV, imagePath, (float) com.meitu.library.d.g.a_2.b(3.0F));
        mImageTookIV.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    public void onTakePictureFinish() {
        // Called from both PictureResult kinds; it clears the capture flag and any countdown.
        mIsTakingPicture = false;
        mCameraCenterBehavior.clearTiming();
    }

    @Override
    public void setCurrentPhotoRatio(MTCamera.c_2 ratio) {
        // Only the stored mode changes here; the icons follow when changePhotoRatioUI runs.
        mPreviewSizeStateMachine.setMode(ratio);
    }

    @Override
    public MTCamera.c_2 getCurrentPhotoRatio() {
        return mPreviewSizeStateMachine.getMode();
    }

    @Override
    public boolean isTakingPicture() {
        return mIsTakingPicture;
    }

    public void setStartTakePhoto() {
        // Taps are ignored while a countdown runs, a capture is underway or the camera is
        // animating.
        if (mCameraCenterBehavior.isStartTiming()) {
            return;
        } else {
            if (mIsTakingPicture) {
                return;
            }
            if (mainCameraBehavior.isInCameraAnim()) {
                return;
            }
            // 0 takes the picture at once, 3 and 5 start the timer with that value
            int type = CameraConfig.getTakePhotoType(getContext());
            // Any value other than 0, 3 or 5 does nothing.
            switch (type) {
                case 0:
                    takePicture();
                    break;
                case 3:
                    mCameraCenterBehavior.startTimingTakingPicture(3);
                    break;
                case 5:
                    mCameraCenterBehavior.startTimingTakingPicture(5);
                    break;
            }
        }
    }


    @Override
    public boolean isCameraFront() {
        return mPVCameraBehavior.isFrontCamera();
    }


}
